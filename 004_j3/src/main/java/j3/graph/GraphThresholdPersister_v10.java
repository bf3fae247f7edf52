/*
 * Saves a GraphThreshold as a graphthreshold element with classname, name, visible and value
 * attributes, and rebuilds a new threshold from such an element.
 */
package j3.graph;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GraphThresholdPersister_v10 implements GraphThresholdPersister {

  private GraphThreshold threshold = null;

  public GraphThresholdPersister_v10(GraphThreshold th) {
    this.threshold = th;
  }

  /**
   * Leaves threshold null: usable for restore, while buildXmlElement needs the bound constructor.
   */
  public GraphThresholdPersister_v10() {
  }

  public Element buildXmlElement(Document doc) {
    Element root = doc.createElement(GraphThresholdPersister.XMLID);
    Attr att;
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(this.getClass().getName());
    root.setAttributeNode(clsn);

    att = doc.createAttribute("name");
    att.setNodeValue(this.threshold.getName());
    root.setAttributeNode(att);

    att = doc.createAttribute("visible");
    att.setNodeValue(String.valueOf(this.threshold.isVisible()));
    root.setAttributeNode(att);

    att = doc.createAttribute("value");
    // String.valueOf output is read back by Double.parseDouble in restore, so 2.5 round-trips as
    // "2.5".
    att.setNodeValue(String.valueOf(this.threshold.getValue()));
    root.setAttributeNode(att);

    return root;
  }

  /**
   * Returns null if name, visible or value is missing; classname is not read. A non-numeric value
   * throws NumberFormatException, and visible becomes true only for "true" in any letter case.
   */
  public Object restore(Element elem) {
    Attr att = elem.getAttributeNode("name");
    if (att == null)
      return null;
    String name = att.getNodeValue();

    att = elem.getAttributeNode("visible");
    if (att == null)
      return null;
    boolean visible = Boolean.valueOf(att.getNodeValue()).booleanValue();

    att = elem.getAttributeNode("value");
    if (att == null)
      return null;
    double value = Double.parseDouble(att.getNodeValue());

    // The rebuilt threshold keeps indexRef at -1, since that field is not saved.
    this.threshold = new GraphThreshold(name, value);
    this.threshold.setVisible(visible);

    return this.threshold;
  }

  public GraphThreshold restoreGraphThreshold(Element elem) {
    return (GraphThreshold) this.restore(elem);
  }
}
