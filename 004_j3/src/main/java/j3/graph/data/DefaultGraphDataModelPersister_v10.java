/*
 * Writes a DefaultGraphDataModel into a "graphdatamodel" DOM element and rebuilds one from it.
 * Writing reads the model's package-private fields, stores the X axis settings, with time unit and
 * base only for annotation method 2, and hands each sequence to its own persister. Restoring walks
 * the same layout. A missing attribute or child, an unloadable sequence persister class, or a
 * failed sequence makes the result null. buildXmlElement needs the constructor that takes a model;
 * restore works with either constructor.
 */
package j3.graph.data;

import j3.util.XmlUtils;

import java.util.Date;
import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * class DefaultGraphDataModelPersister_v10<br><br>
 */


public class DefaultGraphDataModelPersister_v10
implements GraphDataModelPersister
{
    /**
     * Null after the no-arg constructor; only buildXmlElement reads it.
     */
    private DefaultGraphDataModel dataModel = null;

    public DefaultGraphDataModelPersister_v10(DefaultGraphDataModel dmdl)
    {
        dataModel = dmdl;
    }

    public DefaultGraphDataModelPersister_v10() {}

    /**
     * Produces graphdatamodel with classname, typexdata and ydatafield attributes, an xaxis child
     * with type (and timeunit and timebase for method 2), and a sequences child.
     */
    public Element buildXmlElement (Document doc)
    {
        Element root = doc.createElement("graphdatamodel");

        Attr clsn = doc.createAttribute("classname");
        // Records this persister's class; restoreGraphDataModel does not read it back.
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);

        Attr att  = doc.createAttribute("typexdata");
        att.setNodeValue(String.valueOf(dataModel.typeXData));
        root.setAttributeNode(att);

        att  = doc.createAttribute("ydatafield");
        att.setNodeValue(dataModel.yDataField);
        root.setAttributeNode(att);

        Element xaxis = doc.createElement("xaxis");

        att  = doc.createAttribute("type");
        att.setNodeValue(String.valueOf(dataModel.xAxis.getAnnotationMethod()));
        xaxis.setAttributeNode(att);
        // time annotation: also store time unit and time base
        if (dataModel.xAxis.getAnnotationMethod() == 2)
        {
            att  = doc.createAttribute("timeunit");
            att.setNodeValue(String.valueOf(dataModel.xAxis.getTimeUnit()));
            xaxis.setAttributeNode(att);

            att  = doc.createAttribute("timebase");
            // The time base is stored as epoch milliseconds.
            att.setNodeValue(String.valueOf(dataModel.xAxis.getTimeBase().getTime()));
            xaxis.setAttributeNode(att);
        }

        root.appendChild(xaxis);

        Element seqs = doc.createElement("sequences");
        for (Enumeration enumeration = dataModel.sequenceData.elements(); enumeration.hasMoreElements ();)
        {
            // Sequences are written in list order, and restore adds them back in document order.
            seqs.appendChild(((GraphSequenceData) enumeration.nextElement()).getPersister().buildXmlElement(doc));
        }

        root.appendChild(seqs);


        return root;
    }

    public Object restore(Element elem)
    {

        // Always fills a fresh model and ignores the dataModel field.
        DefaultGraphDataModel dmdl= new DefaultGraphDataModel ();
        return restoreGraphDataModel(elem,dmdl);
    }

    /**
     * Fills the given model rather than creating one, so a subclass can pass its own subtype. A
     * non-numeric typexdata, type, timeunit or timebase value throws NumberFormatException, which
     * is not caught here.
     */
    protected GraphDataModel restoreGraphDataModel(Element elem,DefaultGraphDataModel dmdl)
    {
        Attr att = elem.getAttributeNode("typexdata");
        if (att == null) return null;
        // Set directly, without the axis setup of addSequenceData; the axis comes from the xaxis
        // element instead.
        dmdl.typeXData = Integer.parseInt(att.getNodeValue());

        att = elem.getAttributeNode("ydatafield");
        if (att == null) return null;
        dmdl.yDataField = att.getNodeValue();

        // Only the first xaxis element is used.
        NodeList nl = XmlUtils.getChildElementsByTagName(elem,"xaxis");
        if (nl.getLength() == 0) return null;
        Element xaxis = (Element) nl.item(0);

        att = xaxis.getAttributeNode("type");
        if (att == null) return null;
        dmdl.xAxis.setAnnotationMethod(Integer.parseInt(att.getNodeValue()));

        // Mirrors the write side: time attributes are required only for method 2.
        if (dmdl.xAxis.getAnnotationMethod() == 2)
        {
            att = xaxis.getAttributeNode("timeunit");
            if (att == null) return null;
            dmdl.xAxis.setTimeUnit(Long.parseLong(att.getNodeValue()));

            att = xaxis.getAttributeNode("timebase");
            if (att == null) return null;
            dmdl.xAxis.setTimeBase(new Date(Long.parseLong(att.getNodeValue())));
        }

        nl = XmlUtils.getChildElementsByTagName(elem,"sequences");
        if (nl.getLength() == 0) return null;

        nl = XmlUtils.getChildElementsByTagName((Element) nl.item(0),"graphsequencedata");
        for (int i=0 ; i<nl.getLength() ; i++)
        {
            GraphSequenceDataPersister gsdP = null;
            try
            {
                // only instantiate classes that really are sequence data persisters
                Class cls = Class.forName(((Element) nl.item(i)).getAttributeNode("classname").getNodeValue(), false, DefaultGraphDataModelPersister_v10.class.getClassLoader());
                if (!GraphSequenceDataPersister.class.isAssignableFrom(cls)) return null;
                gsdP = (GraphSequenceDataPersister) cls.newInstance();
            }
            catch (Throwable t)
            { return null; }

            GraphSequenceData gsd = gsdP.restoreGraphSequenceData((Element) nl.item(i));
            if (gsd == null) return null;

            // Added directly, so no axis rebuild, no Y field selection and no change event take
            // place.
            dmdl.sequenceData.addElement(gsd);
        }

        return dmdl;
    }

    public GraphDataModel restoreGraphDataModel(Element elem)
    {
        // The cast holds because restore returns a DefaultGraphDataModel or null.
        return (GraphDataModel) restore(elem);
    }
}
