/*
 * Writes a vector layer's settings into a DOM "layer" element, and later applies such an element
 * back onto an existing layer picked from a list by its id. buildXmlElement fills in the layer
 * attributes, then the query, label and scale sections, calling buildQueryInf, buildLabelInf and
 * buildScale only for active or valid sections, and hands the graphic describer to that
 * describer's own persister. restoreLayer reads the same sections in the same order and returns
 * null as soon as a required element or attribute is missing; settings applied before that point
 * stay on the layer. The nested scale and graphic describer persisters are created by reflection
 * from the classname attribute stored in their elements.
 */
package j3.geodata;

import j3.geodata.data.GeoDataAttributes;
import j3.util.Layer;
import j3.util.LayerPersister;
import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;
import j3.util.ui.scale.InvalidDataIndexException;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScalePersister;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe che definisce un tipo di persistenza per il layer vettoriale. 
 *
 */
public class VectorLayerPersister_v10 implements LayerPersister{

  /**
   * Layer whose settings are written; the no-argument constructor leaves it null, and restoreLayer
   * never reads it, working on the layer it finds in the list instead.
   */
  private VectorLayer vectorLayer=null;

  public VectorLayerPersister_v10(VectorLayer vl){
    vectorLayer=vl;
  }
  
  public VectorLayerPersister_v10(){
  }

  /**
   * Adds the label field, the colour and a nested "font" element with name, size and bold/italic
   * flags; buildXmlElement calls it only for an active label, and a subclass extends it with more
   * label attributes.
   */
  void buildLabelInf(Element rootl, Document doc){

    Attr fldl = doc.createAttribute("field");
    fldl.setNodeValue(String.valueOf(vectorLayer.labelInf.getField()));
    rootl.setAttributeNode(fldl);
    Attr clrl = doc.createAttribute("color");
    // getRGB packs alpha into the top byte, so opaque red (0xFFFF0000) is written as "ffff0000";
    // restoreLayer parses it back through Long because that value is too large for
    // Integer.parseInt.
    clrl.setNodeValue(Integer.toHexString(vectorLayer.labelInf.getColor().getRGB()));
    rootl.setAttributeNode(clrl);
    //  Font
    Element font = doc.createElement("font");
    Attr nmfo = doc.createAttribute("name");
    nmfo.setNodeValue(vectorLayer.labelInf.getFont().getFontName());
    font.setAttributeNode(nmfo);
    Attr dmfo = doc.createAttribute("dim");
    dmfo.setNodeValue(String.valueOf(vectorLayer.labelInf.getFont().getSize()));
    font.setAttributeNode(dmfo);
    Attr bofo = doc.createAttribute("bold");
    bofo.setNodeValue(String.valueOf(vectorLayer.labelInf.getFont().isBold()));
    font.setAttributeNode(bofo);
    Attr itfo = doc.createAttribute("italic");
    itfo.setNodeValue(String.valueOf(vectorLayer.labelInf.getFont().isItalic()));
    font.setAttributeNode(itfo);
    rootl.appendChild(font);

  }

  /**
   * Writes the show type and, when index rows exist, an "indexs" element with one "iii" child per
   * row in row order; restoreLayer relies on that order and on the row count matching the layer's
   * attribute count.
   */
  void buildQueryInf(Element rootq, Document doc){

    Attr tsq = doc.createAttribute("typeshow");
    tsq.setNodeValue(String.valueOf(vectorLayer.queryInf.getTypeShow()));
    rootq.setAttributeNode(tsq);
    int[][] idxs=vectorLayer.queryInf.getIndexs();
    // With no index array only typeshow is written, and restore then leaves the query indexes as
    // they are.
    if(idxs==null)
      return;
    Element idxsq = doc.createElement("indexs");
    Element iidxq=null;
    Attr iidxqv=null;
    Attr iidxqe=null;
    Attr iidxqd=null;
    StringBuffer strdata=null;
    for(int i=0;i<idxs.length;i++){
      iidxq = doc.createElement("iii");
      iidxqv = doc.createAttribute("valid");
      // A null row is still written as an "iii" with valid="false" and no length or data, so row
      // positions survive the round trip.
      iidxqv.setNodeValue(String.valueOf(idxs[i]!=null));
      iidxq.setAttributeNode(iidxqv);
      if (idxs[i] != null) {
        iidxqe = doc.createAttribute("length");
        iidxqe.setNodeValue(String.valueOf(idxs[i].length));
        iidxq.setAttributeNode(iidxqe);
        strdata = new StringBuffer();
        // Each value is followed by '*', e.g. row {3, 7} gives length="2" data="3*7*"; the
        // trailing separator produces no extra token because StringTokenizer skips empty tokens.
        for (int j = 0; j < idxs[i].length; j++) {
          strdata = strdata.append(idxs[i][j]);
          strdata = strdata.append('*');
        }
        iidxqd = doc.createAttribute("data");
        iidxqd.setNodeValue(strdata.toString());
        iidxq.setAttributeNode(iidxqd);
      }
      idxsq.appendChild(iidxq);
    }
    rootq.appendChild(idxsq);

  }

