package j3.theme.data;

import j3.util.IntVector;
import j3.util.XmlUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Persistence helper for the DefaultThemeDataModel class.
 * 
 * Manages persistence in terms of different Document Type Declaration (DTD),
 * corresponding to a specific class. 
 */
public class DefaultThemeDataModelPersister_v10 
                               implements ThemeDataModelPersister {
  
  ////////////////////////////////////////////////////////////////////////////
  // ATTRIBUTES
  ////////////////////////////////////////////////////////////////////////////

  private DefaultThemeDataModel model = null;

  ////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTORS
  ////////////////////////////////////////////////////////////////////////////

  DefaultThemeDataModelPersister_v10 ( DefaultThemeDataModel tdm ) {
    // Reading and writing share this field: buildXmlElement writes this model, and restore
    // replaces it with the model it builds.
    model = tdm;
  }

  /**
   * The model stays null until restore assigns one, so this instance is meant for reading.
   */
  public DefaultThemeDataModelPersister_v10 () { }

  ////////////////////////////////////////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////////////////////////////////////////

  /******************************************************
   *
   * HIDDEN PERSISTENCE METHODS
   *
   ******************************************************/

  /**
   * Returns the Element (from org.w3c.dom) that represents the Model.
   */  
  public Element buildXmlElement(Document doc) {

    // Element & attribute
    Element root = doc.createElement(XMLID);
    Attr att;
    
    // Stores for each object the classname. It's useful to
    // restore the model later. 
    Attr clsn = doc.createAttribute("classname");
    // The name recorded here is this persister's class, not the model's class.
    clsn.setNodeValue(getClass().getName());
    root.setAttributeNode(clsn);
    
    // Builds the DOM tree that represents the current model.
    //
    // Object and complex structure. 
    // 1. String. [parameter] Parameter.
    att = doc.createAttribute("parameter");
    att.setNodeValue(model.getParameter());
    root.setAttributeNode(att);
    // 2. String. [container] Key.
    att = doc.createAttribute("containerKey");
    att.setNodeValue(model.getContainerKey());
    root.setAttributeNode(att);
    // 3. String. [container] Code.
    att = doc.createAttribute("containerCode");
    att.setNodeValue(model.getContainerCode());
    root.setAttributeNode(att);
    // 3b. String. The numeric column shown (chosen with the data selection).
    if (!model.infoFloatData.isEmpty()) {
      root.setAttribute("currentdata", model.getCurrentNameData());
    }
    // 4. Codes Element.
    root.appendChild(extractCodes(doc));
    
    // Builds the numeric DATA.
    Element num = doc.createElement("numericdata");
    // Restore looks up the "info" and "data" children by name, so their order inside this element
    // does not matter.
    num.appendChild(extractInfo(doc, model.infoFloatData, model.idxFloatData));
    num.appendChild(extractFloatData(doc, model.floatData));
    root.appendChild(num);

    // Builds the string DATA.
    Element str = doc.createElement("stringdata");
    str.appendChild(extractInfo(doc, model.infoStringData, model.idxStringData));
    str.appendChild(extractStringData(doc, model.stringData));
    root.appendChild(str);

    // Return the element builds. This element represent the 
    // map of the current Model.    
    return root;    
  }

  /**
   * Returns the 'codes' Element based on the model.  
   * Rebuilds the 'codes' node. This method builds an
   * Element object starting from 
   * the current object. Based on Composite Pattern.
   * 
   */  
  protected Element extractCodes(Document doc) {

    // Structure.
    Element rootc = doc.createElement("codes");

    // Data extraction.
    String key = null;
    String[] codes = null;
    Element kc = null;
    Element data = null;
    Attr att = null;
    // Each key becomes one "elem" whose "length" must equal its number of "data" children, because
    // rebuildCodes rejects any mismatch.
    Enumeration contentKeys = model.getContentKeys();
    while(contentKeys.hasMoreElements()) {
      key = (String)contentKeys.nextElement();
      codes = model.getCodes(key);

      kc = doc.createElement("elem");
      
      att = doc.createAttribute("key");
      att.setNodeValue(key);
      kc.setAttributeNode(att);

      att = doc.createAttribute("length");
      att.setNodeValue(String.valueOf(codes.length));      
      kc.setAttributeNode(att);
      
      for (int i=0; i<codes.length; i++) {
        data = doc.createElement("data");
        att = doc.createAttribute("value");
        att.setNodeValue(codes[i]);
        data.setAttributeNode(att);
        kc.appendChild(data);
      }
      
      rootc.appendChild(kc);
    }

    return rootc;
    
  }
  
  /**
   * Return the 'data' Element based on the model but regarding
   *  the float one.  
   * 
   * Check all float data and build a 'data' node. This method builds an
   * Element object starting from 
   * the current object. Based on Composite Pattern.
   */  
  protected Element extractFloatData(Document doc, Hashtable htab) {

    // Structure.
    Element rootd = doc.createElement("data");

    String key = null;
    Enumeration enumk;
    Enumeration enumi;
    float[] data = null;
    Vector vinfo = null;
    Attr att = null;
    Element helem = null;
    Element array = null;
    Element ddata = null;
    
    enumk = htab.keys();    
    
    while (enumk.hasMoreElements()) {
      helem = doc.createElement("elem");
      key = (String)enumk.nextElement();
      att  = doc.createAttribute("key");
      att.setNodeValue(key);
      helem.setAttributeNode(att);
      // The arrays keep their order in the Vector, and restore pairs the j-th array with the j-th
      // info and index of the same key.
      vinfo = (Vector)htab.get(key);
      enumi = vinfo.elements();
      while (enumi.hasMoreElements()) {
        data = (float[])enumi.nextElement();
        
        // Define the flag validity, true or false. 
        array = doc.createElement("array");
        att = doc.createAttribute("valid");
        // Null arrays are written as valid="false" with no length and no children, and rebuildData
        // turns them back into null entries.
        att.setNodeValue(String.valueOf(data != null));
        array.setAttributeNode(att);
        
        if (data != null) {
          att = doc.createAttribute("length");
          att.setNodeValue(String.valueOf(data.length));          
          array.setAttributeNode(att);
          for (int i=0; i<data.length; i++) {
            ddata = doc.createElement("data");
            att = doc.createAttribute("value");
            // NaN is written as SYM_NOT_AVAILABLE ("--"); other values use String.valueOf, so 2.5f
            // becomes "2.5". Restore keeps these as strings.
            if( Float.isNaN(data[i]) ) {
              att.setNodeValue(ThemeDataModel.SYM_NOT_AVAILABLE);
            } else {
              att.setNodeValue(String.valueOf(data[i]));
            }
            ddata.setAttributeNode(att);
            array.appendChild(ddata);
          }
        }
        helem.appendChild(array);
      }      
      rootd.appendChild(helem);
    }
    
    return rootd;

  }

  /**
   * Return the 'info' Element based on the model ... any kind of data.  
   * 
   * Rebuilds the 'info' node. This method builds an
   * Element object starting from 
   * the current object. Based on Composite Pattern.
   */  
  protected Element extractInfo(Document doc, Hashtable htab, Hashtable hidx) {

    // Structure.
    Element rooti = doc.createElement("info");
    
    String key = null;
    Enumeration enumk;
    Enumeration enumi;
    Vector vinfo = null;
    IntVector vidx = null;
    ColumnThemeDataInformation info = null;
    Attr att = null;
    Element helem = null;
    Element velem = null;
    
    enumk = htab.keys();    
    
    while (enumk.hasMoreElements()) {
      helem = doc.createElement("elem");
      key = (String)enumk.nextElement();
      att  = doc.createAttribute("key");
      att.setNodeValue(key);
      helem.setAttributeNode(att);
      
      // Index vect. array.
      vidx = (IntVector)hidx.get(key);
      // Each index is followed by '*', so [0, 2] becomes "0*2*" and an empty vector becomes "".
      // rebuildInfo splits on '*', and the trailing empty token is dropped.
      StringBuffer strdata = new StringBuffer();
      for (int i=0; i<vidx.size(); i++) {
        strdata = strdata.append(vidx.elementAt(i));
        strdata = strdata.append('*');        
      }
      att = doc.createAttribute("index");
      att.setNodeValue(strdata.toString());
      helem.setAttributeNode(att);
      
      // Data vect. array.
      vinfo = (Vector)htab.get(key);
      enumi = vinfo.elements();
      while (enumi.hasMoreElements()) {
        info = (ColumnThemeDataInformation)enumi.nextElement();
        
        // Build the info node, persist it.
        velem = info.getPersister().buildXmlElement(doc);
        // Add to the info node.  
        helem.appendChild(velem);
      }      
      rooti.appendChild(helem);
    }
    
    return rooti;

  }

  /**
   * Return the 'data' Element based on the model but regarding
   *  the string one.  
   * 	 
   * Check all string data and build a 'data' node. This method builds an
   * Element object starting from 
   * the current object. Based on Composite Pattern.
   */  
  protected Element extractStringData(Document doc, Hashtable htab) {

    // Structure.
    Element rootd = doc.createElement("data");

    String key = null;
    Enumeration enumk;
    Enumeration enumi;
    String[] data = null;
    Vector vinfo = null;
    Attr att = null;
    Element helem = null;
    Element array = null;
    Element ddata = null;
    
    enumk = htab.keys();    
    
    while (enumk.hasMoreElements()) {
      helem = doc.createElement("elem");
      key = (String)enumk.nextElement();
      att  = doc.createAttribute("key");
      att.setNodeValue(key);
      helem.setAttributeNode(att);
      vinfo = (Vector)htab.get(key);
      enumi = vinfo.elements();
      while (enumi.hasMoreElements()) {
        data = (String[])enumi.nextElement();
        // Define the flag validity, true or false. 
        array = doc.createElement("array");
        att = doc.createAttribute("valid");
        att.setNodeValue(String.valueOf(data != null));
        array.setAttributeNode(att);
        
        if (data != null) {
          att = doc.createAttribute("length");
          att.setNodeValue(String.valueOf(data.length));          
          array.setAttributeNode(att);
          for (int i=0; i<data.length; i++) {
            ddata = doc.createElement("data");
            att = doc.createAttribute("value");
            att.setNodeValue(data[i]);
            ddata.setAttributeNode(att);
            array.appendChild(ddata);
          }
        }
        helem.appendChild(array);
      }      
      rootd.appendChild(helem);
    }
    
    return rootd;

  }


  /******************************************************
   *
   * HIDDEN RESTORE METHODS
   *
   ******************************************************/

  /**  Rebuilds the codes of the model from the document object. 
   *
   * The element is checked, if there is a problem to rebuild the codes,
   * this method returns a 'false' result.
   * 
   * @param elem  DOM 'codes' element
   * @param dModel  current model
   * @return boolean 'false' - invalid content ; 'true' - codes restored
   */
  protected boolean rebuildCodes(Element elem, DefaultThemeDataModel dModel) {

    // Elements.
    String key = null;
    String[] data = null;
    int length = 0;
    
    // Def. attributes & elements.
    Attr att = null;
    Element kc = null;
    
    // Retrieve the children, not the string items.
    NodeList nl = XmlUtils.getChildElementsByTagName(elem, 
                                                    "elem");
    for (int i=0; i<nl.getLength(); i++) {
      kc = (Element)nl.item(i);
      
      att = kc.getAttributeNode("key");
      if (att == null) {
        return false;
      }
      key = att.getNodeValue();
      
      att = kc.getAttributeNode("length");
      if (att == null) {
        return false;
      }
      // A non-numeric length throws NumberFormatException out of this method instead of returning
      // false.
      length = Integer.parseInt(att.getNodeValue());
      
      NodeList nld = XmlUtils.
                      getChildElementsByTagName(kc, 
                                                "data");
      
      // Testing data. Validity to build a symmetric array. 
      if (nld.getLength() != length) {
        // A negative length always fails this test, because getLength() is never below zero, so
        // the array below is never created with a negative size.
        return false;
      }
      data = new String[length];
      for (int j=0; j<nld.getLength(); j++) {
        att = ( (Element)nld.item(j) ).
                                    getAttributeNode("value");
        if (att == null) {
          return false;
        }
        data[j] = att.getNodeValue();
      }
      dModel.addCodes(key, data); 
    }
    return true;
  }

  /**   Used to rebuild the symmetrical arrays of numeric and string data.
   * 
   * The typical structure read:
   * 
   * <elem key="...">
   *   <array valid="true" length="2">
   *     <data value="..."/>
   *     <data value="..."/>
   *   </array>
   *   <array valid="false"/>
   * </elem>
   * 
   * For each key, a Vector of String arrays (null for invalid arrays)
   * is put into the given table.
   */
  protected boolean rebuildData(Element elem, Hashtable hdata) {

    // Vector result.
    Vector vecd = null;
    
    // Elements.
    String key = null;
    String[] data = null;
    int length = 0;
    
    // Def. attributes & elements.
    Attr att = null;

    Element vele = null;
    Element varr = null;
    
    // Retrieve the children, not the string items.
    NodeList nl = XmlUtils.getChildElementsByTagName(elem, 
                                              "elem");
    for (int i=0; i<nl.getLength(); i++) {
      vele = (Element)nl.item(i);
      
      att = vele.getAttributeNode("key");
      if (att == null) {
        return false;
      }

      key = att.getNodeValue();
      vecd = new Vector();

      NodeList nld = XmlUtils.
                  getChildElementsByTagName(vele, 
                                      "array");
      for (int j=0; j<nld.getLength(); j++) {
        varr = (Element)nld.item(j);
        
        att = varr.getAttributeNode("valid");
        if (att == null) {
          return false;
        }
        // Boolean.valueOf is true only for "true" (any case). Every other value gives a null
        // entry, the same as "false".
        if ( Boolean.valueOf(att.getNodeValue()).booleanValue() ) {
          att = varr.getAttributeNode("length");
          if (att == null) {
            return false;
          }
          length = Integer.parseInt(att.getNodeValue());          
          NodeList nldd = XmlUtils.
                         getChildElementsByTagName(varr, 
                                             "data");

          // Testing data. Validity to build a symmetric array. 
          if (nldd.getLength() != length) {
            return false;
          }
          
          // Numeric arrays are also restored as String arrays, so NaN comes back as
          // SYM_NOT_AVAILABLE.
          data = new String[length];
          
          for (int w=0; w<nldd.getLength(); w++) {
            att = ( (Element)nldd.item(w) ).
                                    getAttributeNode("value");
            if (att == null) {
              return false;
            }
            data[w] = att.getNodeValue();
          }
          vecd.addElement(data);  
        } else {
          vecd.addElement(null);
        }
      }
      // A key that appears twice replaces the Vector of its earlier "elem".
      hdata.put(key, vecd);
    }
    return true;
    
  }

  
  /**     
   * Used to rebuild the column information and the column indexes.
   * 
   * The typical structure read:
   * 
   * <elem key="..." index="0*2*">
   *    <columnthemedatainfo classname="..." .../>
   *    <columnthemedatainfo classname="..." .../>
   * </elem>
   * 
   * For each key, an IntVector of indexes is put into 'index' and a
   * Vector of ColumnThemeDataInformation into 'info'.
   */
  protected boolean rebuildInfo(Element elem, Hashtable info, Hashtable index) {

    // Vectors and elements.
    IntVector vecidx = null;
    StringTokenizer strtk = null;
    Vector vecctdi = null;
    
    // Def. attributes & elements.
    Attr att = null;
    String key = null;
    
    Element vele = null;
    
    // Retrieve the children, not the string items.
    NodeList nl = XmlUtils.getChildElementsByTagName(elem, "elem");
    for (int i = 0; i < nl.getLength(); i++ ) {
      vele = (Element)nl.item(i);
      
      // Retrieve the key.
      att = vele.getAttributeNode("key");      
      if(att == null) {
        return false;
      }
      key = att.getNodeValue();
      
      // Retrieve the index.
      att = vele.getAttributeNode("index");      
      if(att == null) {
        return false;
      }
      vecidx = new IntVector();
      strtk = new StringTokenizer(att.getNodeValue(), "*");
      while(strtk.hasMoreTokens()) {
        // A token that is not an integer throws NumberFormatException, which is not caught here.
        vecidx.addElement(Integer.parseInt(strtk.nextToken()));  
      }
      // A key that appears twice replaces both the index and the info of its earlier "elem".
      index.put(key, vecidx);
      
      // Rebuild ColumnThemeDataInformation.
      vecctdi = new Vector();
      NodeList nlctdi = XmlUtils.getChildElementsByTagName(vele, 
                          "columnthemedatainfo");
      
      for(int j=0; j<nlctdi.getLength(); j++) {
        
        // Determining and instanciating the correspondent Persister to
        // restore the ctdi object from the Xml file.
        ColumnThemeDataInformationPersister ctdiP = null;
        try {
          // A missing "classname" attribute throws NullPointerException here, which the catch
          // below turns into false. Loading without initialization runs no static code before the
          // type check.
          Class ctdiClass = Class.forName(
                  ( (Element)nlctdi.item(j) ).getAttributeNode("classname").getNodeValue(),
                  false, DefaultThemeDataModelPersister_v10.class.getClassLoader());
          // Only persister classes may be instantiated from the file.
          if (!ColumnThemeDataInformationPersister.class.isAssignableFrom(ctdiClass)) {
            return false;
          }
          // This needs an accessible no-argument constructor. Any failure to create the instance
          // is caught below.
          ctdiP = (ColumnThemeDataInformationPersister)ctdiClass.newInstance(); 
        } catch ( Throwable t ) {
          return false;
        }
        
        // Restoring the ctdi object.
        ColumnThemeDataInformation ctdi = 
          ctdiP.restoreColumnThemeDataInformation((Element)nlctdi.item(j));
        if( ctdi == null ) {
          return false;
        }
        vecctdi.addElement(ctdi);
        
      }
      info.put(key, vecctdi);
    }
    return true;
    
  }



  /**   
   * Restore <code>ThemeDataModel</code> using the 
   * DefaultThemeDataModel. This persister can read the current
   * version.
   */  
  public Object restore(Element elem) {

    // Create the object.
    model = new DefaultThemeDataModel();
        
    // Parameter and Container : these methods build the model. 
    // 1. Parameter
    Attr att = elem.getAttributeNode("parameter");
    if (att == null) {
      return null;
    }
    model.setParameter(att.getNodeValue());
    // 2. Container
    att = elem.getAttributeNode("containerKey");
    if (att == null) {
      return null;
    }
    String ckey = att.getNodeValue();
    att = elem.getAttributeNode("containerCode");
    if (att == null) {
      return null;
    }
    model.setContainer(ckey, att.getNodeValue());

    // Restore CODES data. 
    Element codes = null;
    // Only direct children are searched, and if several share the name, the last one wins.
    NodeList nl = elem.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if( nl.item(i).getNodeName().equals("codes") ) {
        codes = (Element)nl.item(i);      
      }
    }

    // If no correct result.
    if (codes == null) {
      return null;
    }
    // Codes go into the model before any column data is added.
    if (rebuildCodes(codes, model) == false) {
      return null;
    }
    
    // Restore NUMERIC-INFO & NUMERIC-DATA.
    Element numericdata = null;
    nl = elem.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("numericdata")) {
        numericdata = (Element)nl.item(i);
      }
    }
    // If no correct result.
    if (numericdata == null) {
      return null;
    }
    Element info = null;
    nl = numericdata.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if( nl.item(i).getNodeName().equals("info") ) {
        info = (Element)nl.item(i);      
      }
    }
    // If no correct result.
    if (info == null) {
      return null;
    }
    Hashtable vhinfo = new Hashtable();
    Hashtable vhindex = new Hashtable();
    if (rebuildInfo(info, vhinfo, vhindex) == false) {
      return null;
    }
    Element data = null;
    nl = numericdata.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if ( nl.item(i).getNodeName().equals("data") ) {
        data = (Element)nl.item(i);      
      }
    }
    // If no correct result.
    if (data == null) {
      return null;
    }
    Hashtable vhdata = new Hashtable();
    if (rebuildData(data, vhdata) == false) {
      return null;
    }

    // Restore STRING-INFO & STRING-DATA. 
    Element stringdata = null;
    nl = elem.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("stringdata")) {
        stringdata = (Element)nl.item(i);
      }
    }
    // If no correct result.
    if (stringdata == null) {
      return null;
    }
    info = null;
    nl = stringdata.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("info")) {
        info = (Element)nl.item(i);      
      }
    }
    // If no correct result.
    if (info == null) {
      return null;
    }
    Hashtable shinfo = new Hashtable();
    Hashtable shindex = new Hashtable();
    if (rebuildInfo(info, shinfo, shindex) == false) {
      return null;
    }
    data = null;
    nl = stringdata.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals( "data" )) {
        data = (Element)nl.item(i);      
      }
    }
    // If no correct result.
    if (data == null) {
      return null;
    }
    Hashtable shdata = new Hashtable();
    if (rebuildData(data, shdata) == false) {
      return null;
    }
    
    // Rebuilds the object with stored data.
    String skey = null;
    int length = 0;
    Enumeration enumeration = null;
    
    // Keys are taken only from the two info tables. A key found only in a data table is never
    // restored.
    Vector vKey = new Vector();  // with string && numerical data. 
    enumeration = vhinfo.keys();
    while (enumeration.hasMoreElements()) {
      skey = (String)enumeration.nextElement();
      if (vKey.contains(skey) == false) {
        vKey.addElement(skey);
      }
    }
    enumeration = shinfo.keys();
    while (enumeration.hasMoreElements()) {
      skey = (String)enumeration.nextElement();
      if (vKey.contains(skey) == false) {
        vKey.addElement(skey);
      } 
    }
    
    Vector vinfo = null;
    Vector vdata = null;
    IntVector vidx = null;
    Vector sinfo = null;
    Vector sdata = null;
    IntVector sidx = null;
    boolean find = false;
    
    enumeration = vKey.elements();
    while (enumeration.hasMoreElements()) {

      skey = (String)enumeration.nextElement();
            
      vidx = (IntVector)vhindex.get(skey); 
      sidx = (IntVector)shindex.get(skey);
      
      // length is the total number of columns for the key. Positions 0 to length-1 should each
      // appear in exactly one index vector.
      length = 0;
      if (vidx != null) {
        length += vidx.size(); 
      }
      if (sidx != null) {
        length += sidx.size();        
      }
      
      // Columns are added in position order. For example, numeric index "0*2*" and string index
      // "1*" give length 3: numeric j=0, then string j=0, then numeric j=1. An index of length or
      // more is never reached, so numeric "0*5*" adds only position 0.
      for (int i=0; i<length; i++) {
        
        find = false;
        
        // Number data. NEVER CHANGE THIS PRIORITY !!!!!!!!!!!!!!!
        if (vidx != null) {
          for (int j=0; j<vidx.size(); j++) {
            if (vidx.elementAt(j) == i) {
              vinfo = (Vector)vhinfo.get(skey);
              // The data Vector must hold at least as many arrays as the info Vector for this key,
              // since both are read at the same j.
              vdata = (Vector)vhdata.get(skey);
              model.addColumnData( skey, 
                                   (ColumnThemeDataInformation)vinfo.elementAt(j), 
                                   (String[])vdata.elementAt(j) );
              find = true;
              break;
            }
          }
        }
        
        // String data.
        if( find == false && sidx != null ) {
          for(int j=0; j<sidx.size(); j++) {
            if(sidx.elementAt(j) == i) {
              sinfo = (Vector)shinfo.get(skey);
              sdata = (Vector)shdata.get(skey);
              model.addColumnData( skey, 
                      (ColumnThemeDataInformation)sinfo.elementAt(j), 
                      (String[])sdata.elementAt(j) );
              break;
            }
          }
        }
      }
    }
    // The numeric column shown; files without it show the first one.
    if (elem.hasAttribute("currentdata") && !model.infoFloatData.isEmpty()) {
      model.setCurrentNameData(elem.getAttribute("currentdata"));
    }
    return model;

  }
  
  /**
   * Returns null when restore rejects the element.
   */
  public ThemeDataModel restoreThemeDataModel(Element elem) {
    return (ThemeDataModel)restore(elem);
  }

}
