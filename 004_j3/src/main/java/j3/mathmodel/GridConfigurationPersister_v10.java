/*
 * Saves a GridConfiguration as a DOM element and rebuilds one from such an element.
 * buildXmlElement writes the grid origin, steps and counts as attributes of a "gridconfiguration"
 * element, and the optional zlim array as a child "zlim" element whose values are joined into one
 * '*'-separated string. restore reads the same names back and returns null as soon as a required
 * attribute or the zlim child is missing. The configuration it rebuilds replaces the held one, so
 * a later buildXmlElement writes that result.
 */
package j3.mathmodel;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class manages the saving and restoring functionality of gridConfiguration
 * classes  to persistent data storage.
 *
 *
 */
public class GridConfigurationPersister_v10 implements GridConfigurationPersister {
	
    /**
     * Source for buildXmlElement; it stays null after the no-argument constructor until restore
     * succeeds, and it must be set before buildXmlElement is called.
     */
    private GridConfiguration gridConfiguration = null;
 	
 	public GridConfigurationPersister_v10(GridConfiguration gc) {
 	    gridConfiguration = gc;	
 	}
 	
 	/**
 	 * Use this form only for restoring; buildXmlElement needs a configuration first.
 	 */
 	public GridConfigurationPersister_v10() {
 	}

    public Element buildXmlElement(Document doc) {
	    Element root = doc.createElement ("gridconfiguration");
	    
	    // Records the name of the persister class that wrote the element.
	    Attr clsn = doc.createAttribute("classname");
	    clsn.setNodeValue(this.getClass().getName());
	    root.setAttributeNode(clsn);
	    
	    Attr att = doc.createAttribute("xorig");
	    att.setNodeValue(String.valueOf(gridConfiguration.xorig));
	    root.setAttributeNode(att);
	    
	    att = doc.createAttribute("yorig");
	    att.setNodeValue(String.valueOf(gridConfiguration.yorig));
	    root.setAttributeNode(att);

	    att = doc.createAttribute("xstep");
	    att.setNodeValue(String.valueOf(gridConfiguration.xstep));
	    root.setAttributeNode(att);

	    att = doc.createAttribute("ystep");
	    att.setNodeValue(String.valueOf(gridConfiguration.ystep));
	    root.setAttributeNode(att);

	    att = doc.createAttribute("numx");
	    att.setNodeValue(String.valueOf(gridConfiguration.numx));
	    root.setAttributeNode(att);
	    
	    att = doc.createAttribute("numy");
	    att.setNodeValue(String.valueOf(gridConfiguration.numy));
	    root.setAttributeNode(att);
	    
	    // The "valid" flag lets restore tell a null zlim apart from an empty one: null writes only
	    // valid="false", while a zero-length array writes valid="true", length="0" and data="".
	    Element zlim = doc.createElement("zlim");
	    att = doc.createAttribute("valid");
	    att.setNodeValue(String.valueOf(gridConfiguration.zlim != null));
	    zlim.setAttributeNode(att);	    
	    
	    if(gridConfiguration.zlim != null) {
	        att = doc.createAttribute("length");
	        att.setNodeValue(String.valueOf(gridConfiguration.zlim.length));
	        zlim.setAttributeNode(att);	    
			// Every value is followed by '*', so {0.0, 10.5} becomes "0.0*10.5*".
			StringBuffer strdata = new StringBuffer();   	    
	        for(int i = 0; i < gridConfiguration.zlim.length; i++) {
	            strdata = strdata.append(gridConfiguration.zlim[i]);
	            strdata = strdata.append('*');
	        }
	        att = doc.createAttribute("data");
	        att.setNodeValue(strdata.toString());
	        zlim.setAttributeNode(att);	    
	    }
	    
	    root.appendChild(zlim);
	    
	    att = doc.createAttribute("geosys");
	    att.setNodeValue(gridConfiguration.getGeoSystem());
	    root.setAttributeNode(att);
	    
	    return root;
	}
	   
	/**
	 * Number-format errors from the parse calls are not caught and reach the caller. Only a
	 * missing attribute or child gives null.
	 */
	public Object restore(Element elem) {
	    Attr att = elem.getAttributeNode("xorig");
	    if(att == null) return null;
	    double xorig = Double.parseDouble(att.getNodeValue());

	    att = elem.getAttributeNode("yorig");
	    if(att == null) return null;
	    double yorig = Double.parseDouble(att.getNodeValue());

	    att = elem.getAttributeNode("xstep");
	    if(att == null) return null;
	    double xstep = Double.parseDouble(att.getNodeValue());

	    att = elem.getAttributeNode("ystep");
	    if(att == null) return null;
	    double ystep = Double.parseDouble(att.getNodeValue());

	    att = elem.getAttributeNode("numx");
	    if(att == null) return null;
	    int numx = Integer.parseInt(att.getNodeValue());

	    att = elem.getAttributeNode("numy");
	    if(att == null) return null;
	    int numy = Integer.parseInt(att.getNodeValue());
	    
	    Element zlime = null;
	    // If several "zlim" children exist, the last one found wins.
	    NodeList nl = ((Element)elem).getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++)
	        if(nl.item(i).getNodeName().equals("zlim"))
	            zlime = (Element)nl.item(i);
	    
	    if(zlime == null) return null;
	    
	    att = zlime.getAttributeNode("valid");
	    if(att == null) return null;
	    
	    double zlim[] = null;
	    // Boolean.valueOf is true only for "true" in any letter case, so any other text gives a
	    // null zlim.
	    if(Boolean.valueOf(att.getNodeValue()).booleanValue()) {
	        att = zlime.getAttributeNode("length");
	        if(att == null) return null;
	        int zlimLength = Integer.parseInt(att.getNodeValue());
	        att = zlime.getAttributeNode("data");
	        if(att == null) return null;
	        // StringTokenizer skips empty tokens, so the trailing '*' adds no extra value:
	        // "0.0*10.5*" yields two tokens.
	        StringTokenizer strk = new StringTokenizer(att.getNodeValue(), "*");
	        // A declared length larger than the number of tokens gives null, while extra tokens
	        // are ignored. For example, length 1 with "0.0*10.5*" keeps only 0.0.
	        if(zlimLength < 0 || zlimLength > strk.countTokens()) return null;
		    zlim = new double[zlimLength];
	        int i = 0;
	        while(strk.hasMoreTokens() && i < zlim.length) {
	            zlim[i] = Double.parseDouble(strk.nextToken());
	            i++;
	        }
	    }
	    
	    att = elem.getAttributeNode("geosys");
	    if(att == null) return null;
	    String geosys = att.getNodeValue();	    
        
	    gridConfiguration = new GridConfiguration(xorig, yorig, xstep, ystep, numx, numy, zlim);
	    gridConfiguration.setGeoSystem(geosys);
	    return gridConfiguration;
	}
	

	/**
	 * Typed form of restore; a null from restore passes through the cast unchanged.
	 */
	public GridConfiguration restoreGridConfiguration(Element elem) {
	    return (GridConfiguration)restore(elem);
	}
}
