/*
 * Writes and reads arrow-polyline describers as XML by reusing the polyline persister. Writing
 * builds the inherited element and stamps it with this class's name. Reading creates a fresh arrow
 * describer and hands it to the inherited restore to fill.
 */
package j3.util.rendering;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GraphicDescriberArrowPolylinePersister_v10 extends GraphicDescriberPolylinePersister_v10 {

    private GraphicDescriberArrowPolylineImpl graphicDescriber = null;

    /** Constructor
     * @param gd
     */
    public GraphicDescriberArrowPolylinePersister_v10(GraphicDescriberArrowPolylineImpl gd) {
        super(gd);
        graphicDescriber = gd;
    }

    /**
     * Empty constructor used for restore
     */
    public GraphicDescriberArrowPolylinePersister_v10() {
        super();
    }  

    /** 
     * @see j3.util.data.Persister#buildXmlElement(org.w3c.dom.Document)
     */
    public Element buildXmlElement (Document doc) {
        Element root = super.buildXmlElement(doc);
        // Replaces the classname attribute carried by the inherited element with this persister's
        // class name; if that attribute were absent, getAttributeNode would return null and this
        // line would throw NullPointerException.
        root.getAttributeNode("classname").setNodeValue(this.getClass().getName());
        return root;
    }



    //-------------------------------------------------------------------------------------------------------
    //    Restorable
    //-------------------------------------------------------------------------------------------------------

    /**
     * @see j3.util.data.Restorable#restore(org.w3c.dom.Element)
     */
    public Object restore(Element elem) {

        // An arrow instance is created here and passed in, so the object handed back keeps the
        // arrow type.
        GraphicDescriberArrowPolylineImpl gd = new GraphicDescriberArrowPolylineImpl();
        return super.restoreGraphicDescriber(elem, gd);
    }

    /**
     * @see j3.util.rendering.GraphicDescriberPersister#restoreGraphicDescriber(org.w3c.dom.Element)
     */
    public GraphicDescriber restoreGraphicDescriber(Element elem) {
        return (GraphicDescriber) restore(elem);
    }
}
