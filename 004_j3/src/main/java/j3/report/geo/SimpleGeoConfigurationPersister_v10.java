/*
 * Saves a SimpleGeoConfiguration's range to a DOM element and rebuilds a configuration from such
 * an element. buildXmlElement writes a geoconfiguration element tagged with this class name,
 * holding a range child with x, y, width and height attributes. restore reads that child back into
 * a fresh configuration through setRange2D. Saving needs the configuration given to the
 * one-argument constructor, while restoring uses no instance state.
 */
package j3.report.geo;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SimpleGeoConfigurationPersister_v10 implements GeoConfigurationPersister {

	private SimpleGeoConfiguration geoConfiguration = null;
	
	public SimpleGeoConfigurationPersister_v10(SimpleGeoConfiguration gcnf) {
		geoConfiguration = gcnf;		
	}
	
	public SimpleGeoConfigurationPersister_v10() {
	}
	
	
	public Element buildXmlElement(Document doc) {
		Element root = doc.createElement("geoconfiguration");
		Attr clsn=doc.createAttribute("classname");
		clsn.setNodeValue(this.getClass().getName());
		root.setAttributeNode(clsn);
		Element rng = doc.createElement("range");
			Attr x = doc.createAttribute("x");
			// getRange2D returns the aspect-widened range, so the saved rectangle is the fitted
			// one rather than the one originally requested.
			x.setNodeValue(String.valueOf(geoConfiguration.getRange2D().getX()));
			rng.setAttributeNode(x);
			Attr y = doc.createAttribute("y");
			y.setNodeValue(String.valueOf(geoConfiguration.getRange2D().getY()));
			rng.setAttributeNode(y);
			Attr w = doc.createAttribute("width");
			w.setNodeValue(String.valueOf(geoConfiguration.getRange2D().getWidth()));
			rng.setAttributeNode(w);
			Attr h = doc.createAttribute("height");
			h.setNodeValue(String.valueOf(geoConfiguration.getRange2D().getHeight()));
			rng.setAttributeNode(h);
		root.appendChild(rng);
		return root;
	}

	

	/**
	 * Uses the last child named range if several exist, and returns null when it is absent or
	 * lacks any of the four attributes. The text NaN is rewritten to 0 in the element itself
	 * before parsing; any other non-numeric text makes parseDouble throw NumberFormatException.
	 */
	public Object restore(Element root) {
		SimpleGeoConfiguration geoConf = new SimpleGeoConfiguration();
		Element range = null;
		NodeList nl = root.getChildNodes();
		for (int i = 0; i<nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("range"))
				range = (Element)nl.item(i);
		}
		if (range == null) return null;
		Attr att = range.getAttributeNode("x");
		if (att==null) return null;
		if (att.getNodeValue().equals("NaN")) att.setNodeValue("0");
		double x=Double.parseDouble(att.getNodeValue());
		att = range.getAttributeNode("y");
		if (att==null) return null;
		if (att.getNodeValue().equals("NaN")) att.setNodeValue("0");
		double y=Double.parseDouble(att.getNodeValue());
		att = range.getAttributeNode("width");
		if (att==null) return null;
		if (att.getNodeValue().equals("NaN")) att.setNodeValue("0");
		double width=Double.parseDouble(att.getNodeValue());
		att = range.getAttributeNode("height");
		if (att==null) return null;
		if (att.getNodeValue().equals("NaN")) att.setNodeValue("0");
		double height=Double.parseDouble(att.getNodeValue());
		Rectangle2D bounds = new Rectangle2D.Double(x,y,width,height);
		geoConf.setRange2D(bounds);
		return geoConf; 
	}

	public GeoConfiguration restoreGeoConfiguration(Element elem) {
		return (GeoConfiguration)restore(elem);
	}

}
