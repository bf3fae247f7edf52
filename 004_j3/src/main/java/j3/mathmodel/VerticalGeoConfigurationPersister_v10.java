/*
 * Saves a VerticalGeoConfiguration's range as a geoconfiguration element that carries this
 * persister's class name and a range child with x, y, width and height attributes. It also
 * rebuilds a new configuration from such an element. Only the range is stored, so a restored
 * configuration has a zero view size until setViewDiemsions is called.
 */
package j3.mathmodel;

import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoConfigurationPersister;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VerticalGeoConfigurationPersister_v10
implements GeoConfigurationPersister
{
  private VerticalGeoConfiguration geoConfiguration;
  
  
  /**
   * Leaves no configuration, so buildXmlElement needs the other constructor; restore does not use
   * the field.
   */
  public VerticalGeoConfigurationPersister_v10()
  {
  	super();
    geoConfiguration = null;
  }
  
   public VerticalGeoConfigurationPersister_v10(VerticalGeoConfiguration gcnf)
   {
   	super();
    geoConfiguration = null;
    geoConfiguration = gcnf;
  }
  
 
  public Element buildXmlElement(Document doc)
  {
    Element root = doc.createElement("geoconfiguration");
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(getClass().getName());
    root.setAttributeNode(clsn);
    Element rng = doc.createElement("range");
    Attr x = doc.createAttribute("x");
    // getRange2D may first rebuild the transforms; a range that was never set is written as NaN.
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
  
  public Object restore(Element root)
  {
    VerticalGeoConfiguration geoConf = new VerticalGeoConfiguration();
    Element range = null;
    NodeList nl = root.getChildNodes();
     for(int i = 0; i<nl.getLength(); i++)
    {
      // If several range children exist, the last one wins.
      if(nl.item(i).getNodeName().equals("range"))
      {
        range = (Element)nl.item(i);
      }
    }
    // A missing range element or missing attribute yields null instead of an exception.
    if(range == null)
      return null;
    Attr att = range.getAttributeNode("x");
    if(att == null)
      return null;
    // The NaN text is rewritten to 0 on the DOM attribute itself, so an unset range written by
    // buildXmlElement comes back as (0,0,0,0); other non-numeric text makes parseDouble throw
    // NumberFormatException.
    if(att.getNodeValue().equals("NaN"))
      att.setNodeValue("0");
    double x = Double.parseDouble(att.getNodeValue());
    att = range.getAttributeNode("y");
    if(att == null)
      return null;
    if(att.getNodeValue().equals("NaN"))
      att.setNodeValue("0");
    double y = Double.parseDouble(att.getNodeValue());
    att = range.getAttributeNode("width");
    if(att == null)
      return null;
    if(att.getNodeValue().equals("NaN"))
      att.setNodeValue("0");
    double width = Double.parseDouble(att.getNodeValue());
    att = range.getAttributeNode("height");
    if(att == null)
      return null;
    if(att.getNodeValue().equals("NaN"))
      att.setNodeValue("0");
    double height = Double.parseDouble(att.getNodeValue());
    Rectangle2D bounds = new Rectangle2D.Double(x, y, width, height);
    geoConf.setRange2D(bounds);
    return (Object)geoConf;
  }
  
  
  public GeoConfiguration restoreGeoConfiguration(Element elem)
  {
    // A null from restore passes through the cast unchanged.
    return (GeoConfiguration)restore(elem);
  }
  
}