  /**
   * Writes the scale type, fraction digits and exponential flag; the field name and nested scale
   * follow only when a data column is selected.
   */
  void buildScale(Element roots, Document doc){

    Attr types = doc.createAttribute("type");
    types.setNodeValue(String.valueOf(vectorLayer.scaleDP.getScaleType()));
    roots.setAttributeNode(types);
    Attr fds = doc.createAttribute("fractiondigits");
    fds.setNodeValue(String.valueOf(vectorLayer.scaleDP.getFractionDigits()));
    roots.setAttributeNode(fds);
    Attr exps = doc.createAttribute("exponential");
    exps.setNodeValue(String.valueOf(vectorLayer.scaleDP.isExponentialEnabled()));
    roots.setAttributeNode(exps);
    // -1 means no column is selected; the selected index is stored as its column name so that
    // restore looks it up by name rather than by position.
    if (vectorLayer.scaleDP.getListDataSelected() != -1) {
      Attr flds = doc.createAttribute("field");
      flds.setNodeValue(String.valueOf(vectorLayer.scaleDP.getListDataNames()[vectorLayer.scaleDP.getListDataSelected()]));
      roots.setAttributeNode(flds);
      // Without a current scale only the field is written, and restore then loads that field's
      // data without setting a scale.
      if (vectorLayer.scaleDP.getCurrentScale() != null)
        roots.appendChild(vectorLayer.scaleDP.getCurrentScale().getPersister().buildXmlElement(doc));
    }

  }

  public Element buildXmlElement(Document doc) {

    Element root = doc.createElement("layer");
    Attr clsn = doc.createAttribute("classname");
    // getClass() gives the runtime class, so this names whichever persister class is doing the
    // writing.
    clsn.setNodeValue(this.getClass().getName());
    root.setAttributeNode(clsn);
    Attr id = doc.createAttribute("id");
    id.setNodeValue(vectorLayer.getId());
    root.setAttributeNode(id);
    Attr drw = doc.createAttribute("drawable");
    drw.setNodeValue(String.valueOf(vectorLayer.isDrawable()));
    root.setAttributeNode(drw);
    Attr vf = doc.createAttribute("viewfield");
    vf.setNodeValue(vectorLayer.getViewField());
    root.setAttributeNode(vf);
    //  Query
    Element query = doc.createElement("query");
    Attr aq = doc.createAttribute("active");
    aq.setNodeValue(String.valueOf(vectorLayer.queryInf.isActiveQuery()));
    query.setAttributeNode(aq);
    // The active flag is always written but the query details only when it is true, and
    // restoreLayer reads typeshow and indexes only in that case.
    if(vectorLayer.queryInf.isActiveQuery()){
      buildQueryInf(query,doc);
    }
    root.appendChild(query);
    //  Label
    Element label = doc.createElement("label");
    Attr al = doc.createAttribute("active");
    al.setNodeValue(String.valueOf(vectorLayer.labelInf.isActiveLabel()));
    label.setAttributeNode(al);
    if (vectorLayer.labelInf.isActiveLabel()) {
      buildLabelInf(label, doc);
    }
    root.appendChild(label);
    //  Scale
    Element scale = doc.createElement("scale");
    Attr vs = doc.createAttribute("valid");
    // The section is marked valid only for a ScaleDBFConnection provider, the only provider type
    // restoreLayer rebuilds.
    vs.setNodeValue(String.valueOf(vectorLayer.scaleDP instanceof ScaleDBFConnection));
    scale.setAttributeNode(vs);
    if (vectorLayer.scaleDP instanceof ScaleDBFConnection){

      buildScale(scale, doc);

    }
    root.appendChild(scale);
    //  GraphicDescriber
    root.appendChild(vectorLayer.gDesc.getPersister().buildXmlElement(doc));

    return root;

  }

  /**
   * Returns the first listed layer whose id equals the element's id attribute, or null when the
   * attribute is missing or nothing matches.
   */
  public Layer findLayer(Element root, Layer[] llist) {

    Attr att = root.getAttributeNode("id");
    if (att == null) {
      return null;
    }
    String id = att.getNodeValue();
    for (int i = 0; i < llist.length; i++) {
      if (llist[i].getId().equals(id)){
        return llist[i];
      }
    }
    return null;

  }

  /**
   * Reports false: this persister does not build a layer from the XML alone but updates one
   * already in a layer list.
   */
  public boolean isFullStored() {

    return false;

  }

