/*
 * Saves a SimpleGraphicDescriber as an XML element holding the persister's class name, the symbol
 * and a hex color, and rebuilds one from such an element. buildXmlElement needs a describer, set
 * either by the one-argument constructor or by an earlier restore.
 */
package j3.graph.graphic;

import java.awt.Color;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimpleGraphicDescriberPersister_v10 implements GraphicDescriberPersister {

	private SimpleGraphicDescriber describer = null;

	public SimpleGraphicDescriberPersister_v10(SimpleGraphicDescriber gd) {
    super(); 
    describer = gd;
  }

  public SimpleGraphicDescriberPersister_v10() {
    super(); 
  }
  
  
  public Element buildXmlElement(org.w3c.dom.Document doc ) {

    Element root = doc.createElement(GraphicDescriberPersister.XMLID);
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(this.getClass().getName());
    root.setAttributeNode(clsn);
    Attr att = doc.createAttribute("sym");
    att.setNodeValue(String.valueOf(describer.getSymbol()));
    root.setAttributeNode(att);
    att = doc.createAttribute("color");
    // getRGB includes alpha, so an opaque blue is written as ff0000ff.
    att.setNodeValue(Integer.toHexString(describer.getColor().getRGB()));
    root.setAttributeNode(att);
    
    return root;
  }

  public Object restore(Element elem) {
    
    Attr att =  elem.getAttributeNode("sym");
    // A missing sym or color attribute makes the whole restore return null.
    if( att == null) {
      return null;
    }
    int sym = Integer.parseInt(att.getNodeValue());
		
    
    att =  elem.getAttributeNode("color");
    if( att == null) {
      return null;
    }

    // The value is parsed as a long because eight hex digits with the top bit set exceed int.
    // intValue keeps the low 32 bits, and Color(int) ignores alpha, so the result is opaque.
    Color color = new Color( new Long(Long.parseLong(att.getNodeValue(),16)).intValue());

    describer= new SimpleGraphicDescriber(sym,color);
    
  return describer;
  }
 
  public GraphicDescriber restoreGraphicDescriber(Element elem) {
    return (GraphicDescriber) restore(elem); 
  }
  
}
