package j3.util.ui.scale;

import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class for serialising the Range to xml file. 
 * The class supports this point of view by hierarchical structure.
 * 
 * @see XmlUtils
 */
public class RangePersister_v10 implements RangePersister {
  private Range range = null;

  public RangePersister_v10(final Range range) {
    this.range = range;
  }

  public RangePersister_v10() {
  }

  // Implementation of RangePersister interface

  /**
   * Builds the xml element of the Range.
   * 
   * @param doc as a Document basis
   * @return the Element corrispondig to the Range
   */
  public Element buildXmlElement(Document doc) {
    // create main node
    Element root = doc.createElement("range");
    // set class name
    Attr attr = doc.createAttribute("classname");
    // The class name is written so a reader can pick the persister class for this element by
    // reflection, the way restore does for the graphicdescriber child.
    attr.setNodeValue(this.getClass().getName());
    root.setAttributeNode(attr);
    // set value
    attr = doc.createAttribute("value");
    attr.setNodeValue(range.getScaleValueField().getUnformattedValue());
    root.setAttributeNode(attr);
    // set format
    attr = doc.createAttribute("format");
    attr.setNodeValue(range.getScaleValueField().getDefaultPattern());
    root.setAttributeNode(attr);
    // create label elements
    Element labelElem = doc.createElement("label");
    // set auto
    attr = doc.createAttribute("auto");
    attr.setNodeValue(String.valueOf(range.getLabel().isAutoSetted()));
    labelElem.setAttributeNode(attr);
    // set value
    attr = doc.createAttribute("value");
    attr.setNodeValue(range.getLabel().getLabel());
    labelElem.setAttributeNode(attr);
    // set format if necessary
    if (range.getLabel().isAutoSetted()) {
      attr = doc.createAttribute("format");
      attr.setNodeValue(range.getLabel().getCurrentPattern());
      labelElem.setAttributeNode(attr);
    }
    // add the label to the main node
    root.appendChild(labelElem);
    // fetch the GraphicDescriberPersister
    GraphicDescriberPersister desc = range.getGraphicDescriber().
        getPersister();
    // create the relative element
    Element gdElement = desc.buildXmlElement(doc);
    // add it to the main node
    root.appendChild(gdElement);

    return root;
  }

  /**
   * Restore the original Range starting on a Element.
   *
   * @param elem as Element
   * @return the restored Range
   */
  public Object restore(Element elem) {
    // read the value
    Attr attr = elem.getAttributeNode("value");
    // A missing required attribute or child makes restore return null rather than throw;
    // restoreRange passes that null on.
    if (attr == null) {
      return null;
    }
    String value = attr.getNodeValue();
    // read the format
    attr = elem.getAttributeNode("format");
    if (attr == null) {
      return null;
    }
    // The range format attribute must be present, or restore returns null.
    attr.getNodeValue();

    // read the label element only interested in it
    Element label = null;
    NodeList nodes = elem.getChildNodes();
    // If several label children exist, the last one wins.
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i).getNodeName().equals("label")) {
        label = (Element) nodes.item(i);
      }
    }

    // check the label element
    if (label == null) {
      return null;
    }

    // restore auto label
    attr = label.getAttributeNode("auto");
    if (attr == null) {
      return null;
    }
    boolean labelAuto = Boolean.valueOf(attr.getNodeValue()).booleanValue();

    // restore label
    attr = label.getAttributeNode("value");
    if (attr == null) {
      return null;
    }
    String labelValue = attr.getNodeValue();

    ScaleLabel scaleLabel = null;
    // if this is an auto label retrieve also the format value
    if (labelAuto == true) {
      // read the format
      attr = label.getAttributeNode("format");
      if (attr == null) {
        return null;
      }
      String labelFormat = attr.getNodeValue();
      scaleLabel = new ScaleLabel(labelValue, labelFormat);
    }
    // retrieve the non auto label
    else {
      scaleLabel = new ScaleLabel(labelValue, false);
    }
    if (scaleLabel == null) {
      return null;
    }

    // retrieve the GraphicDescriber persister
    GraphicDescriberPersister describerPersister = null;
    // The graphicdescriber child's classname names the persister to create. A missing child or
    // attribute, an unknown class, no usable no-arg constructor or a wrong type is caught here and
    // gives null.
    try {
      describerPersister = Class.
          forName( ( (Element) XmlUtils.getChildElementsByTagName(elem, "graphicdescriber").
                    item(0)).getAttributeNode("classname").getNodeValue(), false, RangePersister_v10.class.getClassLoader()).
          asSubclass(GraphicDescriberPersister.class).newInstance();
    }
    catch (Throwable ex) {
      return null;
    }

    // restore the graphic describer
    GraphicDescriber gDesc = describerPersister.restoreGraphicDescriber( (
        Element) XmlUtils.getChildElementsByTagName(elem, "graphicdescriber").
        item(0));
    // check the describer
    if (gDesc == null) {
      return null;
    }

    ScaleValueField scaleValueField = new ScaleValueField();
    scaleValueField.setUnformattedValue(value);

    // return range
    return (new Range(gDesc, scaleLabel, scaleValueField));
  }

  // Implementation of RangePersister interface

  /**
   * Returns the restored range object
   *
   * @param elem
   * @return Range
   */
  public Range restoreRange(Element elem) {
    // restore returns only a Range or null, so this cast cannot fail.
    return (Range) restore(elem);
  }
}
