package j3.util.rendering;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persister for the describer-object<br>
 *
 *
 */
public class GraphicDescriberPolylinePersister_v10 implements GraphicDescriberPersister {

    /** the polyline describer to be persisted */
    private GraphicDescriberPolylineImpl describer = null;

    /**
     * constructor
     *
     * @param gd - The describer, to be persisted
     */
    public GraphicDescriberPolylinePersister_v10(GraphicDescriberPolylineImpl gd) {
        describer = gd;
    }

    /**
     * dummy-constructor<br>
     * Can be used to instanciate this persister. If you use this persister to restore a
     * stored GraphicDescriberPolyline
     *
     */
    public GraphicDescriberPolylinePersister_v10() {
    }

    /**
     * creates the element, which contains all the data for this describer
     *
     * @param doc - the xml document
     * @return - the root-Element
     * @see org.w3c.dom.Element
     */
    public Element buildXmlElement(Document doc) {
        // The classname attribute records the runtime persister class. Subclasses such as the
        // polygon persister overwrite it as well.
        Element root = doc.createElement("graphicdescriber");
        Attr clsn = doc.createAttribute("classname");
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);
        Element border = doc.createElement("border");
        Attr enb = doc.createAttribute("enabled");
        enb.setNodeValue(String.valueOf(describer.isBorder()));
        border.setAttributeNode(enb);
        Attr clb = doc.createAttribute("color");
        // The border color must be non-null. It is stored as unsigned ARGB hex and read back
        // through Long.parseLong.
        clb.setNodeValue(Integer.toHexString(describer.getBorderColor().getRGB()));
        border.setAttributeNode(clb);
        border.appendChild(extractStroke(doc, describer.getBorderStroke()));
        root.appendChild(border);

