package j3.util.rendering;

import com.fennovik.awt.GridPaint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persister for the GraphicDescriberPolygonImpl-class<br>
 * 
 */
public class GraphicDescriberPolygonPersister_v10
        extends
            GraphicDescriberPolylinePersister_v10 {

    /** links to the extended class in it's function as GraphicDescriberPolygon */
    private GraphicDescriberPolygonImpl describer = null;

    /**
     * Constuctor
     * 
     * @param gd - The describer, to be persisted 
     */
    public GraphicDescriberPolygonPersister_v10(GraphicDescriberPolygonImpl gd) {
        // The parent keeps this describer only as a polyline describer. This field keeps the same
        // object with its polygon type so that the fill accessors can be reached.
        super(gd);
        describer = gd;
    }

    /**
     * dummyconstructor
     * 
     * This is used if you use this persister to restore a stored GraphicDescriberPolgonImpl
     */
    public GraphicDescriberPolygonPersister_v10() {
    }

    /**
     * builds a xml-representation of a Point2D<br>
     * 
     * @param doc - the xml document
     * @param rootp - the element receiving the point's coordinates
     * @param pnt - the attribute to be persisted
     */
    protected void buildPoint(Document doc, Element rootp, Point2D pnt) {
        Attr xp = doc.createAttribute("x");
        xp.setNodeValue(String.valueOf(pnt.getX()));
        rootp.setAttributeNode(xp);
        Attr yp = doc.createAttribute("y");
        yp.setNodeValue(String.valueOf(pnt.getY()));
        rootp.setAttributeNode(yp);
    }

    /**
     * creates the element, which contains all the data for this describer
     * 
     * @param doc - the xml document
     * @return - the root-Element
     * @see org.w3c.dom.Element
     */
    public Element buildXmlElement(Document doc) {
        // The parent writes the root element, the border child and a classname attribute. Here the
        // attribute is overwritten with the runtime persister class, so the stored name is this
        // persister's and not the polyline one's.
        Element root = super.buildXmlElement(doc);
        // overrides the superclasses name
        root.getAttributeNode("classname").setNodeValue(getClass().getName());

        // The fill element carries the enabled and alpha attributes and one paint child. The
        // restore code needs all three and returns null if any is missing.
        Element fill = doc.createElement("fill");
        Attr enf = doc.createAttribute("enabled");
        enf.setNodeValue(String.valueOf(describer.isFill()));
        fill.setAttributeNode(enf);
        // The fill paint must be non-null, because extractPaint reads its class name.
        fill.appendChild(extractPaint(doc, describer.getFillPaint()));
        Attr alf = doc.createAttribute("alpha");
        alf.setNodeValue(String.valueOf(describer.getFillAlpha()));
        fill.setAttributeNode(alf);
        root.appendChild(fill);

        return root;
    }

    /**
     * creates the element, which contains all the data for the given paint
     * 
     * @param doc - the xml document
     * @param pnt - the paint, to be persisted
     * @return - the paint-Element
     * @see org.w3c.dom.Element
     */
    protected Element extractPaint(Document doc, Paint pnt) {
        Element rootp = doc.createElement("paint");
        Attr cnp = doc.createAttribute("classname");
        // The exact runtime class name is recorded. restorePaint only recognises Color,
        // GradientPaint and GridPaint by exact name, so a subclass such as SystemColor is written
        // but restores as null.
        cnp.setNodeValue(pnt.getClass().getName());
        rootp.setAttributeNode(cnp);

        if (pnt instanceof Color) {
            Color cpnt = (Color) pnt;
            Attr clp = doc.createAttribute("color");
            // The packed ARGB int is written as unsigned hex, e.g. opaque red -65536 becomes
            // "ffff0000".
            clp.setNodeValue(Integer.toHexString(cpnt.getRGB()));
            rootp.setAttributeNode(clp);
        } else if (pnt instanceof GradientPaint) {
            GradientPaint gpnt = (GradientPaint) pnt;
            Attr clp = doc.createAttribute("color1");
            clp.setNodeValue(Integer.toHexString(gpnt.getColor1().getRGB()));
            rootp.setAttributeNode(clp);
            // Each gradient end point is a child element whose coordinates are stored as x and y
            // attributes.
            Element pntp = doc.createElement("point1");
            buildPoint(doc, pntp, gpnt.getPoint1());
            rootp.appendChild(pntp);
            clp = doc.createAttribute("color2");
            clp.setNodeValue(Integer.toHexString(gpnt.getColor2().getRGB()));
            rootp.setAttributeNode(clp);
            pntp = doc.createElement("point2");
            buildPoint(doc, pntp, gpnt.getPoint2());
            rootp.appendChild(pntp);
            Attr ccp = doc.createAttribute("cyclic");
            ccp.setNodeValue(String.valueOf(gpnt.isCyclic()));
            rootp.setAttributeNode(ccp);
        } else if (pnt instanceof GridPaint) {
            GridPaint gpnt = (GridPaint) pnt;
            // The grid stroke is nested with the same layout as the border stroke. restoreStroke
            // only rebuilds BasicStroke, so other stroke types make the grid paint restore as
            // null.
            rootp.appendChild(extractStroke(doc, gpnt.getStroke()));
            Attr clp = doc.createAttribute("color");
            clp.setNodeValue(Integer.toHexString(gpnt.getColor().getRGB()));
            rootp.setAttributeNode(clp);
            Attr anp = doc.createAttribute("angle");
            anp.setNodeValue(String.valueOf(gpnt.getAngle()));
            rootp.setAttributeNode(anp);
            Attr dsp = doc.createAttribute("distance");
            dsp.setNodeValue(String.valueOf(gpnt.getDistance()));
            rootp.setAttributeNode(dsp);
        }
        // For any other paint class the element holds only the classname, and restorePaint returns
        // null for it.
        return rootp;
    }

    /**
     * a graphicdescriber can restore itself, from an xml-element
     * 
     * @param elem - the xmlelement, where the data for this describer is available
     * @return the object restores the orginal object from teh data in the element
     */
    public Object restore(Element elem) {
        // A fresh describer is built here, and the protected overload fills it in.
        GraphicDescriberPolygonImpl gd = new GraphicDescriberPolygonImpl();
        return restoreGraphicDescriber(elem, gd);
    }

    /**
     * a graphicdescriber can restore itself, from an xml-element<br>
     * Since this implementation of an GraphicDescriberPersister is used as a servant for for calss extension
     * etc. this method is also be used by descending persisters
     * 
     * @param elem - the xmlelement, where the data for this describer is available
     * @param gDesc - an new instance of this describer
     * @return teh containing all data of the describer
     */
    protected GraphicDescriber restoreGraphicDescriber(Element elem, GraphicDescriberPolygonImpl gDesc) {
        // The border part is restored into the same object first. A null at any stage means
        // incomplete data, but gDesc may already have been partly changed by then.
        if (super.restoreGraphicDescriber(elem, gDesc) == null)
            return null;
        Element fill = null;
        NodeList nl = elem.getChildNodes();
        // If several fill children exist, the last one wins.
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("fill"))
                fill = (Element) nl.item(i);
        }
        if (fill == null)
            return null;
        Attr att = fill.getAttributeNode("enabled");
        if (att == null)
            return null;
        // Any text other than "true" (case-insensitive) gives false.
        gDesc.setFill(Boolean.valueOf(att.getNodeValue()).booleanValue());
        Paint pnt = null;
        nl = fill.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // The last paint child wins, even when restorePaint returns null for it.
            if (nl.item(i).getNodeName().equals("paint"))
                pnt = restorePaint((Element) nl.item(i));
        }
        if (pnt == null)
            return null;
        gDesc.setFillPaint(pnt);
        att = fill.getAttributeNode("alpha");
        if (att == null)
            return null;
        // Malformed alpha text throws NumberFormatException instead of returning null.
        gDesc.setFillAlpha(Float.parseFloat(att.getNodeValue()));
        return gDesc;
    }

    /**
     * restores the describer from the persisted Element
     * 
     * @param elem - the element
     * @return the constructed describer
     */
    public GraphicDescriber restoreGraphicDescriber(Element elem) {
        // restore only ever returns a GraphicDescriber or null, so this cast holds.
        return (GraphicDescriber) restore(elem);
    }

    /**
     * restores the Paint from the Element
     * 
     * @param elem - the xml-element
     * @return the paint
     */
    protected Paint restorePaint(Element elem) {
        Attr att = elem.getAttributeNode("classname");
        if (att == null)
            return null;
        Paint pnt = null;
        if (att.getNodeValue().equals("java.awt.Color")) {
            att = elem.getAttributeNode("color");
            if (att == null)
                return null;
            // The hex text is parsed as long because values such as "ffff0000" (4294901760) exceed
            // Integer.MAX_VALUE. intValue then gives back the original bits, -65536.
            pnt = new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue(), true);
        } else if (att.getNodeValue().equals("java.awt.GradientPaint")) {
            att = elem.getAttributeNode("color1");
            if (att == null)
                return null;
            Color color1 = new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue(), true);
            Point2D point1 = null;
            NodeList nl = elem.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals("point1"))
                    point1 = restorePoint((Element) nl.item(i));
            }
            if (point1 == null)
                return null;
            att = elem.getAttributeNode("color2");
            if (att == null)
                return null;
            Color color2 = new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue(), true);
            Point2D point2 = null;
            nl = elem.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals("point2"))
                    point2 = restorePoint((Element) nl.item(i));
            }
            if (point2 == null)
                return null;
            att = elem.getAttributeNode("cyclic");
            if (att == null)
                return null;
            boolean cyclic = Boolean.valueOf(att.getNodeValue()).booleanValue();
            pnt = new GradientPaint(point1, color1, point2, color2, cyclic);
        } else if (att.getNodeValue().equals("com.fennovik.awt.GridPaint")) {
            BasicStroke strk = null;
            NodeList nl = elem.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals("stroke"))
                    strk = (BasicStroke) restoreStroke((Element) nl.item(i));
            }
            if (strk == null)
                return null;
            att = elem.getAttributeNode("color");
            if (att == null)
                return null;
            Color color = new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue(), true);
            att = elem.getAttributeNode("angle");
            if (att == null)
                return null;
            // Angle and distance must be integer text, otherwise parseInt throws
            // NumberFormatException.
            int angle = Integer.parseInt(att.getNodeValue());
            att = elem.getAttributeNode("distance");
            if (att == null)
                return null;
            int distance = Integer.parseInt(att.getNodeValue());
            pnt = new GridPaint(strk, color, angle, distance);
        }
        return pnt;
    }

    /**
     * restores the point2d from the element
     * 
     * @param elem - the element to be parsed
     * @return - the constructed attribute
     */
    protected Point2D restorePoint(Element elem) {
        // Both coordinates are required, and a missing one gives null.
        Attr att = elem.getAttributeNode("x");
        if (att == null)
            return null;
        double x = Double.parseDouble(att.getNodeValue());
        att = elem.getAttributeNode("y");
        if (att == null)
            return null;
        double y = Double.parseDouble(att.getNodeValue());
        return new Point2D.Double(x, y);
    }
}
