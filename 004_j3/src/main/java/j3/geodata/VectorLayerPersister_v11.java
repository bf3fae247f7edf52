/*
 * Extends VectorLayerPersister_v10 with extra label settings: automatic sizing with its constant,
 * plus duplicate and overlap flags. Writing reuses the parent's buildXmlElement, whose call to
 * buildLabelInf reaches the override here, so the extra attributes land on the same "label"
 * element. Restoring first runs the parent's restoreLayer and then reads the extra attributes from
 * that element.
 */
package j3.geodata;

import j3.util.Layer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe che definisce un tipo di persistenza per il layer vettoriale. 
 *
 */
public class VectorLayerPersister_v11 extends VectorLayerPersister_v10{

  /**
   * Separate from the parent's private field, which the parent's methods use; only the
   * one-argument constructor sets both.
   */
  private VectorLayer vectorLayer=null;

  public VectorLayerPersister_v11(VectorLayer vl){
    super(vl);
    vectorLayer=vl;
  }
  
  public VectorLayerPersister_v11(){
    super();
  }

  void buildLabelInf(Element rootl, Document doc){
    super.buildLabelInf(rootl,doc);
    // adimkonst is written only when autodim is true, and restoreLayer reads it only in that case.
    Attr adim = doc.createAttribute("autodim");
    adim.setNodeValue(String.valueOf(vectorLayer.labelInf.isAutoDimension()));
    rootl.setAttributeNode(adim);
    if (vectorLayer.labelInf.isAutoDimension()) {
      Attr adimk = doc.createAttribute("adimkonst");
      adimk.setNodeValue(String.valueOf(vectorLayer.labelInf.getAutoDimKonst()));
      rootl.setAttributeNode(adimk);
    }
    Attr dupli = doc.createAttribute("duplica");
    dupli.setNodeValue(String.valueOf(vectorLayer.labelInf.isDuplicated()));
    rootl.setAttributeNode(dupli);
    Attr over = doc.createAttribute("overla");
    over.setNodeValue(String.valueOf(vectorLayer.labelInf.isOverlapping()));
    rootl.setAttributeNode(over);
  }

  public Element buildXmlElement(Document doc) {
    Element root = super.buildXmlElement(doc);
    // Sets classname on the element the parent built to this class's name.
    root.getAttributeNode("classname").setNodeValue(this.getClass().getName());
    return root;
  }

  public Layer restoreLayer(Element root, Layer[] llist){

    // The parent applies all shared settings and may already return null; only a layer it restored
    // gets the extra label settings.
    VectorLayer vlayer = (VectorLayer) super.restoreLayer(root,llist);

    if (vlayer==null){
      return null;
    }

    //  Label
    Element label=null;
    NodeList nl = root.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("label")) {
        label = (Element) nl.item(i);
      }
    }
    if (label == null) {
      return null;
    }
    Attr att = label.getAttributeNode("active");
    if (att == null) {
      return null;
    }
    boolean lactive = Boolean.valueOf(att.getNodeValue()).booleanValue();
    // The extra attributes are written and read only for an active label; an inactive one leaves
    // auto-dimension, duplicate and overlap settings as they were.
    if (lactive) {

      att = label.getAttributeNode("autodim");
      if (att == null) {
        return null;
      }
      if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
        att = label.getAttributeNode("adimkonst");
        if (att == null) {
          return null;
        }
        // The constant was stored as font size / kdim, so kdim is found again from the restored font.
        vlayer.labelInf.setAutoDimension(true, vlayer.labelInf.getFont().getSize() / Double.parseDouble(att.getNodeValue()));
      } else {
        vlayer.labelInf.setAutoDimension(false);
      }

      att = label.getAttributeNode("duplica");
      if (att == null) {
        return null;
      }
      vlayer.labelInf.setDuplicated(Boolean.valueOf(att.getNodeValue()).booleanValue());

      att = label.getAttributeNode("overla");
      if (att == null) {
        return null;
      }
      vlayer.labelInf.setOverlapping(Boolean.valueOf(att.getNodeValue()).booleanValue());

    }

    return vlayer;

  }


}
