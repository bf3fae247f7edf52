/*
 * Writes a graph sequence to a DOM element and rebuilds one from such an element. buildXmlElement
 * first stores name, visibility and typexdata as attributes. It then writes an indexs block and
 * one elem per numeric and string column, each holding its idx, its column info element and an
 * array element. restore reads the same layout back, reading every array block as strings through
 * restoreStringArray, so numeric columns reach addColumnData as text. A missing part makes restore
 * return null rather than a partly filled sequence.
 */
package j3.graph.data;

import j3.util.IntVector;
import j3.util.XmlUtils;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SimpleGraphSequenceDataPersister_v10 implements GraphSequenceDataPersister {

    /**
     * Only buildXmlElement reads this field and restore builds a fresh sequence, so a persister
     * made with the no-arg constructor can read but needs a sequence to write.
     */
    private SimpleGraphSequenceData sequence = null;

    public SimpleGraphSequenceDataPersister_v10(SimpleGraphSequenceData seq) {

        this.sequence = seq;

    }

    public SimpleGraphSequenceDataPersister_v10() {

    }

    /**
     * The root gets its attributes first, then the indexs, numericdata and stringdata blocks in
     * that order; restore finds each block by tag name.
     */
    public Element buildXmlElement(Document doc) {

        Element root = doc.createElement("graphsequencedata");
        Attr att;
        Attr clsn = doc.createAttribute("classname");
        // getClass() gives the runtime class, so a subclass calling this method already gets its
        // own name here.
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);
        att = doc.createAttribute("name");
        att.setNodeValue(sequence.getName());
        root.setAttributeNode(att);
        att = doc.createAttribute("visible");
        att.setNodeValue(String.valueOf(sequence.isVisible()));
        root.setAttributeNode(att);
        att = doc.createAttribute("typexdata");
        att.setNodeValue(String.valueOf(sequence.typeXData));
        root.setAttributeNode(att);

        // The index array sits inside indexs, which restore reads back by searching that element
        // for its array child.
        Element idxs = doc.createElement("indexs");
        Element elem = null;
        idxs.appendChild(buildArrayElement(doc, sequence.indexs));
        root.appendChild(idxs);
        Element num = doc.createElement("numericdata");
        // floatData, infoFloatData and idxFloatData run in parallel, so position i of each
        // describes one column; idx is the value restore later sorts the columns on.
        for(int i=0; i<sequence.floatData.size(); i++){
            elem = doc.createElement("elem");
            att = doc.createAttribute("idx");
            att.setNodeValue(String.valueOf(sequence.idxFloatData.elementAt(i)));
            elem.setAttributeNode(att);
            elem.appendChild(((ColumnGraphDataInformation)sequence.infoFloatData.elementAt(i)).getPersister().buildXmlElement(doc));
            elem.appendChild(buildArrayElement(doc, (double[])sequence.floatData.elementAt(i)));
            num.appendChild(elem);
        }
        root.appendChild(num);

        Element str = doc.createElement("stringdata");
        for(int i=0; i<sequence.stringData.size(); i++){
            elem = doc.createElement("elem");
            att = doc.createAttribute("idx");
            att.setNodeValue(String.valueOf(sequence.idxStringData.elementAt(i)));
            elem.setAttributeNode(att);
            elem.appendChild(((ColumnGraphDataInformation)sequence.infoStringData.elementAt(i)).getPersister().buildXmlElement(doc));
            elem.appendChild(buildStringArrayElement(doc, (String[])sequence.stringData.elementAt(i)));
            str.appendChild(elem);
        }
        root.appendChild(str);


        return root;
    }

    /**
     * A null array is written as valid=false with no length and no children, which
     * restoreStringArray turns back into null. NaN becomes the token nd, so {1.5, NaN} gives data
     * values 1.5 and nd.
     */
    private Element buildArrayElement(Document doc, double[] data){

        Element ddata;
        Element array = doc.createElement("array");
        Attr att = doc.createAttribute("valid");
        att.setNodeValue(String.valueOf(data!=null));
        array.setAttributeNode(att);
        if(data!=null){
            att = doc.createAttribute("length");
            att.setNodeValue(String.valueOf(data.length));
            array.setAttributeNode(att);
            for(int i=0; i<data.length; i++){
                ddata = doc.createElement("data");
                att = doc.createAttribute("value");
                if(Double.isNaN(data[i]))
                    att.setNodeValue("nd");
                else
                    att.setNodeValue(String.valueOf(data[i]));
                ddata.setAttributeNode(att);
                array.appendChild(ddata);
            }
        }
        return array;

    }

    /**
     * Same array/data/value layout as buildArrayElement, but values are written as given, with no
     * NaN token.
     */
    private Element buildStringArrayElement(Document doc, String[] data){

        Element ddata;
        Element array = doc.createElement("array");
        Attr att = doc.createAttribute("valid");
        att.setNodeValue(String.valueOf(data!=null));
        array.setAttributeNode(att);
        if(data!=null){
            att = doc.createAttribute("length");
            att.setNodeValue(String.valueOf(data.length));
            array.setAttributeNode(att);
            for(int i=0; i<data.length; i++){
                ddata = doc.createElement("data");
                att = doc.createAttribute("value");
                att.setNodeValue(data[i]);
                ddata.setAttributeNode(att);
                array.appendChild(ddata);
            }
        }
        return array;

    }

    /**
     * Uses the last direct child named array if there are several. It returns null when that child
     * is absent, not marked valid, lacks a length, has a data count different from length, or has
     * a data element without a value. Example: length=3 with two data children gives null, and the
     * whole restore then fails.
     */
    private String[] restoreStringArray(Element elem){

        Element array = null;
        NodeList nl = elem.getChildNodes();
        for(int i=0; i<nl.getLength(); i++){
            if(nl.item(i).getNodeName().equals("array"))
                array = (Element)nl.item(i);
        }
        if(array==null)
            return null;
        Attr att = array.getAttributeNode("valid");
        if(att==null)
            return null;
        boolean valid = Boolean.valueOf(att.getNodeValue()).booleanValue();
        if(valid==false)
            return null;
        att = array.getAttributeNode("length");
        if(att==null)
            return null;
        int length = Integer.parseInt(att.getNodeValue());
        NodeList nldd = XmlUtils.getChildElementsByTagName(array, "data");
        if(nldd.getLength()!=length)
            return null;
        
        String[] data = new String[length];
        for(int w=0; w<nldd.getLength(); w++){
            att = ((Element)nldd.item(w)).getAttributeNode("value");
            if(att==null)
                return null;
            data[w] = att.getNodeValue();
        }
        return data;
        
    }

    /**
     * Each call restores into a new SimpleGraphSequenceData, so nothing is shared between restored
     * sequences.
     */
    public Object restore(Element elem) {

        SimpleGraphSequenceData seq = new SimpleGraphSequenceData();
        return restoreGraphSequenceData(elem, seq);

    }

    /**
     * Fills seq in place and returns it, or returns null at the first missing attribute, block,
     * persister class or array.
     */
    protected GraphSequenceData restoreGraphSequenceData(Element elem, SimpleGraphSequenceData seq){

        Attr att = elem.getAttributeNode("name");
        if(att==null)
            return null;
        seq.setName(att.getNodeValue());
        att = elem.getAttributeNode("visible");
        if(att==null)
            return null;
        seq.setVisible(Boolean.valueOf(att.getNodeValue()).booleanValue());
        att = elem.getAttributeNode("typexdata");
        if(att==null)
            return null;
        seq.typeXData = Integer.parseInt(att.getNodeValue());
        NodeList nl = XmlUtils.getChildElementsByTagName(elem, "indexs");
        if(nl.getLength()==0)
            return null;
        String[] data = restoreStringArray((Element)nl.item(0));
        if(data==null)
            return null;
        double[] ddata = new double[data.length];
        for(int i=0; i<data.length; i++){
            // nd is the NaN token written by buildArrayElement; any other text must parse as a
            // double.
            if(data[i].equals("nd"))
                ddata[i] = Double.NaN;
            else
                ddata[i] = Double.parseDouble(data[i]);
        }
        seq.indexs = ddata;

        // vdata, vinfo and vidx stay index-aligned across both loops, numeric columns first and
        // then string columns, so entry j of each describes one column.
        Vector vdata = new Vector();
        Vector vinfo = new Vector();
        IntVector vidx = new IntVector();
        nl = XmlUtils.getChildElementsByTagName(elem, "numericdata");
        if(nl.getLength()==0)
            return null;
        nl = XmlUtils.getChildElementsByTagName((Element)nl.item(0), "elem");
        for(int i=0; i<nl.getLength(); i++){
            Element numelem = (Element)nl.item(i);
            att = numelem.getAttributeNode("idx");
            if(att==null)
                return null;
            int idx = Integer.parseInt(att.getNodeValue());
            // Only the first columngraphdatainfo child of the elem is used.
            Element clgdi = (Element)XmlUtils.getChildElementsByTagName(numelem, "columngraphdatainfo").item(0);
            ColumnGraphDataInformationPersister cgdiP = null;
            try{
                // The persister class is named by the element itself and is loaded without running
                // its static initialisers. Anything thrown here ends the restore with null, such
                // as a missing classname attribute, an unknown class, a class that is not a
                // ColumnGraphDataInformationPersister, or one without an accessible no-arg
                // constructor.
                cgdiP = Class.forName(clgdi.getAttributeNode("classname").getNodeValue(), false, SimpleGraphSequenceDataPersister_v10.class.getClassLoader()).asSubclass(ColumnGraphDataInformationPersister.class).newInstance();
            }
            catch(Throwable t){
                return null;
            }
            ColumnGraphDataInformation cgdi = cgdiP.restoreColumnGraphDataInformation(clgdi);
            if(cgdi==null)
                return null;
            // Passing the elem itself works because restoreStringArray searches its direct
            // children for the array element, skipping the column info element.
            String[] edata = restoreStringArray((Element)numelem);
            if(edata==null)
                return null;
            vdata.addElement(edata);
            vinfo.addElement(cgdi);
            vidx.addElement(idx);
        }

        nl = XmlUtils.getChildElementsByTagName(elem, "stringdata");
        if(nl.getLength()==0)
            return null;
        nl = XmlUtils.getChildElementsByTagName((Element)nl.item(0), "elem");
        for(int i=0; i<nl.getLength(); i++){
            Element strelem = (Element)nl.item(i);
            att = strelem.getAttributeNode("idx");
            if(att==null)
                return null;
            int idx = Integer.parseInt(att.getNodeValue());
            Element clgdi = (Element)XmlUtils.getChildElementsByTagName(strelem, "columngraphdatainfo").item(0);
            ColumnGraphDataInformationPersister cgdiP = null;
            try{
                cgdiP = Class.forName(clgdi.getAttributeNode("classname").getNodeValue(), false, SimpleGraphSequenceDataPersister_v10.class.getClassLoader()).asSubclass(ColumnGraphDataInformationPersister.class).newInstance();
            }
            catch(Throwable t){
                return null;
            }
            ColumnGraphDataInformation cgdi = cgdiP.restoreColumnGraphDataInformation(clgdi);
            if(cgdi==null)
                return null;
            String[] edata = restoreStringArray((Element)strelem);
            if(edata==null)
                return null;
            vdata.addElement(edata);
            vinfo.addElement(cgdi);
            vidx.addElement(idx);
        }

        // Adds columns in idx order: for each position i, the first entry whose idx equals i is
        // added. Example: idx values 2, 0, 1 add entries 1, 2, 0. With idx values 0 and 5 only
        // entry 0 is added, because i only runs over 0 and 1.
        for(int i=0; i<vidx.size(); i++){
            for(int j=0; j<vidx.size(); j++){
                if(vidx.elementAt(j)==i){
                    seq.addColumnData((ColumnGraphDataInformation)vinfo.elementAt(j), (String[])vdata.elementAt(j));
                    break;
                }
            }

        }

        return seq;
        
    }

    /**
     * Delegates to restore, so an overriding restore in a subclass decides which class is
     * returned.
     */
    public GraphSequenceData restoreGraphSequenceData(Element elem) {

        return (GraphSequenceData)restore(elem);
        
    }
}
