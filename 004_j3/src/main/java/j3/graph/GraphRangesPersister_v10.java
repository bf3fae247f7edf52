/*
 * Writes a GraphRanges to one XML element with seven attributes plus a classname, and reads such
 * an element back. buildXmlElement works on the ranges passed to the one-argument constructor. The
 * no-argument constructor leaves nothing held, and restore then builds a fresh GraphRanges and
 * keeps it. Dates are written as millisecond counts.
 */
package j3.graph;

import java.util.Date;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GraphRangesPersister_v10 implements GraphRangesPersister {

	private GraphRanges graphRanges = null;
	
	public GraphRangesPersister_v10(GraphRanges ranges){
		graphRanges = ranges;
	}
	
	public	GraphRangesPersister_v10(){
		
	}
	
	/**
	 * Each number is written with String.valueOf, so a bound of 12.5 becomes "12.5" and
	 * Double.parseDouble reads it back unchanged.
	 */
	public Element buildXmlElement(Document doc){
				
	//		- Elemento con ciascun campo del GraphRanges come Attr
		Element root = doc.createElement(GraphRangesPersister.XMLID);
		//	- Nel Root metto sempre il nome della classe che lo ha creato
		Attr clsn = doc.createAttribute("classname");
		// Stores the fully qualified name of the class that wrote the element.
		clsn.setNodeValue(getClass().getName());
		root.setAttributeNode(clsn);
		
 //   	 save the typeYRange
		Attr att = doc.createAttribute("ytype");	
		att.setNodeValue(String.valueOf(graphRanges.getTypeYRange()));					   	
		root.setAttributeNode(att);

//    	save the xMin
		att = doc.createAttribute("xmin");	
		att.setNodeValue(String.valueOf(graphRanges.getXMin()));					   			
			root.setAttributeNode(att);

//	    	save the yMin
		att = doc.createAttribute("ymin");	
		att.setNodeValue(String.valueOf(graphRanges.getYMin()));					   			
			root.setAttributeNode(att);

//    	save the xMax
		att = doc.createAttribute("xmax");	
		att.setNodeValue(String.valueOf(graphRanges.getXMax()));					   			
			root.setAttributeNode(att);

		   	 // save the yMax
		att = doc.createAttribute("ymax");	
		att.setNodeValue(String.valueOf(graphRanges.getYMax()));					   			
			root.setAttributeNode(att);

		   	 // save the xMinDate
		att = doc.createAttribute("xmindate");	
		// The date is stored as milliseconds since the epoch, so a date one second after the epoch
		// is written as "1000".
		att.setNodeValue(String.valueOf(graphRanges.getXMinDate().getTime()));					   			
		root.setAttributeNode(att);

    	 // save the xMaxDate
		att = doc.createAttribute("xmaxdate");	
		att.setNodeValue(String.valueOf(graphRanges.getXMaxDate().getTime()));					   			
			root.setAttributeNode(att);

		return root;
	}
	

	/**
	 * All seven attributes are read before anything is built, so a missing one returns null and
	 * leaves the held ranges untouched. A value that does not parse throws NumberFormatException.
	 */
	public Object restore(Element elem){

//    	restore the typeYRange
		Attr att = elem.getAttributeNode("ytype");
		if ( att == null)
			return null;
		int ytype = Integer.parseInt(att.getNodeValue());
		
// 	   	restore the xMin
		att = elem.getAttributeNode("xmin");
		if ( att == null)
			return null;
		double xmin = Double.parseDouble(att.getNodeValue());

//  	   	restore the yMin
		att = elem.getAttributeNode("ymin");		
		if ( att == null)
			return null;
		double ymin = Double.parseDouble(att.getNodeValue());

// 	   	restore the xMax
		att = elem.getAttributeNode("xmax");
		if ( att == null)
			return null;
		double xmax = Double.parseDouble(att.getNodeValue());

//	   	restore the yMax
		att = elem.getAttributeNode("ymax");
		if ( att == null)
			return null;
			
		double ymax = Double.parseDouble(att.getNodeValue());

//	   	restore the xMinDate
		att = elem.getAttributeNode("xmindate");
		if ( att == null)
			return null;
		long xmindate = Long.parseLong(att.getNodeValue());

//	   	restore the xMaxDate
		att = elem.getAttributeNode("xmaxdate");
		if ( att == null)
			return null;
		long xmaxdate = Long.parseLong(att.getNodeValue());

		// The plain setters are used because no JCAxis is at hand, so the dates are assigned
		// afterwards.
		graphRanges = new GraphRanges();
		
		graphRanges.setTypeYRange(ytype);
		graphRanges.setXMin(xmin);
		
		graphRanges.setYMin(ymin);
		graphRanges.setXMax(xmax);
		
		graphRanges.setYMax(ymax);
		// GraphRanges has no date setters without an axis, so the package-private fields are set
		// directly.
		graphRanges.xMinDate = new Date(xmindate);
		
		graphRanges.xMaxDate = new Date(xmaxdate);
		
        return graphRanges;
	}
	
	
	/**
	 * restore returns only null or a GraphRanges, so the cast cannot fail.
	 */
	public GraphRanges restoreGraphRanges(Element elem){
		
		return	(GraphRanges) this.restore(elem);
	}

}