  /**
   * Returns null, since no object is built from the element alone.
   */
  public Object restore(Element root) {

    return null;

  }

  /**
   * Updates the listed layer whose id matches and returns it, or returns null when a required part
   * is missing; the sections are read in the same order buildXmlElement writes them.
   */
  public Layer restoreLayer(Element root, Layer[] llist) {

    Attr att = root.getAttributeNode("id");
    if (att == null) {
      return null;
    }
    String id = att.getNodeValue();
    VectorLayer vlayer = null;
    // The loop does not stop at a match, so if several layers share the id the last one is used; a
    // matching layer that is not a VectorLayer throws ClassCastException.
    for (int i = 0; i < llist.length; i++) {
      if (llist[i].getId().equals(id)) {
        vlayer = (VectorLayer) llist[i];
      }
    }
    if (vlayer == null) {
      return null;
    }
    att = root.getAttributeNode("drawable");
    if (att == null) {
      return null;
   }

    vlayer.setDrawable(Boolean.valueOf(att.getNodeValue()).booleanValue());
    att = root.getAttributeNode("viewfield");
    if (att == null) {
      return null;
    }
    vlayer.setViewField(att.getNodeValue());


    //  Query
    Element query=null;
    NodeList nl = root.getChildNodes();
    // This lookup, like the later label, font and scale lookups, keeps the last direct child with
    // the wanted name.
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("query")) {
        query = (Element) nl.item(i);
      }
    }
    if (query == null) {
      return null;
    }
    att = query.getAttributeNode("active");
    if (att == null) {
      return null;
    }
    boolean qactive = Boolean.valueOf(att.getNodeValue()).booleanValue();
    if(qactive){
      att = query.getAttributeNode("typeshow");
      if (att==null){ 
        return null;
      }
      int typeshow = Integer.parseInt(att.getNodeValue());
      // Indexes are rebuilt only when an "indexs" element exists and its "iii" count equals the
      // layer's attribute count; otherwise updateQuery is not called and the current indexes stay.
      if(XmlUtils.getChildElementsByTagName(query,"indexs").getLength()!=0){
        GeoDataAttributes[] attributes = vlayer.getGeoDataAttributes();
        Element indexs = (Element) XmlUtils.getChildElementsByTagName(query,"indexs").item(0);
        nl = XmlUtils.getChildElementsByTagName(indexs,"iii");
        if(attributes.length==nl.getLength()){
          int[][] idxs = new int[nl.getLength()][];
          for(int i=0;i<nl.getLength();i++){
            Element ii = (Element) nl.item(i);
            att = ii.getAttributeNode("valid");
            // Rows marked invalid stay null in idxs, matching the null rows buildQueryInf wrote.
            if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
              att = ii.getAttributeNode("length");
              if(att==null){
                return null;
              }
              idxs[i] = new int[Integer.parseInt(att.getNodeValue())];
              att = ii.getAttributeNode("data");
              if(att==null){
                return null;
              }
              String data = att.getNodeValue();
              StringTokenizer stk = new StringTokenizer(data,"*");
              int j=0;
              while(stk.hasMoreTokens()){
                // More tokens than the stored length make restore return null; fewer tokens leave
                // the remaining entries at 0.
                if(j<idxs[i].length){
                  idxs[i][j]=Integer.parseInt(stk.nextToken());
                }else{
                  return null;
                }
                j++;
              }
            }
          }
          vlayer.queryInf.updateQuery(idxs,0,typeshow);
        }
        // The attributes fetched for the count check are disposed whether or not the indexes were
        // restored.
        for (int i = 0; i < attributes.length; i++) {
          attributes[i].dispose();
        }
      }
      
    } 


    //  Label
    Element label=null;
    nl = root.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("label")) {
        label = (Element) nl.item(i);
      }
    }
    if (label == null) {
      return null;
    }
    att = label.getAttributeNode("active");
    if (att == null) {
      return null;
    }
    boolean lactive = Boolean.valueOf(att.getNodeValue()).booleanValue();
    if (lactive) {


      att = label.getAttributeNode("field");
      if (att == null) {
        return null;
      }
      vlayer.labelInf.setField(att.getNodeValue()); 

      att = label.getAttributeNode("color");
      if (att == null) {
        return null;
      }
      // E.g. "ffff0000" parses to 4294901760L, and intValue() keeps the low 32 bits, -65536
      // (0xFFFF0000); the single-int Color constructor then ignores the alpha byte.
      vlayer.labelInf.setColor(new Color(new Long(Long.parseLong(att.getNodeValue(), 16)).intValue()));

      Element font=null;
      nl = label.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i).getNodeName().equals("font")) {
          font = (Element) nl.item(i);
        }
      }
      if (font == null) {
        return null;
      }
      att = font.getAttributeNode("name");
      if (att == null) {
        return null;
      }
      String fname = att.getNodeValue();
      att = font.getAttributeNode("dim");
      if (att == null) {
        return null;
      }
      int fdim = Integer.parseInt(att.getNodeValue());
      // Style starts at 0 (Font.PLAIN) and the bold and italic bits are ORed in, so both flags set
      // give BOLD|ITALIC.
      int style = 0;
      att = font.getAttributeNode("bold");
      if (att == null) {
        return null;
      }
      if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
        style |= Font.BOLD;
      }
      att = font.getAttributeNode("italic");
      if (att == null) {
        return null;
      }
      if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
        style |= Font.ITALIC;
      }
      vlayer.setFont(new Font(fname,style,fdim));
      // Run once, after the field, colour and font have all been applied.
      vlayer.rebuildLabel();
    }

    //  Scale Dataprovider
    Element scale=null;
    nl = root.getChildNodes();
    for(int i=0;i<nl.getLength();i++){
      if(nl.item(i).getNodeName().equals("scale")){
        scale = (Element)nl.item(i);
      }
    }
    if (scale == null) {
      return null;
    }
    att = scale.getAttributeNode("valid");
    if (att == null) {
      return null;
    }
    boolean svalid = Boolean.valueOf(att.getNodeValue()).booleanValue();
    // A scale section not marked valid leaves the layer's current scale provider untouched.
    if(svalid){
      att = scale.getAttributeNode("type");
      if (att == null) {
        return null;
      }
      int type = Integer.parseInt(att.getNodeValue());
      att = scale.getAttributeNode("fractiondigits");
      if (att == null) {
        return null;
      }
      int fractiondigits = Integer.parseInt(att.getNodeValue());
      att = scale.getAttributeNode("exponential");
      if (att == null) {
        return null;
      }
      boolean exponential = Boolean.valueOf(att.getNodeValue()).booleanValue();
      att = scale.getAttributeNode("field");
      // Without a field attribute none of the scale settings read above are applied.
      if (att != null){
        String field = att.getNodeValue();
        // The new provider is built from the layer's current graphic describer, before the
        // describer stored in this element is restored further down.
        ScaleDataProvider sdp = new ScaleDBFConnection(vlayer.getGeoDataAttributes(),vlayer.getGraphicDescriber());
        int idx = -1;
        String[] lstdn = sdp.getListDataNames();
        if(lstdn!=null){
          for(int i=0;i<lstdn.length;i++){
            if(lstdn[i].equals(field)){
              idx=i;
            }
          }
        }
        // If the saved field name is not among the provider's data names, the new provider is
        // dropped and restore carries on.
        if (idx != -1){
          sdp.setScaleType(type);
          sdp.setFractionDigits(fractiondigits);
          sdp.setExponentialEnabled(exponential);
          try {
            // If getData rejects the index, the empty catch below skips setting the provider and
            // restore goes on to the graphic describer.
            sdp.getData(idx);
            if (XmlUtils.getChildElementsByTagName(scale, "scale")
                .getLength() != 0) {
              ScalePersister sclP=null;
              try{
                // Any failure to find, load or instantiate the class, including a missing
                // classname attribute, makes restore return null.
                sclP = Class.forName(((Element) XmlUtils. getChildElementsByTagName(scale,"scale").item(0)).getAttributeNode("classname").getNodeValue(), false, VectorLayerPersister_v10.class.getClassLoader()).asSubclass(ScalePersister.class).newInstance();
              }catch (Throwable t){
                return null;
              }      
              Scale scl = sclP.restoreScale((Element) XmlUtils.getChildElementsByTagName(scale, "scale").item(0));
              if (scl == null) {
                return null;
              }
              sdp.setCurrentScale(scl);
            }
            // The layer's provider is replaced only after the data and the optional scale have
            // loaded.
            vlayer.setScaleProvider(sdp);
          }catch(InvalidDataIndexException exc){
          }
        }
      }
    }



    // GraphicDescriber
    GraphicDescriberPersister gdP=null;
    try{
      // As with the scale, the describer persister class comes from the stored classname; a
      // missing element, attribute or class makes restore return null.
      gdP = Class.forName(((Element) XmlUtils.
        getChildElementsByTagName(root, "graphicdescriber").item(0)).
      getAttributeNode("classname").getNodeValue(), false, VectorLayerPersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();
    }catch (Throwable t){
      return null;
    }
    GraphicDescriber gDesc = gdP.restoreGraphicDescriber( (Element) XmlUtils.
      getChildElementsByTagName(root, "graphicdescriber").item(0));
    if (gDesc == null) {
      return null;
    }
    vlayer.setGraphicDescriber(gDesc);
    
    return vlayer;

  }

  /**
   * Returns null; only the list-based overload restores a layer.
   */
  public Layer restoreLayer(Element root){
    return null;
  }


}