        return root;
    }

    /**
     * helper-method to persist a stroke-object
     *
     * @param doc - the XMLDocument
     * @param strk - the stroke to be persisted
     * @return the created element
     */
    protected Element extractStroke(Document doc, Stroke strk) {
        Element roots = doc.createElement("stroke");
        Attr cns = doc.createAttribute("classname");
        // Strokes other than BasicStroke keep only their class name, so restoreStroke returns null
        // for them and the whole describer restores as null.
        cns.setNodeValue(strk.getClass().getName());
        roots.setAttributeNode(cns);
        // strokes other than BasicStroke are stored by class name only
        if (!(strk instanceof BasicStroke))
            return roots;

        BasicStroke bstrk = (BasicStroke) strk;
        Attr lws = doc.createAttribute("linewidth");
        lws.setNodeValue(String.valueOf(bstrk.getLineWidth()));
        roots.setAttributeNode(lws);
        Attr ecs = doc.createAttribute("endcap");
        ecs.setNodeValue(String.valueOf(bstrk.getEndCap()));
        roots.setAttributeNode(ecs);
        Attr ljs = doc.createAttribute("linejoin");
        ljs.setNodeValue(String.valueOf(bstrk.getLineJoin()));
        roots.setAttributeNode(ljs);
        Attr mls = doc.createAttribute("miterlimit");
        mls.setNodeValue(String.valueOf(bstrk.getMiterLimit()));
        roots.setAttributeNode(mls);
        // A null dash array means a solid line and is flagged by valid="false" with no length or
        // data.
        float[] dash = bstrk.getDashArray();
        Element das = doc.createElement("dasharray");
        Attr vdas = doc.createAttribute("valid");
        vdas.setNodeValue(String.valueOf(dash != null));
        das.setAttributeNode(vdas);
        if (dash != null) {
            Attr ldas = doc.createAttribute("length");
            ldas.setNodeValue(String.valueOf(dash.length));
            das.setAttributeNode(ldas);
            // Every value is followed by '*', e.g. {4.0, 2.0} gives "4.0*2.0*". The tokenizer
            // skips the trailing empty piece.
            StringBuffer strdata = new StringBuffer();
            for (int i = 0; i < dash.length; i++) {
                strdata = strdata.append(dash[i]);
                strdata = strdata.append('*');

            }
            Attr ddas = doc.createAttribute("data");
            ddas.setNodeValue(strdata.toString());
            das.setAttributeNode(ddas);
        }
        roots.appendChild(das);
        Attr dps = doc.createAttribute("dashphase");
        dps.setNodeValue(String.valueOf(bstrk.getDashPhase()));
        roots.setAttributeNode(dps);
        return roots;
    }

    /**
     * a graphicdescriber can restore itself, from an xml-element
     *
     * @param elem - the xmlelement, where the data for this describer is available
     * @return the object restores the orginal object from teh data in the element
     */
    public Object restore(Element elem) {
        // A fresh describer is built here, and the protected overload fills it in.
        GraphicDescriberPolylineImpl gd = new GraphicDescriberPolylineImpl();
        return restoreGraphicDescriber(elem, gd);
    }

    /**
     * a graphicdescriber can restore itself, from an xml-element<br>
     * Since this implementation of an GraphicDescriberPersister is used as a servant
     * for for calss extension etc. this method is also be used by descending persisters
     *
     * @param elem - the xmlelement, where the data for this describer is available
     * @param gDesc - an new instance of this describer
     * @return teh containing all data of the describer, or null if data is missing
     */
    protected GraphicDescriber restoreGraphicDescriber(Element elem, GraphicDescriberPolylineImpl gDesc) {
        Element border = null;
        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("border"))
                border = (Element) nl.item(i);
        }
        if (border == null)
            return null;
        Attr att = border.getAttributeNode("enabled");
        if (att == null)
            return null;
        // The steps run in order: border flag, color, then stroke. An early null return leaves
        // gDesc partly set.
        gDesc.setBorder(Boolean.valueOf(att.getNodeValue()).booleanValue());

        att = border.getAttributeNode("color");
        if (att == null)
            return null;
        gDesc.setBorderColor(new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue(), true));
        //restores the stroke
        Element stroke = null;
        nl = border.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("stroke"))
                stroke = (Element) nl.item(i);
        }
        if (stroke == null)
            return null;
        // A null result means the stroke is not a BasicStroke or its data is incomplete.
        Stroke strk = restoreStroke(stroke);
        if (strk == null)
            return null;
        gDesc.setBorderStroke(strk);
        return gDesc;
    }

    /**
     * restores the describer from the persisted Element
     *
     * @param elem - the element
     * @return the constructed describer
     */
    public GraphicDescriber restoreGraphicDescriber(Element elem) {
        return (GraphicDescriber) restore(elem);
    }

    /**
     * restores the stroke from the xml-element
     *
     * @param elem - the element containing the data
     * @return the stroke, with all it's informations
     */
    protected Stroke restoreStroke(Element elem) {
        Attr att = elem.getAttributeNode("classname");
        if (att == null)
            return null;
        // Only BasicStroke can be rebuilt, and every other class name gives null.
        if (!att.getNodeValue().equals("java.awt.BasicStroke"))
            return null;
        att = elem.getAttributeNode("linewidth");
        if (att == null)
            return null;
        float linewidth = Float.parseFloat(att.getNodeValue());
        att = elem.getAttributeNode("endcap");
        if (att == null)
            return null;
        // Endcap and linejoin hold the integer BasicStroke cap and join constants as written by
        // extractStroke.
        int endcap = Integer.parseInt(att.getNodeValue());
        att = elem.getAttributeNode("linejoin");
        if (att == null)
            return null;
        int linejoin = Integer.parseInt(att.getNodeValue());
        att = elem.getAttributeNode("miterlimit");
        if (att == null)
            return null;
        float miterlimit = Float.parseFloat(att.getNodeValue());
        Element darr = null;
        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("dasharray"))
                darr = (Element) nl.item(i);
        }
        if (darr == null)
            return null;
        att = darr.getAttributeNode("valid");
        if (att == null)
            return null;
        boolean valid = Boolean.valueOf(att.getNodeValue()).booleanValue();
        float[] dasharray = null;
        if (valid) {
            att = darr.getAttributeNode("length");
            if (att == null)
                return null;
            int length = Integer.parseInt(att.getNodeValue());
            att = darr.getAttributeNode("data");
            if (att == null)
                return null;
            String data = att.getNodeValue();
            StringTokenizer stk = new StringTokenizer(data, "*");
            // Together with the check inside the loop, the stored length must equal the number of
            // '*'-separated tokens exactly. Too few or too many gives null.
            if (length < 0 || length > stk.countTokens())
                return null;
            dasharray = new float[length];
            int i = 0;
            while (stk.hasMoreTokens()) {
                if (i >= dasharray.length)
                    return null;
                dasharray[i] = Float.parseFloat(stk.nextToken());
                i++;
            }
        }
        att = elem.getAttributeNode("dashphase");
        if (att == null)
            return null;
        float dashphase = Float.parseFloat(att.getNodeValue());

        // Invalid values make the BasicStroke constructor throw IllegalArgumentException instead
        // of returning null. Examples are a negative width, an unknown cap or join, a miter limit
        // below 1 with JOIN_MITER, or a dash array that is empty or all zero.
        return new BasicStroke(linewidth, endcap, linejoin, miterlimit, dasharray, dashphase);
    }

}
