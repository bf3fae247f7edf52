/*
 * Converts a SimpleParameter to and from a DOM "parameter" element. buildXmlElement writes the
 * parameter's id, name, unit, type code, temporal range, elaboration class names and grid
 * configuration (through that configuration's own persister). It then writes one "data" child per
 * stored time step, and the private builders flatten each float array into '*'-separated strings.
 * restore reverses this: it reads the attributes, rebuilds the grid configuration through a
 * persister class named in the XML, creates a new SimpleParameter and feeds each time step back
 * through addElement using the matching 2D or 3D parser. The persister holds one parameter at a
 * time, and restore replaces it with the one it builds.
 */
package j3.mathmodel;

import j3.mathmodel.data.InvalidFormatDataException;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.data.ParameterPersister;
import j3.util.XmlUtils;
import j3.util.ui.elaboration.Elaboration;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SimpleParameterPersister_v10 implements ParameterPersister 
{
    /**
     * The parameter that buildXmlElement writes; set by the one-argument constructor or replaced
     * by each restore call, and it must be non-null before buildXmlElement runs.
     */
    private SimpleParameter parameter = null;
    
    /**
     * 
     * @param par the parameter used by this
     */
    public SimpleParameterPersister_v10(SimpleParameter par)
    {
        super();
        this.parameter = par;
    }

    /**
     * Leaves parameter null, so an instance made this way needs a restore call before
     * buildXmlElement can be used.
     */
    public SimpleParameterPersister_v10()
    {
    }

    /**
     * Creates a DOM element containing data and informations of this
     * @param doc the root document
     * @return a DOM element containing data of this
     */
    public Element buildXmlElement(Document doc)
    {
        Element root = doc.createElement("parameter");
        // The classname attribute records this persister's own class, so whoever reads the element
        // can see which persister wrote it.
        Attr clsn = doc.createAttribute("classname");
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);

        Attr att = doc.createAttribute("id");
        att.setNodeValue(this.parameter.getId());
        root.setAttributeNode(att);
        att = doc.createAttribute("name");
        att.setNodeValue(this.parameter.getName());
        root.setAttributeNode(att);
        att = doc.createAttribute("um");
        att.setNodeValue(this.parameter.getUm());
        root.setAttributeNode(att);
        att = doc.createAttribute("type");
        att.setNodeValue(String.valueOf(this.parameter.getType()));
        root.setAttributeNode(att);
        
        // Children are written in a fixed order: temprng, elab, the grid configuration element,
        // then the data packs; restore finds temprng and elab by name among the direct children
        // rather than by position.
        root.appendChild(buildStringArrayElement(doc,this.parameter.getTemporalRange(),"temprng"));
        
        // Only the class names of the elaborations are stored, not their state; restore hands
        // these names back through setElaborations.
        Elaboration[] elab = this.parameter.getElaborations();
        String[] selab = new String[elab.length];
        for(int i = 0; i < elab.length; i++) {
            selab[i] = elab[i].getClass().getName();
        }
        root.appendChild(buildStringArrayElement(doc,selab,"elab"));
        
        // gridConf supplies its own persister, and its element is nested here; restore reads it
        // back from the first "gridconfiguration" child.
        root.appendChild(this.parameter.gridConf.getPersister().buildXmlElement(doc));
        
        // time, data1, data2 and data3 are read with the same index i, so entry i of each data
        // vector is written under time step i.
        for(int i = 0; i < this.parameter.time.size(); i++) {
            // data pack
            Element data = doc.createElement("data");
            att = doc.createAttribute("time");
            att.setNodeValue(String.valueOf(((Integer)this.parameter.time.elementAt(i)).intValue()));
            data.setAttributeNode(att);
            
            // data arrays
            if(this.parameter.getType() == 0) {
                data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data1.elementAt(i),"data1"));
            } else
            if(this.parameter.getType() == 1) {
                data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data1.elementAt(i),"data1"));
            } else
            if(this.parameter.getType() == 4) {
                data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data1.elementAt(i),"data1"));
                data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data2.elementAt(i),"data2"));
            } else
            if(this.parameter.getType() == 5) {
                data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data1.elementAt(i),"data1"));
                data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data2.elementAt(i),"data2"));
            } else 
                if(this.parameter.getType() == 2) {
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data2.elementAt(i),"data2"));
                } else
                if(this.parameter.getType() == 3) {
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data2.elementAt(i),"data2"));
                } else
                if(this.parameter.getType() == 8) {
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data2.elementAt(i),"data2"));
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data3.elementAt(i),"data3"));
                } else
                if(this.parameter.getType() == 9) {
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data2.elementAt(i),"data2"));
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data3.elementAt(i),"data3"));
                } else
                if(this.parameter.getType() == 6) {
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data2.elementAt(i),"data2"));
                    data.appendChild(buildArrayElement(doc,(float[][])this.parameter.data3.elementAt(i),"data3"));
                } else
                if(this.parameter.getType() == 7) {
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data1.elementAt(i),"data1"));
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data2.elementAt(i),"data2"));
                    data.appendChild(buildArrayElement(doc,(float[][][])this.parameter.data3.elementAt(i),"data3"));
                }
            
            root.appendChild(data);
        }
        
        return root;
    }
    
    /**
     * Writes the three dimensions as length0, length1 and length2, taken from arr, arr[0] and
     * arr[0][0], then one "data" child per (i, j) in row-major order, each holding the innermost
     * row. For a 2x3x4 array this gives six children, and the one for i=1, j=2 is the sixth, which
     * parseFloatArray3D finds at index j + i*length1 = 5.
     */
    private Element buildArrayElement(Document doc,float[][][] arr,String name)
    {
        Element roota = doc.createElement(name);

        Attr att = doc.createAttribute("length0");
        att.setNodeValue(String.valueOf(arr.length));
        roota.setAttributeNode(att);
        att = doc.createAttribute("length1");
        att.setNodeValue(String.valueOf(arr[0].length));
        roota.setAttributeNode(att);
        att = doc.createAttribute("length2");
        att.setNodeValue(String.valueOf(arr[0][0].length));
        roota.setAttributeNode(att);

        for(int i = 0; i < arr.length; i++) {
            for(int j = 0; j < arr[i].length; j++) {
                StringBuffer strdata = new StringBuffer();
                for(int w = 0; w < arr[i][j].length; w++) {
                    // Every value, the last one included, is followed by '*', so {1.5, 2.0}
                    // becomes "1.5*2.0*"; the trailing separator does no harm on reading because
                    // StringTokenizer skips empty tokens.
                    strdata = strdata.append(arr[i][j][w]);
                    strdata = strdata.append('*');
                }
                Element data = doc.createElement("data");
                att = doc.createAttribute("value");
                att.setNodeValue(strdata.toString());
                data.setAttributeNode(att);
                roota.appendChild(data);
            }
        }
        
        return roota;
    }
    
    /**
     * Same layout as the 3D builder with one level fewer: length0 rows and length1 columns taken
     * from arr[0], with one "data" child per row.
     */
    private Element buildArrayElement(Document doc,float[][] arr,String name)
    {
        Element roota = doc.createElement(name);

        Attr att = doc.createAttribute("length0");
        att.setNodeValue(String.valueOf(arr.length));
        roota.setAttributeNode(att);
        att = doc.createAttribute("length1");
        att.setNodeValue(String.valueOf(arr[0].length));
        roota.setAttributeNode(att);

        for(int i = 0; i < arr.length; i++) {
             StringBuffer strdata = new StringBuffer();
             for(int j = 0; j < arr[i].length; j++) {
                 strdata = strdata.append(arr[i][j]);
                 strdata = strdata.append('*');
             }
             Element data = doc.createElement("data");
             att = doc.createAttribute("value");
             att.setNodeValue(strdata.toString());
             data.setAttributeNode(att);
             roota.appendChild(data);
        }
        return roota;
    }
    
    /**
     * Stores the count as a length attribute and each string as the value attribute of its own
     * data child, so a string containing '*' is read back whole.
     */
    private Element buildStringArrayElement(Document doc,String[] arr,String name)
    {
        Element roota = doc.createElement(name);

        Attr att = doc.createAttribute("length");
        att.setNodeValue(String.valueOf(arr.length));
        roota.setAttributeNode(att);

        for(int i = 0; i < arr.length; i++) {
             Element data = doc.createElement("data");
             att = doc.createAttribute("value");
             att.setNodeValue(arr[i]);
             data.setAttributeNode(att);
             roota.appendChild(data);
        }
        return roota;
    }
    
    /**
     * Creates an object from the informations contained in the element.
     * If the restore process fails creating of the object this method returns
     * <CODE>null</CODE>.
     * @param elem the input element
     * @return an object unpersisted from the element
     */
    public Object restore(Element elem)   
    {
        // id
        Attr att = elem.getAttributeNode("id");
        // A missing id, name, um or type attribute makes restore return null at once;
        // Integer.parseInt throws NumberFormatException on non-numeric text, and that exception
        // leaves restore.
        if(att == null) return null;
        String id = att.getNodeValue();
        
        // name
        att = elem.getAttributeNode("name");
        if(att == null) return null;
        String name = att.getNodeValue();
        
        // um
        att = elem.getAttributeNode("um");
        if(att == null) return null;
        String um = att.getNodeValue();
        
        // type
        att = elem.getAttributeNode("type");
        if(att == null) return null;
        int type = Integer.parseInt(att.getNodeValue());
        
        // temporal range restore
        Element tmpr = null;
        // Scans only the direct children and keeps the last one named temprng if there are
        // several; a missing element, or one whose length does not match its data count, gives
        // null.
        NodeList nl = elem.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++) {
            if(nl.item(i).getNodeName().equals("temprng")) {
                tmpr = (Element)nl.item(i);
            }
        }
        if(tmpr == null) return null;
        String[] temprng = parseStringArray(tmpr);
        if(temprng == null) return null;
        
        // grid configuration restore
        GridConfigurationPersister gcP = null;
        try {
            // The grid configuration persister class is named by the classname attribute of the
            // first gridconfiguration child, loaded through this class's loader and checked to be
            // a GridConfigurationPersister. Any Throwable on the way, whether from a missing child
            // or attribute, a wrong class or a failed instantiation, becomes a null result.
            gcP = Class.forName(((Element)XmlUtils.getChildElementsByTagName(elem,"gridconfiguration").item(0)).getAttributeNode("classname").getNodeValue(), false, SimpleParameterPersister_v10.class.getClassLoader()).asSubclass(GridConfigurationPersister.class).newInstance();
        } catch(Throwable t) {
            return null;
        }
        GridConfiguration gConf = gcP.restoreGridConfiguration((Element)XmlUtils.getChildElementsByTagName(elem,"gridconfiguration").item(0));
        // The parameter is created only after id, name, unit, type, temporal range and grid
        // configuration have all been read, because elaborations and data are attached to it
        // afterwards; from then on this.parameter is replaced even if a later step returns null.
        if(gConf == null) return null;
        
        // Parameter creation
        this.parameter = new SimpleParameter(id,name,um,type,gConf,temprng);
        
        // elaborations
        Element elb = null;
        nl = elem.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++) {
            if(nl.item(i).getNodeName().equals("elab")) {
                elb = (Element)nl.item(i);
            }
        }
        // Elaborations come back as the class-name strings that buildXmlElement wrote, and
        // setElaborations receives them in that form.
        if(elb == null) return null;
        String[] elab = parseStringArray(elb);
        if(elab == null) return null;
        this.parameter.setElaborations(elab);
        
        // data
        nl = XmlUtils.getChildElementsByTagName(elem,"data");
        // Data packs are found by tag among the children of elem. Each pack needs a time
        // attribute, and its arrays follow the same type codes as in buildXmlElement.
        try {
            // for each pack of data
            for(int i = 0; i < nl.getLength(); i++) {
                Element dele = (Element)nl.item(i);
                
                att = dele.getAttributeNode("time");
                if(att == null) return null;
                // The time is passed to addElement together with the arrays, so time steps are
                // added in document order.
                int time = Integer.parseInt(att.getNodeValue());
                
                // Even codes parse 2D arrays and odd codes parse 3D arrays, with one, two or three
                // arrays per pack as buildXmlElement wrote them; a code outside 0 to 9 adds
                // nothing for that pack.
                if(this.parameter.getType() == 0) {
                    float[][] data1 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    this.parameter.addElement(data1,time);
                } else if(this.parameter.getType() == 1) {
                    float[][][] data1 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    this.parameter.addElement(data1,time);
                } else if(this.parameter.getType() == 4) {
                    float[][] data1 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][] data2 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    this.parameter.addElement(data1,data2,time);
                } else if(this.parameter.getType() == 5) {
                    float[][][] data1 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][][] data2 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    this.parameter.addElement(data1,data2,time);
                } else if(this.parameter.getType() == 2) {
                    float[][] data1 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][] data2 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    this.parameter.addElement(data1,data2,time);
                } else if(this.parameter.getType() == 3) {
                    float[][][] data1 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][][] data2 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    this.parameter.addElement(data1,data2,time);
                } else if(this.parameter.getType() == 8) {
                    float[][] data1 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][] data2 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    float[][] data3 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data3").item(0));
                    this.parameter.addElement(data1,data2,data3,time);
                } else if(this.parameter.getType() == 9) {
                    float[][][] data1 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][][] data2 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    float[][][] data3 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data3").item(0));
                    this.parameter.addElement(data1,data2,data3,time);
                } else if(this.parameter.getType() == 6) {
                    float[][] data1 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][] data2 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    float[][] data3 = parseFloatArray2D((Element)XmlUtils.getChildElementsByTagName(dele,"data3").item(0));
                    this.parameter.addElement(data1,data2,data3,time);
                } else if(this.parameter.getType() == 7) {
                    float[][][] data1 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data1").item(0));
                    float[][][] data2 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data2").item(0));
                    float[][][] data3 = parseFloatArray3D((Element)XmlUtils.getChildElementsByTagName(dele,"data3").item(0));
                    this.parameter.addElement(data1,data2,data3,time);
                }
            }
        } catch(InvalidFormatDataException e) {
            // An InvalidFormatDataException from any pack makes restore return null instead of the
            // partly filled parameter.
            return null;
        }
        return this.parameter;
    }

    /**
     * Returns null when a length attribute is missing or negative, when the number of data
     * children differs from length0, or when the first row's token count differs from length1.
     * Later rows are checked only for being too long, and a shorter row leaves its last cells at
     * 0.0f: with length0=2 and length1=3, the values "1*2*3*" and "4*" give {{1,2,3},{4,0,0}}.
     */
    private float[][] parseFloatArray2D(Element elem)
    {
        Attr att = elem.getAttributeNode("length0");
        if(att == null) return null;
        int length0 = Integer.parseInt(att.getNodeValue());
        
        att = elem.getAttributeNode("length1");
        if(att == null) return null;
        int length1 = Integer.parseInt(att.getNodeValue());
        if(length0 < 0 || length1 < 0) return null;
        
        NodeList nldd = XmlUtils.getChildElementsByTagName(elem,"data");
        if(nldd.getLength() != length0) return null;
        if(length0 > 0 && countValues((Element)nldd.item(0)) != length1) return null;
        
        float[][] data = new float[length0][length1];
        for(int i = 0; i < length0; i++) {
            StringTokenizer strk = new StringTokenizer(((Element)(nldd.item(i))).getAttributeNode("value").getNodeValue(),"*");
            if(strk.countTokens() > length1) return null;
            int j = 0;
            while(strk.hasMoreTokens()) {
                data[i][j] = Float.parseFloat(strk.nextToken());
                j++;
            }
        }
        
        return data;
    }
    
    /**
     * Applies the same checks as parseFloatArray2D with one more dimension: the data child count
     * must equal length0*length1, and the first child's token count must equal length2.
     */
    private float[][][] parseFloatArray3D(Element elem)
    {
        Attr att = elem.getAttributeNode("length0");
        if(att == null) return null;
        int length0 = Integer.parseInt(att.getNodeValue());
        
        att = elem.getAttributeNode("length1");
        if(att == null) return null;
        int length1 = Integer.parseInt(att.getNodeValue());
        
        att = elem.getAttributeNode("length2");
        if(att == null) return null;
        int length2 = Integer.parseInt(att.getNodeValue());
        if(length0 < 0 || length1 < 0 || length2 < 0) return null;
        // Refuses a shape that has rows but no columns; without this check, zero data children
        // would pass the count check below for any length0.
        if(length1 == 0 && length0 > 0) return null;
        
        NodeList nldd = XmlUtils.getChildElementsByTagName(elem,"data");
        // The product is taken in long so that large lengths do not wrap: 65536*65536 is 0 in int
        // and would match an empty list, while in long it is 4294967296.
        if(nldd.getLength() != ((long)length0 * (long)length1)) return null;
        if(nldd.getLength() > 0 && countValues((Element)nldd.item(0)) != length2) return null;
        
        float[][][] data = new float[length0][length1][length2];
        for(int i = 0; i < length0; i++) {
            for(int j = 0; j < length1; j++) {
                // Children are laid out row-major, so cell (i, j) is child j + i*length1; with
                // length1=3, cell (1, 2) is child 5.
                StringTokenizer strk = new StringTokenizer(((Element)(nldd.item(j + (i * length1)))).getAttributeNode("value").getNodeValue(),"*");
                if(strk.countTokens() > length2) return null;
                int w = 0;
                while(strk.hasMoreTokens()) {
                    data[i][j][w] = Float.parseFloat(strk.nextToken());
                    w++;
                }
            }
        }
        
        return data;
    }
    
    /**
     * Typed entry point to restore; a null result stays null through the cast.
     */
    public Parameter restoreParameter(Element elem)
    {
        return (Parameter)restore(elem);
    }
    
    /**
     * Counts the non-empty '*'-separated tokens in the value attribute, so "1.5*2.0*" counts 2.
     */
    private int countValues(Element elem)
    {
        return new StringTokenizer(elem.getAttributeNode("value").getNodeValue(),"*").countTokens();
    }
    
    /**
     * Returns null when length is missing, when it differs from the number of data children, or
     * when any child lacks a value attribute; a negative length can never equal a child count, so
     * it also gives null.
     */
    private String[] parseStringArray(Element elem)
    {
        Attr att = elem.getAttributeNode("length");
        if(att == null) return null;
        int length = Integer.parseInt(att.getNodeValue());
        
        NodeList nldd = XmlUtils.getChildElementsByTagName(elem,"data");
        if(nldd.getLength() != length) return null;
        
        String[] data = new String[length];
        for(int w = 0; w < nldd.getLength(); w++) {
            att = ((Element)(nldd.item(w))).getAttributeNode("value");
            if(att == null) return null;
            data[w] = att.getNodeValue();
        }
       
        return data;
    }
}
