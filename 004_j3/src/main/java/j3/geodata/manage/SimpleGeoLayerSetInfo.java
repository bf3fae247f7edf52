/*
 * Wraps a DOM element that describes a group of layers and answers each query by reading the
 * element's direct children on every call, so nothing is cached and later changes to the element
 * show up at once. Nested "group" children are wrapped the same way, so callers walk the group
 * tree one level at a time.
 */
package j3.geodata.manage;

import j3.util.XmlUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SimpleGeoLayerSetInfo  implements GeoLayerSetInfo {
  private Element element = null;

  SimpleGeoLayerSetInfo(Element elem) {
    element = elem;
  }
  
  public GeoLayerSetInfo[] getGeoLayerSetInfo() {
    NodeList nlist = XmlUtils.getChildElementsByTagName(element,"group");
    // Returns null rather than an empty array when there are no nested groups, so callers must
    // check for null.
    if (nlist.getLength() == 0) return null;
    GeoLayerSetInfo[] glist = new GeoLayerSetInfo[nlist.getLength()];
    for (int i = 0 ; i<nlist.getLength() ; i++) {
      glist[i] = new SimpleGeoLayerSetInfo((Element) nlist.item(i));
    }
    return glist;
  }
  
  public String getId() {
    NodeList nlist = XmlUtils.getChildElementsByTagName(element,"id");
    if (nlist.getLength() == 0) return null;
    // An empty element such as an id tag with no text has no child node, so null is returned
    // instead of throwing. Only the first matching child's first text node is read.
    if (nlist.item(0).getFirstChild() == null) return null;
    return nlist.item(0).getFirstChild().getNodeValue();
  }
  
  public String getLabel() {
    NodeList nlist = XmlUtils.getChildElementsByTagName(element,"label");
    if (nlist.getLength() == 0) return null;
    if (nlist.item(0).getFirstChild() == null) return null;
    return nlist.item(0).getFirstChild().getNodeValue();
  }
  
  public String getRemark() {
    NodeList nlist = XmlUtils.getChildElementsByTagName(element,"remark");
    // Unlike id and label, a missing or empty remark yields the empty string, never null.
    if (nlist.getLength() == 0) return "";
    if (nlist.item(0).getFirstChild() == null) return "";
    return nlist.item(0).getFirstChild().getNodeValue();
  }
}
