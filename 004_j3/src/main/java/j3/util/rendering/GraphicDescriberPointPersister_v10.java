/*
 * Saves and loads point describers as XML by adding an icon element to the polygon persister's
 * output. Writing relies on the describer given to the constructor. Reading builds a new point
 * describer and lets the polygon layer restore the shared fields. It then rebuilds the icon from
 * its stored class name and size, and returns null when a required part is missing.
 */
package j3.util.rendering;

import j3.util.rendering.icons.IconIndex;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Persistence version 1.0 for <code>GraphicDescriberPoint</code> class.
 * 
 *
 */
public class GraphicDescriberPointPersister_v10 extends GraphicDescriberPolygonPersister_v10 {
    
    private GraphicDescriberPointImpl graphicDescriber = null;

    /** Constructor
     * @param gd
     */
    public GraphicDescriberPointPersister_v10(GraphicDescriberPointImpl gd) {
        super(gd);
        graphicDescriber = gd;
    }
    
    /**
     * Empty constructor used for restore
     */
    public GraphicDescriberPointPersister_v10() {
        // Leaves the describer null, so an instance built this way serves restore, not
        // buildXmlElement.
        super();
    }  
    
    /** 
    * @see j3.util.data.Persister#buildXmlElement(org.w3c.dom.Document)
    */
    public Element buildXmlElement (Document doc) {
        Element root = super.buildXmlElement(doc);
       
        root.getAttributeNode("classname").setNodeValue(this.getClass().getName());
        Element ico =  doc.createElement("icon");
        Attr nmi = doc.createAttribute("name");
        // The describer must hold a non-null icon. Its class name is what restore later loads, and
        // its size is written as a decimal string.
        nmi.setNodeValue(graphicDescriber.getVectorialIcon().getClass().getName());
        ico.setAttributeNode(nmi);
        Attr szi = doc.createAttribute("size");
        szi.setNodeValue(String.valueOf(graphicDescriber.getVectorialIcon().getIconSize()));
        ico.setAttributeNode(szi);
        root.appendChild(ico);
        return root;
    }



    //-------------------------------------------------------------------------------------------------------
    //    Restorable
    //-------------------------------------------------------------------------------------------------------
    
    /**
     * @see j3.util.data.Restorable#restore(org.w3c.dom.Element)
     */
    public Object restore(Element elem) {
        
        GraphicDescriberPointImpl gd = new GraphicDescriberPointImpl();
        return restoreGraphicDescriber(elem, gd);
    }
    
    protected GraphicDescriber restoreGraphicDescriber(Element elem, GraphicDescriberPointImpl gDesc) {
    
        // A null from the polygon layer ends the restore with null before any icon is read.
        if (super.restoreGraphicDescriber(elem, gDesc) == null) {
            return null;
        }

        
        Element icon = null;
        NodeList nl = elem.getChildNodes();
        for (int k = 0; k < nl.getLength(); k++) {
            // The loop does not break, so if several icon children exist the last one wins.
            if (nl.item(k).getNodeName().equals("icon")) {
                icon = (Element) nl.item(k);                
            }
        }
        if (icon == null) {
            return null;
        }

        Attr att = icon.getAttributeNode("name");
        if (att == null) {
            return null;
        }
        VectorialIcon vico = null;
        try {
            // only icon classes may be instantiated from the stored name
            Class iconClass = Class.forName(att.getNodeValue(), false, getClass().getClassLoader());
            if (!VectorialIcon.class.isAssignableFrom(iconClass)) {
                throw new ClassCastException(att.getNodeValue());
            }
            vico = (VectorialIcon) iconClass.newInstance();
        } catch (Throwable t) {
            // Any failure falls back to the default icon instead of failing the restore. This
            // covers an unknown name, a wrong type, or no usable no-argument constructor.
            vico = IconIndex.getIcon();
        }
        
        att = icon.getAttributeNode("size");
        if (att == null) {
            return null;
        }
        // A stored size of "12" sets the icon size to 12. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        vico.setIconSize(Integer.parseInt(att.getNodeValue()));
        
        gDesc.setVectorialIcon(vico);
        return gDesc;
        
    }

    /**
     * @see j3.util.rendering.GraphicDescriberPersister#restoreGraphicDescriber(org.w3c.dom.Element)
     */
    public GraphicDescriber restoreGraphicDescriber(Element elem) {
        return (GraphicDescriber) restore(elem);
    }
}
