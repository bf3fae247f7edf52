package j3.theme.geodata;

import j3.geodata.PointLayer;
import j3.geodata.PolygonLayer;
import j3.geodata.PolylineLayer;
import j3.geodata.VectorLayer;
import j3.geodata.manage.GeoLayerSetNotFoundException;
import j3.geodata.manage.LocalLayerSetManagerPersister;
import j3.util.Layer;
import j3.util.XmlUtils;
import j3.util.ui.layertree.LayerNode;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Saves the theme layer set as one "locallayersetmanager" element. It holds the element of the
 * wrapped layer set manager, then a "tlayer" list with one entry per ThemeLayer. On restore, the
 * persister class named in each "classname" attribute is created by reflection.
 */
public class LocalLayerSetManagerPersister_v10 implements LocalLayerSetManagerPersister {

  /** LocalLayerSetManager to persist */
  private LocalLayerSetManager localLayerSetManager = null;

  /**
   * Constructor for buildXmlElement and restoreLocalLayerSetManager
   * 
   * @param llsm
   *          LocalLayerSetManager to persist or 'clean' ( clean private object )
   */
  LocalLayerSetManagerPersister_v10(LocalLayerSetManager llsm) {
    localLayerSetManager = llsm;
  }

  /**
   * Constructor for restore
   */
  public LocalLayerSetManagerPersister_v10() {
  }

  /**
   * Creates object's element.
   * 
   * @param doc
   *          XML document
   * @return Element for persistence
   */
  public Element buildXmlElement(Document doc) {
    Element root = doc.createElement("locallayersetmanager"); // create element
    Attr clsn = doc.createAttribute("classname"); // create attribute
    // Restore passes this name to Class.forName, so renaming or moving this class stops saved
    // documents from loading.
    clsn.setNodeValue(this.getClass().getName()); // name of Persister instance
    root.setAttributeNode(clsn); // set attribute
    // call to build current 'element'
    root.appendChild(localLayerSetManager.layerSetMgr.getPersister().buildXmlElement(
        doc));
    // call the Persister of each ThemeLayer (root for save list)
    Element tlayer = doc.createElement("tlayer"); // create root for save list
    Enumeration enumeration = localLayerSetManager.themeLayer.elements();
    while (enumeration.hasMoreElements()) {
      tlayer.appendChild(((ThemeLayer) enumeration.nextElement()).getThemeLayerPersister()
          .buildXmlElement(doc));
    }
    root.appendChild(tlayer);
    return root;
  }

  /**
   * Restores object's element.
   * 
   * @param elem
   *          Element for persistence
   * @return Object restored
   */
  public Object restore(Element elem) {
    // Always returns null; the manager is restored through restoreLocalLayerSetManager instead.
    return null;
  }

