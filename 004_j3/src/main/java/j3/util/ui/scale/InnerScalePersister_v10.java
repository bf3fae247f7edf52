/*
 * Writes an InnerScale to an XML element and reads one back. The element records this persister's
 * class name and has three children. The missing and out children each hold a show flag and the
 * describer's own XML; the ranges child holds a valid flag, a length and one child per Range,
 * written by that range's persister. restore builds a new InnerScale from such an element,
 * creating each describer persister and range persister from the class name stored in its element.
 * It gives up with null at the first missing or unreadable part.
 */
package j3.util.ui.scale;

import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InnerScalePersister_v10 implements ScalePersister {
  /**
   * Set only by the one-argument constructor. The no-argument constructor leaves it null, which is
   * enough for restore but not for the build methods.
   */
  private InnerScale innerScale = null;
  
  public InnerScalePersister_v10(InnerScale scl){
    innerScale = scl;
  } 

  public InnerScalePersister_v10() {
  }

  /**
   * When the ranges are null, only valid="false" is written, with no length, and restore reads
   * that back as a scale without ranges.
   */
  public void buildRanges(Element rootr, Document doc) {
    Attr vr = doc.createAttribute("valid");
    vr.setNodeValue(String.valueOf(innerScale.getRanges() != null));
    rootr.setAttributeNode(vr);
    if (innerScale.getRanges() == null) return;
    Range[] rngs = innerScale.getRanges();
    Attr lr = doc.createAttribute("length");
    lr.setNodeValue(String.valueOf(rngs.length));
    rootr.setAttributeNode(lr);
    for (int i=0; i<rngs.length; i++) {
      rootr.appendChild(rngs[i].getPersister().buildXmlElement(doc));
    } 
  }

  // from ScalePersister
  public Element buildXmlElement(Document doc) {
    Element root = doc.createElement("scale");
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(getClass().getName());
    root.setAttributeNode(clsn);

    Element missing = doc.createElement("missing");
    Attr swm = doc.createAttribute("show");
    swm.setNodeValue(String.valueOf(innerScale.isShowMissingValue()));
    missing.setAttributeNode(swm);
    missing.appendChild(innerScale.getPrivateMissingValueGraphicDescriber().getPersister().buildXmlElement(doc));
    root.appendChild(missing);

    Element out = doc.createElement("out");
    Attr swo= doc.createAttribute("show");
    swo.setNodeValue(String.valueOf(innerScale.isShowOutOfRangeValue()));
    out.setAttributeNode(swo);
    out.appendChild(innerScale.getOutOfRangeGraphicDescriber().getPersister().buildXmlElement(doc));
    root.appendChild(out);

    Element rngs = doc.createElement("ranges");
    buildRanges(rngs, doc);
    root.appendChild(rngs);

    return root;
  }
  
  /**
   * Each child search keeps the last matching child if there are several. Boolean attributes parse
   * as true only for "true" in any letter case, so any other text reads as false.
   */
  public Object restore(Element elem) {
    InnerScale scale = new InnerScale();
    Element missing=null;
    NodeList nl = elem.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) if (nl.item(i).getNodeName().equals("missing")) missing = (Element)nl.item(i);

    if (missing == null) return null;

    Attr att = missing.getAttributeNode("show");
    if (att == null) return null;
    boolean showm = Boolean.valueOf(att.getNodeValue()).booleanValue();
    scale.setShowMissingValue(showm);

    GraphicDescriberPersister gDescP = null;
    try {
      // The class is loaded without initialization through this class's loader and checked with
      // asSubclass. Any failure here, including a missing graphicdescriber child or classname
      // attribute, returns null.
      gDescP = Class.forName(((Element)XmlUtils.getChildElementsByTagName(missing,"graphicdescriber").item(0)).getAttributeNode("classname").getNodeValue(), false, InnerScalePersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();
    } catch (Throwable t) {
      return null;
    }
    GraphicDescriber gDesc = gDescP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(missing,"graphicdescriber").item(0));
    if (gDesc == null) return null;
    scale.setMissingValueGraphicDescriber(gDesc);

    Element out=null;
    nl = elem.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) if (nl.item(i).getNodeName().equals("out")) out = (Element)nl.item(i);

    if (out == null) return null;

    att = out.getAttributeNode("show");
    if (att == null) return null;
    boolean showo = Boolean.valueOf(att.getNodeValue()).booleanValue();
    scale.setShowOutOfRangeValue(showo);

    gDescP = null;
    try {
      gDescP = Class.forName(((Element)XmlUtils.getChildElementsByTagName(out,"graphicdescriber").item(0)).getAttributeNode("classname").getNodeValue(), false, InnerScalePersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();
    } catch (Throwable t) {
      return null;
    }
    gDesc = gDescP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(out,"graphicdescriber").item(0));
    if (gDesc == null) return null;
    scale.setOutOfRangeGraphicDescriber(gDesc);

    Element ranges=null;
    nl = elem.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) if (nl.item(i).getNodeName().equals("ranges")) ranges = (Element)nl.item(i);

    if (ranges == null) return null;

    att = ranges.getAttributeNode("valid");
    if (att == null) return null;
    boolean valid = Boolean.valueOf(att.getNodeValue()).booleanValue();
    // valid="false" ends the restore with a scale whose ranges stay null.
    if (!valid) return scale;

    att = ranges.getAttributeNode("length");
    if (att == null) return null;
    // A non-numeric length throws NumberFormatException, which is not caught here.
    int length = Integer.parseInt(att.getNodeValue());

    Range[] lstrng = new Range[length];

    nl = XmlUtils.getChildElementsByTagName(ranges, "range");
    // The declared length must equal the number of range children; for example, length 3 with two
    // range elements yields null.
    if (nl.getLength() != length) return null;

    for (int i = 0; i < nl.getLength(); i++) {
      RangePersister rngP = null;
      try {
        rngP = Class.forName(((Element)nl.item(i)).getAttributeNode("classname").getNodeValue(), false, InnerScalePersister_v10.class.getClassLoader()).asSubclass(RangePersister.class).newInstance();
      } catch (Throwable t) {
        return null;
      }
      Range rng = rngP.restoreRange((Element)nl.item(i));
      if (rng == null) return null;
      lstrng[i]= rng;
    }
    scale.setRanges(lstrng);

    return scale;
  }

  /**
   * Casts the result of restore, so a null from restore comes back as a null Scale.
   */
  public Scale restoreScale(Element elem){
     return (Scale)restore(elem);
  }

}
