/*
 * Reads a raster layer's bounding rectangle and geographic system from an XML description element
 * on each call, with no caching. RasterSystemInterface builds one around each cover element it
 * caches.
 */
package j3.geodata.manage;

import j3.util.XmlUtils;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SimpleRasterGeoLayerInfo  implements RasterGeoLayerInfo {

  private Element element = null;
  
  
  SimpleRasterGeoLayerInfo(Element elem) {
    element = elem;
  }
  
  public Rectangle2D getBounds() {
    NodeList nl = XmlUtils.getChildElementsByTagName(element,"bounds");
    // Only the first "bounds" child is used; any others are ignored.
    if (nl.getLength() == 0) return null;
    Element eb = (Element) nl.item(0); 
    Attr ax = eb.getAttributeNode("x");
    Attr ay = eb.getAttributeNode("y");
    Attr aw = eb.getAttributeNode("w");
    Attr ah = eb.getAttributeNode("h");
    // If x, y, w or h is missing or is "nan" in any case, the whole result is null. Any other
    // non-numeric text makes parseDouble throw. For example, x="10" y="20" w="NaN" h="5" returns
    // null.
    if ((ax == null) || ax.getNodeValue().equalsIgnoreCase("nan")) return null;  double x = Double.parseDouble(ax.getNodeValue());
    if ((ay == null) || ay.getNodeValue().equalsIgnoreCase("nan")) return null; double y = Double.parseDouble(ay.getNodeValue());
    if ((aw == null) || aw.getNodeValue().equalsIgnoreCase("nan")) return null; double w = Double.parseDouble(aw.getNodeValue());
    if ((ah == null) || ah.getNodeValue().equalsIgnoreCase("nan")) return null; double h = Double.parseDouble(ah.getNodeValue());
    return new Rectangle2D.Double(x,y,w,h);  
  }

  public String getGeoSystem() {
    NodeList nlist = XmlUtils.getChildElementsByTagName(element,"geosystem");
    if (nlist.getLength() == 0) return null;
    // Returns null for a missing or empty "geosystem" element, and otherwise the first text node
    // of the first match.
    if (nlist.item(0).getFirstChild() == null) return null;
    return nlist.item(0).getFirstChild().getNodeValue();
  }
  
}