  /**
   * Restores object's element.
   * 
   * @param root
   *          Element for persistence
   * @param llsm
   *          LocalLayerSetManager
   * @return LocalLayerSetManager restored
   */
  public j3.geodata.manage.LocalLayerSetManager restoreLocalLayerSetManager(Element root,
      j3.geodata.manage.LocalLayerSetManager llsm) throws GeoLayerSetNotFoundException {
    // The manager passed in must be the theme subclass, or this cast throws ClassCastException.
    localLayerSetManager = (LocalLayerSetManager) llsm;

    /*******************************************************************
     * Check of compatibility between current context and context saved
     *******************************************************************/

    // Create list of 'ThemeData'
    Vector cKey = new Vector();
    Enumeration contentKeys = localLayerSetManager.themeData.getContentKeys();
    while (contentKeys.hasMoreElements()) {
      cKey.addElement(contentKeys.nextElement());
    }
    Object[] objl = cKey.toArray();
    String[] ccKey = new String[objl.length];
    for (int i = 0; i < objl.length; i++) {
      // Every content key must be a String, or this cast throws ClassCastException.
      ccKey[i] = (String) objl[i];
    }
    // Backup of layerSetMgr and get the one of the GeoDataBase
    j3.geodata.manage.LocalLayerSetManager bckLayerSetMgr = localLayerSetManager.layerSetMgr;
    // Swaps in the GeoDataBase's manager only for the duration of verifyLayerSetVector. Both exits
    // below put the saved field back.
    localLayerSetManager.layerSetMgr = localLayerSetManager.layerSetMgr.getGeoDataBase()
        .getLocalLayerSetManager();
    // Verify compatibility between the current layerSetMgr (field)
    // and the 'ThemeData' of ThemeGeoData
    if (!localLayerSetManager.verifyLayerSetVector(ccKey, localLayerSetManager.themeData
        .getContainerKey())) {
      localLayerSetManager.layerSetMgr = bckLayerSetMgr;
      // Null means the saved context does not match. Only the field swap has happened so far, and
      // it has been undone.
      return null;
    }
    localLayerSetManager.layerSetMgr = bckLayerSetMgr; // restore field

    /**********************************************************************************
     * LayerSetManager restored
     * restore LocalLayerSetManagerPersister and call restoreLocalLayerSetManager()
     **********************************************************************************/

    LocalLayerSetManagerPersister llsmP = null;
    // A missing element, missing attribute, unknown class or failed cast all end up here and give
    // null.
    try {
      llsmP = Class.forName(
          ((Element) XmlUtils.getChildElementsByTagName(root, "locallayersetmanager").item(0))
              .getAttributeNode("classname").getNodeValue(), false, LocalLayerSetManagerPersister_v10.class.getClassLoader()).asSubclass(LocalLayerSetManagerPersister.class).newInstance();
    } catch (Throwable t) {
      return null;
    }

    // A null from the nested restore aborts before the theme layer list is cleared.
    if (llsmP.restoreLocalLayerSetManager((Element) XmlUtils.getChildElementsByTagName(root,
        "locallayersetmanager").item(0), localLayerSetManager.layerSetMgr) == null) {
      return null;
    }

    /***************************************************************************************
     * Restore LayerSet of this LocalLayerSetManager
     * ( both 'selected' and 'available' of LocalLayerSetManager
     * ***************************************************************************************/

    localLayerSetManager.themeLayer.removeAllElements(); // clean ThemeLayer Vector
    Element tlayer = null;
    NodeList nl = root.getChildNodes();
    // Looks only at direct children; if several "tlayer" elements exist, the last one wins.
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeName().equals("tlayer")) {
        tlayer = (Element) nl.item(i);
      }
    }
    if (tlayer == null) {
      // Without a list, the manager comes back with no theme layers. The layer sets are untouched
      // and buildGeoLayerSelected is not called.
      return localLayerSetManager;
    }

    // Adjust 'selected' and 'available' of LayerSetManager
    Layer[] sell = null;
    Layer[] aval = null;
    // get both 'selected' and 'available' of LocalLayerSetManager
    Vector selected = localLayerSetManager.layerSetMgr.selected();
    Vector available = localLayerSetManager.layerSetMgr.available();
    // Every entry in both lists must be a LayerNode. The positions in these arrays line up with
    // sell and aval, so the indices from findLayer map back to the nodes.
    LayerNode[] selln = new LayerNode[selected.size()];
    for (int i = 0; i < selected.size(); i++) {
      selln[i] = (LayerNode) selected.elementAt(i);
    }
    LayerNode[] avaln = new LayerNode[available.size()];
    for (int i = 0; i < available.size(); i++) {
      avaln[i] = (LayerNode) available.elementAt(i);
    }
    sell = new Layer[selln.length];
    for (int i = 0; i < selln.length; i++) {
      sell[i] = selln[i].getRefLayer();
    }
    aval = new Layer[avaln.length];
    for (int i = 0; i < avaln.length; i++) {
      aval[i] = avaln[i].getRefLayer();
    }
    nl = XmlUtils.getChildElementsByTagName(tlayer, "themelayer");
    for (int i = 0; i < nl.getLength(); i++) {
      ThemeLayerPersister tlP = null;
      try {
        tlP = Class.forName(
            ((Element) nl.item(i)).getAttributeNode("classname").getNodeValue(), false, LocalLayerSetManagerPersister_v10.class.getClassLoader()).asSubclass(ThemeLayerPersister.class).newInstance();
      } catch (Throwable t) {
        // An entry whose persister cannot be created is skipped; the remaining entries are still
        // processed.
        continue;
      }
      // find layer (both selected and available of layerSetMgr)
      int selidx = tlP.findLayer((Element) nl.item(i), sell);
      int avaidx = tlP.findLayer((Element) nl.item(i), aval);
      // Only layers found in the available list are wrapped. A layer found only in the selected
      // list is left as it is.
      if (avaidx != -1) {
        LayerNode nlna = null;
        // A matched available layer must be a VectorLayer, and this cast is not caught. Other
        // vector subtypes leave nlna null and are skipped.
        VectorLayer vla = (VectorLayer) aval[avaidx];
        if (vla instanceof PolygonLayer) {
          vla = new PolygonThemeLayer((PolygonLayer) vla, localLayerSetManager.themeData);
          nlna = new LayerNode(vla);
        } else if (vla instanceof PolylineLayer) {
          vla = new PolylineThemeLayer((PolylineLayer) vla, localLayerSetManager.themeData);
          nlna = new LayerNode(vla);
        } else if (vla instanceof PointLayer) {
          vla = new PointThemeLayer((PointLayer) vla, localLayerSetManager.themeData);
          nlna = new LayerNode(vla);
        }
        // restore ThemeLayer settings into 'vla'
        if (nlna != null
            && tlP.restoreThemeLayer((Element) nl.item(i), (ThemeLayer) vla,
                localLayerSetManager.themeData) != null) {
          // adjust available and selected
          int j = available.indexOf(avaln[avaidx]);
          available.removeElementAt(j);
          available.add(j, nlna); // add new Layer
          localLayerSetManager.themeLayer.addElement(vla);
          if (selidx != -1) {
            // The selected list gets its own LayerNode copy, with drawable taken from the
            // referenced layer.
            LayerNode lnls = (LayerNode) nlna.clone();
            lnls.setDrawable(lnls.getRefLayer().isDrawable());
            // A non-empty parentId marks the node as not inside the default parent.
            if (!lnls.getRefLayer().getParentId().equals("")) {
              lnls.setInsideDefaultParentId(false);
            }
            j = selected.indexOf(selln[selidx]);
            selected.removeElementAt(j);
            selected.add(j, lnls); // add new Layer
          }
        }
      }
    }
    // Rebuilt once, after all replacements are done.
    localLayerSetManager.layerSetMgr.buildGeoLayerSelected();
    return localLayerSetManager;
  }
}
