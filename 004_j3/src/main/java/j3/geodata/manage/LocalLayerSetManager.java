/*
 * Keeps the layer lists shown to a user of a geodata base: user-added layers, system layers, the
 * raster layers among them, the current vector set's available layers, and the ordered selection.
 * Loading a vector or raster layer set through GeoDataBase fills these lists, and releasing it
 * removes the matching nodes by id. buildGeoLayerSelected turns the selection into a cached
 * GeoLayer array, and the geo-info queries and parseSelectedGeoLayer read only that cache, so
 * every change to selected must be followed by a rebuild. The inner LayerUtils applies edits to
 * the referenced layers and reports whether the change is visible.
 */
package j3.geodata.manage;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.GeoLayer;
import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.mathmodel.util.ui.GridLayer;
import j3.util.BorderedLayer;
import j3.util.GraphicLayer;
import j3.util.Layer;
import j3.util.TransparencyLayer;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.LayerChooser;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.query.QueryLayer;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScaleLayer;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class LocalLayerSetManager implements LockLayerSet {
  GeoDataBase geoDB = null;
  VectorGeoLayerSet vlSet = null;
  RasterGeoLayerSet rlSet = null;
  /**
   * Nodes added by addExternalLayers, at most one per id.
   */
  Vector user = null;
  /**
   * Nodes from addSystemLayerNodes plus the nodes of each loaded raster set.
   */
  Vector system = null;
  /**
   * Nodes of the current raster set only; releasing that set removes entries with their ids from
   * selected and system, then clears this list.
   */
  Vector raster = null;
  /**
   * Nodes for the current vector set's available layers, cleared when that set is released.
   */
  Vector available = null;
  /**
   * Ordered selection; front entries are tried first by the geo-info queries because the cache
   * keeps this order.
   */
  Vector selected = null;
  private LayerUtils layerUtils = null;
  /**
   * Cache built from selected; null when selected holds no non-group layer.
   */
  private GeoLayer[] geoLayers = null;    

  /**
   * Each update method changes the referenced layer first and then returns true only when the node
   * is selected and drawable. The layer is cast to the interface the method needs, so a node of
   * another kind throws ClassCastException.
   */
  private class LayerUtils implements LayerNodeUtils  {


    /**
     * Builds layers from the chosen files and appends a node for each whose id is not yet in user;
     * returns false when nothing was built or every id was already present. Example: built ids A
     * and B, with A already in user, add only B and return true.
     */
    public boolean addExternalLayers(LayerChooser.LayerFile[] layerFile) {
      Layer ll = null;
      LayerNode ln = null;
      LayerNode lnu = null;
      Vector llayer = geoDB.buildLayer(layerFile);
      if (llayer.isEmpty())  return false;
      boolean skip = false;
      boolean added = false;
      Enumeration enumeration = llayer.elements();
      while(enumeration.hasMoreElements()) {
        skip = false;
        ll = (Layer) enumeration.nextElement();
        // The scan also sees nodes appended earlier in this loop, so two built layers sharing an
        // id add only the first.
        for (Enumeration enumu = user.elements();enumu.hasMoreElements();) {
          lnu = (LayerNode)enumu.nextElement();
          if (lnu.getId().equals(ll.getId())) {
            skip = true;
            break;
          }
        }
        if (!skip) {
          ln = new LayerNode(ll);
          ln.setDrawable(ll.isDrawable());
          user.addElement(ln);
          added = true;
        }
      }
      return added;
    }


    /**
     * Each node copies its layer's drawable flag; with verifyPI, a layer whose parent id is not
     * empty is marked as not inside the default parent.
     */
    private Vector toLayerNodes(Enumeration enumeration, boolean verifyPI) {
      Vector llayer = new Vector(30,10);
      Layer ll = null;
      LayerNode ln = null;
      while (enumeration.hasMoreElements()) {
        ll = (Layer) enumeration.nextElement();
        ln = new LayerNode(ll);
        ln.setDrawable(ll.isDrawable());
        if (verifyPI)
          if (!ll.getParentId().equals(""))
            ln.setInsideDefaultParentId(false);
        llayer.addElement(ln);
      }
      return llayer;
    }


    /**
     * Matches by id, not by identity, and reads the drawable flag of the selected node's layer; if
     * several selected nodes share the id, any drawable one gives true.
     */
    private boolean isSelectedAndDrawable(LayerNode ln) {
      LayerNode cln = null;
        for (Enumeration enumeration = selected.elements();
             enumeration.hasMoreElements();) {
          cln = (LayerNode)enumeration.nextElement();
          if (ln.getId().equals(cln.getId()))
            if (cln.getRefLayer().isDrawable())
              return true;
        }
      return false;
    }

    /**
     * Keeps selection order, skips group layers and casts the rest to GeoLayer; returns null
     * rather than an empty array when nothing remains.
     */
    private GeoLayer[] buildGeoLayers(Vector list) {
      if (list.isEmpty()) return null;
      LayerNode ln = null;
      Vector llayer = new Vector();
      for (Enumeration enumeration = list.elements();
           enumeration.hasMoreElements();) {
        ln = (LayerNode)enumeration.nextElement();
        if (!ln.getRefLayer().isGroup())
            llayer.addElement(ln.getRefLayer());
      }
      if (llayer.isEmpty()) return null;
      Object[] olist = llayer.toArray();
      GeoLayer[] glist = new GeoLayer[olist.length];
      for (int i = 0; i < olist.length; i++)
        glist[i] = (GeoLayer)olist[i];
      return glist;
    }

    /**
     * The active query is cleared in every case, but its result is passed on only when the node is
     * visible.
     */
    public boolean removeQuery(LayerNode layerNode) {
      QueryLayer ll = null;
      ll = (QueryLayer) layerNode.getRefLayer();
      if (!isSelectedAndDrawable(layerNode)) {
        ll.cleanActiveQuery();
        return false;
      }
      else
        return ll.cleanActiveQuery();
    }

    /**
     * Turns drawing off for each node and its layer and resets per-kind state; a layer that is
     * both a QueryLayer and a LabelLayer gets both resets. A null array is ignored.
     */
    public void restoreModified(LayerNode[] modifiedLayersList) {
      if (modifiedLayersList == null) return;
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
          "---------restoreModified");
      Layer ll = null;
      for (int i = 0; i < modifiedLayersList.length; i++) {
        Logger.getLogger("j3.geodata.data").log(Priority.WARN,
            modifiedLayersList[i].toString());
        ll = modifiedLayersList[i].getRefLayer();
        ll.setDrawable(false);
        modifiedLayersList[i].setDrawable(false);
        if (ll instanceof QueryLayer)
          ((QueryLayer)ll).cleanActiveQuery();
        if (ll instanceof ScaleLayer)
          ((ScaleLayer)ll).setScaleProvider(null);
        if (ll instanceof LabelLayer)
          ((LabelLayer)ll).cleanLabel();
      }
    }

    /**
     * Same pattern as the other setters: the border flag is applied even to hidden layers, and the
     * result only tells the caller whether to redraw.
     */
    public boolean updateBorderedLayer(LayerNode layerNode,
        boolean bord) {
      BorderedLayer ll = (BorderedLayer) layerNode.getRefLayer();
      ll.setBordered(bord);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    public boolean updateGraphicDescriber(LayerNode layerNode,
        GraphicDescriber gd) {
      GraphicLayer ll = (GraphicLayer) layerNode.getRefLayer();
      ll.setGraphicDescriber(gd);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    /**
     * Three overloads act on the same GridLayer: bounds visibility, view style, and the model
     * describer.
     */
    public boolean updateGridLayer(LayerNode layerNode, boolean show) {
      GridLayer ll = (GridLayer) layerNode.getRefLayer();
      ll.showGridBounds(show);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    public boolean updateGridLayer(LayerNode layerNode, int style) {
      GridLayer ll = (GridLayer) layerNode.getRefLayer();
      ll.updateViewStyle(style);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    public boolean updateGridLayer(LayerNode layerNode, DataMathModelDescriber dDesc) {
      GridLayer ll = (GridLayer) layerNode.getRefLayer();
      ll.updateDataMathModelDescriber(dDesc);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    /**
     * The label is rebuilt even when the layer is hidden, so it is current once shown again;
     * rebuildLabel's result is returned only when visible.
     */
    public boolean updateLabelLayer(LayerNode layerNode) {
      LabelLayer ll = (LabelLayer)layerNode.getRefLayer();
      if (!isSelectedAndDrawable(layerNode)) {
        ll.rebuildLabel();
        return false;
      }
      else
        return ll.rebuildLabel();
    }

    /**
     * Index array and both type codes are passed to the layer unchanged.
     */
    public boolean updateQueryLayer(LayerNode layerNode, int[][] indexs,
                                    int typeQuery, int typeShow) {
        QueryLayer ll = (QueryLayer) layerNode.getRefLayer();
        if (!isSelectedAndDrawable(layerNode)) {
          ll.updateQuery(indexs,typeQuery,typeShow);
          return false;
        }
        else
          return ll.updateQuery(indexs,typeQuery,typeShow);
    }

    public boolean updateScaleDataProvider(LayerNode layerNode,
        ScaleDataProvider scaleDataProvider) {
      ScaleLayer ll = (ScaleLayer)layerNode.getRefLayer();
      ll.setScaleProvider(scaleDataProvider);
      if (!isSelectedAndDrawable(layerNode)) return false;
      else return true;
    }

    /**
     * Copies each node's drawable flag to its layer, replaces the whole selection with these nodes
     * (null empties it), then switches off the modified nodes. Because restoreModified runs last,
     * a node in both lists ends up not drawable. Always returns true.
     */
    public boolean updateSelected(LayerNode[] updatedLayersList,
                                  LayerNode[] modifiedLayersList_) {
      boolean flag = false;
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                                              "---------updateSelected");
      if (updatedLayersList != null)
        for (int i = 0; i < updatedLayersList.length; i++) {
          flag = true;
          Logger.getLogger("j3.geodata.data").log(Priority.WARN,
              updatedLayersList[i].toString());
          updatedLayersList[i].getRefLayer().setDrawable(updatedLayersList[i].
              isDrawable());
        }
      setSelectedLayerNodes(updatedLayersList);
      restoreModified(modifiedLayersList_);
      return true;
    }

    public boolean updateTransparentLayer(LayerNode layerNode, boolean trans) {
      TransparencyLayer ll = (TransparencyLayer) layerNode.getRefLayer();
      ll.setTransparent(trans);
      if (!isSelectedAndDrawable(layerNode)) {
        return false;
      }
      else {
        return true;
      }
    }
  }

/**
 * All five lists start empty; geoLayers stays null until the first rebuild.
 */
protected LocalLayerSetManager(GeoDataBase gdb) {
    geoDB = gdb;
    layerUtils = new LayerUtils();
    user = new Vector(5,5);
    system = new Vector(5,5);
    raster = new Vector(5,5);
    available = new Vector(30,10);
    selected = new Vector(30,10);
  }

  /**
   * Leaves geoDB, layerUtils and every list null; the methods here read them without null checks.
   */
  protected LocalLayerSetManager() {}


  /**
   * If a node with the same id is already selected, only the stored node's and its layer's
   * drawable flags change and the cache is not rebuilt, since queries read isDrawable on each
   * call. Otherwise the given node goes to the front of the selection, so the queries try it
   * first.
   */
  public void addSelectedLayerNodes(LayerNode lnode, boolean draw) {
    for (Enumeration enumeration = selected.elements();
         enumeration.hasMoreElements(); ) {
      LayerNode ln = (LayerNode) enumeration.nextElement();
      if (lnode.getId().equals(ln.getId())) {
        ln.setDrawable(draw);
        ln.getRefLayer().setDrawable(draw);
        return;
      }
    }
    lnode.setDrawable(draw);
    lnode.getRefLayer().setDrawable(draw);
    // Same parent check as toLayerNodes with verifyPI.
    if (!lnode.getRefLayer().getParentId().equals(""))
      lnode.setInsideDefaultParentId(false);
    selected.insertElementAt(lnode,0);
    buildGeoLayerSelected();
  }


  /**
   * Adds ln to system unless its id is present, and with select appends it to the end of selected
   * unless that id is already selected. An id already in system can still be appended to selected.
   */
  public void addSystemLayerNodes(LayerNode ln, boolean select)  {
    LayerNode tmp = null;
    boolean find = false;
    for (Enumeration enumeration = system.elements();
         enumeration.hasMoreElements();) {
      tmp = (LayerNode)enumeration.nextElement();
      if (tmp.getId().equals(ln.getId())) {
        find = true;
        break;
      }
    }
    if (!find) system.addElement(ln);
    // Returning here skips the rebuild because selected is unchanged.
    if (!select) return;
    find = false;
    for (Enumeration enumeration = selected.elements();
         enumeration.hasMoreElements();) {
      tmp = (LayerNode)enumeration.nextElement();
      if (tmp.getId().equals(ln.getId())) {
        find = true;
        break;
      }
    }
    if (find) return;
    selected.addElement(ln);
    buildGeoLayerSelected();
  }


  /**
   * Returns the live list, so caller edits change this manager's state; selected() does the same.
   */
  public Vector available() {
    return available;
  }


  /**
   * Must follow every change to selected, or the queries see a stale set of layers.
   */
  public void buildGeoLayerSelected() {
    geoLayers = layerUtils.buildGeoLayers(selected);
  }

  /**
   * Delegates to the vector set; when none is loaded, returns an enumeration with no elements.
   * getExtra follows the same rule.
   */
  public Enumeration getAlarm() {
    if (vlSet != null)
      return vlSet.getAlarm();
    else
    return new Enumeration() {
      public boolean hasMoreElements() {return false;}
      public Object nextElement() {return null;}
    };
  }



  public Enumeration getAvailable() {
    return available.elements();
  }

  /**
   * Returns the stored nodes, and null rather than an empty array when there are none.
   */
  public LayerNode[] getAvailableLayerNodes() {
    if (available.isEmpty()) return null;
    Object[] lobj = available.toArray();
    LayerNode[] lln = new LayerNode[lobj.length];
    for (int i = 0; i < lobj.length; i++)
      lln[i] = (LayerNode)lobj[i];
    return lln;
  }

  /**
   * Unions the bounds of the selected drawable GeoLayers, skipping any with a NaN center. box
   * holds minX, minY, maxX, maxY, each starting at the opposite extreme. Example: bounds
   * (0,0,10,5) and (5,-2,10,4) give minX 0, minY -2, maxX 15, maxY 5, so the result is
   * (0,-2,15,7).
   */
  public Rectangle2D getBoundsSelectedDrawable() {
    if (selected.isEmpty())
      return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    LayerNode ln = null;
    Layer obj = null;
    Rectangle2D rect;
    double[] box = new double[]{Double.MAX_VALUE, Double.MAX_VALUE,
        -Double.MAX_VALUE, -Double.MAX_VALUE};
    Enumeration lrect = selected.elements();
    while (lrect.hasMoreElements()) {
      ln = (LayerNode)lrect.nextElement();
      obj = ln.getRefLayer();
      if (obj instanceof GeoLayer)
        if (((GeoLayer)obj).isDrawable()) {
          rect = ((GeoLayer)obj).getBounds();
          if (Double.isNaN(rect.getCenterX()) || Double.isNaN(rect.getCenterY()))
            continue;
          box[0] = Math.min(box[0], rect.getMinX());
          box[1] = Math.min(box[1], rect.getMinY());
          box[2] = Math.max(box[2], rect.getMaxX());
          box[3] = Math.max(box[3], rect.getMaxY());
        }
    }
    // A side still at its start value means no layer contributed, so it becomes NaN and the width
    // or height is NaN too, the same as for an empty selection.
    if (box[0] == Double.MAX_VALUE) box[0] = Double.NaN;
    if (box[1] == Double.MAX_VALUE) box[1] = Double.NaN;
    if (box[2] == -Double.MAX_VALUE) box[2] = Double.NaN;
    if (box[3] == -Double.MAX_VALUE) box[3] = Double.NaN;
    return new Rectangle2D.Double(box[0], box[1],
        box[2] - box[0],
        box[3] - box[1]);
  }

  /**
   * @return null se non sono presenti informazioni
   */
  public CompleteGeoInfo getCompleteGeoInfo(double x, double y, double w,
                                        double h, double[] otherInfo) {
    // Walks the cache in selection order, asks only drawable layers, and returns the first
    // non-null answer, tagged with the vector set's id when one is loaded.
    if (geoLayers == null) return null;
    CompleteGeoInfo info = null;
    for (int i = 0; i < geoLayers.length; i++)
      if (geoLayers[i].isDrawable()) {
        info = geoLayers[i].getCompleteGeoInfo(x, y, w, h,
                                           otherInfo);
        if (info != null) {
          if (vlSet != null) info.addId(vlSet.getId());
          return info;
        }
      }
    return null;
  }

  /**
   * Empty string when no raster set is loaded; the vector variant below does the same.
   */
  public String getCurrentRasterLayerSetKey() {
    if (rlSet == null) return "";
    return rlSet.getId();
  }

  public String getCurrentVectorLayerSetKey() {
    if (vlSet == null) return "";
    return vlSet.getId();
  }



  public Enumeration getExtra(String id) {
    if (vlSet != null)
      return vlSet.getExtra(id);
    else
      return new Enumeration() {
        public boolean hasMoreElements() {return false;}
        public Object nextElement() {return null;}
      };
  }

  public GeoDataBase getGeoDataBase() {
    return geoDB;
  }

  public GeoLayerSetInfo[] getGeoLayerSetInfoRaster() {
    return geoDB.loadGeoLayerSetInfoRaster();
  }

  public GeoLayerSetInfo[] getGeoLayerSetInfoVector() {
    return geoDB.loadGeoLayerSetInfoVector();
  }

  /**
   * Returns a fresh LayerUtils each call; it has no fields of its own and acts on this manager's
   * lists, so every instance behaves like layerUtils.
   */
  public LayerNodeUtils getLayerNodeUtils() {
    return new LayerUtils();
  }

  /**
   * Like getBoundsSelectedDrawable but over selected, user and system, and ignoring the drawable
   * flag. A layer found in several lists is harmless, since min and max are unchanged by repeats.
   */
  public Rectangle2D getMaxBounds() {
    if (selected.isEmpty() && user.isEmpty() && system.isEmpty())
      return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    LayerNode ln = null;
    Layer obj = null;
    Rectangle2D rect;
    double[] box = new double[]{Double.MAX_VALUE, Double.MAX_VALUE,
        -Double.MAX_VALUE, -Double.MAX_VALUE};
    Enumeration lrect = selected.elements();
    while (lrect.hasMoreElements()) {
      ln = (LayerNode)lrect.nextElement();
      obj = ln.getRefLayer();
      if (obj instanceof GeoLayer) {
        rect = ((GeoLayer)obj).getBounds();
        if (Double.isNaN(rect.getCenterX()) || Double.isNaN(rect.getCenterY()))
          continue;
        box[0] = Math.min(box[0],rect.getMinX());
        box[1] = Math.min(box[1],rect.getMinY());
        box[2] = Math.max(box[2],rect.getMaxX());
        box[3] = Math.max(box[3],rect.getMaxY());
      }
    }
    lrect = user.elements();
    while (lrect.hasMoreElements()) {
      ln = (LayerNode)lrect.nextElement();
      obj = ln.getRefLayer();
      if (obj instanceof GeoLayer) {
        rect = ((GeoLayer)obj).getBounds();
        if (Double.isNaN(rect.getCenterX()) || Double.isNaN(rect.getCenterY()))
          continue;
        box[0] = Math.min(box[0],rect.getMinX());
        box[1] = Math.min(box[1],rect.getMinY());
        box[2] = Math.max(box[2],rect.getMaxX());
        box[3] = Math.max(box[3],rect.getMaxY());
      }
    }
    lrect = system.elements();
    while (lrect.hasMoreElements()) {
      ln = (LayerNode)lrect.nextElement();
      obj = ln.getRefLayer();
      if (obj instanceof GeoLayer) {
        rect = ((GeoLayer)obj).getBounds();
        if (Double.isNaN(rect.getCenterX()) || Double.isNaN(rect.getCenterY()))
          continue;
        box[0] = Math.min(box[0],rect.getMinX());
        box[1] = Math.min(box[1],rect.getMinY());
        box[2] = Math.max(box[2],rect.getMaxX());
        box[3] = Math.max(box[3],rect.getMaxY());
      }
    }
    if (box[0] == Double.MAX_VALUE) box[0] = Double.NaN;
    if (box[1] == Double.MAX_VALUE) box[1] = Double.NaN;
    if (box[2] == -Double.MAX_VALUE) box[2] = Double.NaN;
    if (box[3] == -Double.MAX_VALUE) box[3] = Double.NaN;
    return new Rectangle2D.Double(box[0], box[1],
        box[2] - box[0],
        box[3] - box[1]);
  }

  /**
   * A new persister bound to this manager on each call.
   */
  public LocalLayerSetManagerPersister getPersister() {
    return new LocalLayerSetManagerPersister_v10(this);
  }



  /**
   * Returns what clone gives for each node instead of the stored nodes, and logs each one with its
   * drawable flag at WARN; null when nothing is selected.
   */
  public LayerNode[] getSelectedLayerNodes() {
    if (selected.isEmpty()) return null;
    Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                                            "----------getSelectedLayerNodes");
    Object[] lobj = selected.toArray();
    LayerNode[] lln = new LayerNode[lobj.length];
    for (int i = 0; i < lobj.length; i++) {
      lln[i] = (LayerNode)((LayerNode)lobj[i]).clone();
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
          lln[i].toString());
        Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                        String.valueOf(lln[i].isDrawable()));
    }

    return lln;
  }

  /**
 * @return null se non sono presenti informazioni
 */
public ServicesGeoInfo getServicesGeoInfo(double x, double y, double w,
                                      double h, double[] otherInfo) {
  // Same first-drawable-hit walk as getCompleteGeoInfo, without the id tag.
  if (geoLayers == null) return null;
  ServicesGeoInfo info = null;
  for (int i = 0; i < geoLayers.length; i++)
    if (geoLayers[i].isDrawable()) {
      info = geoLayers[i].getServicesGeoInfo(x, y, w, h,
                                         otherInfo);
      if (info != null) {
        return info;
      }
    }
  return null;
}

  /**
   * @return null se non sono presenti informazioni
   */
  public SimpleGeoInfo getSimpleGeoInfo(double x, double y, double w,
                                        double h, double[] otherInfo) {
    if (geoLayers == null) return null;
    SimpleGeoInfo info = null;
    for (int i = 0; i < geoLayers.length; i++)
      if (geoLayers[i].isDrawable()) {
        info = geoLayers[i].getSimpleGeoInfo(x, y, w, h,
                                           otherInfo);
        if (info != null) {
          return info;
        }
      }
    return null;
  }



  /**
   * Stored nodes, or null when empty; getUserLayerNodes below behaves the same way.
   */
  public LayerNode[] getSystemLayerNodes() {
    if (system.isEmpty()) return null;
    Object[] lobj = system.toArray();
    LayerNode[] lln = new LayerNode[lobj.length];
    for (int i = 0; i < lobj.length; i++)
      lln[i] = (LayerNode)lobj[i];
    return lln;
  }


  public LayerNode[] getUserLayerNodes() {
    if (user.isEmpty()) return null;
    Object[] lobj = user.toArray();
    LayerNode[] lln = new LayerNode[lobj.length];
    for (int i = 0; i < lobj.length; i++)
      lln[i] = (LayerNode)lobj[i];
    return lln;
  }


  public boolean isRasterLayerSetLoaded() {
    return (rlSet != null);
  }


  public boolean isVectorLayerSetLoaded() {
    return (vlSet != null);
  }


  /**
   * When the base reports the set as already locked, the warning is logged, tmpRlSet stays null
   * and false is returned. The current raster set is released only after a new one is obtained, so
   * a failed load keeps the old one.
   */
  public boolean loadRasterLayerSet(String key) {
    final String methodid = getClass().getName() + ":loadRasterLayerSet";
    GeoLayerSet tmpRlSet = null;
    try {
      tmpRlSet = geoDB.getRasterLayerSet(key,this);
    }
    catch (AlreadyLayerSetLockedException e) {
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                                                new StringBuffer()
                                                .append(methodid)
                                                .append(" '").append(key)
                                                .append("' layer set gia' caricato").toString());

    }
    if (tmpRlSet == null) return false;
    if (rlSet != null) releaseCurrentRasterLayerSet();
    rlSet = (RasterGeoLayerSet)tmpRlSet;
    Vector avail;
    // These nodes go into both system and raster, so a later release can find the system entries
    // by id.
    avail = layerUtils.toLayerNodes(rlSet.getAvailable(),false);
    system.addAll(avail);
    raster.addAll(avail);
    // A second, separate set of nodes for the same layers, with the parent check, is appended to
    // the selection after any existing entries.
    Vector sel = layerUtils.toLayerNodes(rlSet.getAvailable(),true);
    selected.addAll(sel);
    buildGeoLayerSelected();
    return true;
  }


  /**
   * Same locking and release order as loadRasterLayerSet.
   */
  public boolean loadVectorLayerSet(String key) {
    final String methodid = getClass().getName() + ":loadVectorLayerSet";
    GeoLayerSet tmpVlSet = null;
    try {
      tmpVlSet = geoDB.getVectorLayerSet(key,this);
    }
    catch (AlreadyLayerSetLockedException e) {
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                                                new StringBuffer()
                                                .append(methodid)
                                                .append(" '").append(key)
                                                .append("' layer set gia' caricato").toString());

    }
    if (tmpVlSet == null) return false;
    if (vlSet != null) releaseCurrentVectorLayerSet();
    vlSet = (VectorGeoLayerSet)tmpVlSet;
    available.addAll(layerUtils.toLayerNodes(vlSet.getAvailable(),false));
    // The set's selected layers are inserted at the front, ahead of raster and other nodes, so the
    // queries try vector layers first.
    selected.addAll(0,layerUtils.toLayerNodes(vlSet.getSelected(),true));
    buildGeoLayerSelected();
    return true;
  }


  public GeoLayer[] parseSelectedGeoLayer() {
    return geoLayers;
  }

  /**
   * Returns the set to the base, then for each raster node removes the first node with the same id
   * from selected and from system.
   */
  public void releaseCurrentRasterLayerSet() {
    if (rlSet == null) return;
    geoDB.releaseRasterLayerSet(rlSet.getId(),this);
    rlSet = null;
    LayerNode lnr = null;
    LayerNode lns = null;
    LayerNode lnsys = null;
    for (Enumeration enumr = raster.elements();
         enumr.hasMoreElements();) {
      lnr = (LayerNode)enumr.nextElement();
      for (Enumeration enums = selected.elements();
           enums.hasMoreElements();) {
        lns = (LayerNode)enums.nextElement();
        if (lnr.getId().equals(lns.getId())) {
          // The break right after the removal stops the inner enumeration, so it is never advanced
          // over the changed list.
          selected.removeElement(lns);
          break;
        }

      }
      for (Enumeration enumsys = system.elements();
           enumsys.hasMoreElements();) {
        lnsys = (LayerNode)enumsys.nextElement();
        if (lnr.getId().equals(lnsys.getId())) {
          system.removeElement(lnsys);
          break;
        }
      }
    }
    raster.removeAllElements();
    buildGeoLayerSelected();
  }

  /**
   * A selected node is removed only if its id matches a node in available; other selected nodes
   * stay.
   */
  public void releaseCurrentVectorLayerSet() {
    if (vlSet == null) return;
    geoDB.releaseVectorLayerSet(vlSet.getId(),this);
    vlSet = null;
    LayerNode lna = null;
    LayerNode lns = null;
    for (Enumeration enuma = available.elements();
         enuma.hasMoreElements();) {
      lna = (LayerNode)enuma.nextElement();
      for (Enumeration enums = selected.elements();
           enums.hasMoreElements();) {
        lns = (LayerNode)enums.nextElement();
        if (lna.getId().equals(lns.getId())) {
          selected.removeElement(lns);
          break;
        }

      }
    }
    available.removeAllElements();
    buildGeoLayerSelected();
  }

  public Vector selected() {
    return selected;
  }

  /**
   * Stores the given node objects in the given order, without checking for duplicate ids; null
   * just empties the selection.
   */
  public void setSelectedLayerNodes(LayerNode[] lnlist) {
    selected.removeAllElements();
    if (lnlist == null) {
      buildGeoLayerSelected();
      return;
    }
    Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                                            "----------setSelectedLayerNodes");
    for (int i = 0; i < lnlist.length; i++) {
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,
          lnlist[i].toString());
        Logger.getLogger("j3.geodata.data").log(Priority.WARN,
                        String.valueOf(lnlist[i].isDrawable()));
      selected.addElement(lnlist[i]);
    }
    buildGeoLayerSelected();
  }

}
