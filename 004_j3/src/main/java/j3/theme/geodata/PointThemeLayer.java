package j3.theme.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.PointLayer;
import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.VectorCompleteGeoInfo;
import j3.geodata.VectorSimpleInfo;
import j3.geodata.data.GeoDataAttributes;
import j3.geodata.iterators.GeoIterator;
import j3.theme.data.ThemeElementInfo;
import j3.util.LayerPersister;
import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps a PointLayer and adds theme data to query results and the legend. The methods here read
 * and write the wrapped layer, not the inherited state. Its own state is the scale provider and
 * the theme data.
 */
public class PointThemeLayer extends PointLayer implements ThemeLayer {

  /** PointLayer */
  private PointLayer pointLayer = null;

  /** Scale data provider */
  private ScaleDataProvider scaleProvider = null;

  /** Geodetic data for theme map */
  private ThemeGeoData themeData = null;

  /**
   * Construct a ThemeLayer implemented as a PointLayer
   * 
   * @param layer
   *          Layer
   * @param tdata
   *          data for presentation of map legend
   */
  public PointThemeLayer(PointLayer layer, ThemeGeoData tdata) {
    // The layer is not checked; almost every method forwards to it, so it must not be null.
    pointLayer = layer;
    themeData = tdata;
  }

  /************************************************************************
   * Layer
   ************************************************************************/

  /**
   * Cleans the active query of the layer
   * 
   * @return boolean
   */
  public boolean cleanActiveQuery() {
    return pointLayer.cleanActiveQuery();
  }

  /**
   * Cleans the labels of the layer
   */
  public void cleanLabel() {
    pointLayer.cleanLabel();
  }

  /**
   * Returns a copy of this layer
   * 
   * @return a new PointThemeLayer
   */
  public Object clone() {
    // The wrapped layer is cloned too, so changes to the copy do not reach this layer's wrapped
    // layer. The cast requires super.clone() to return a PointThemeLayer.
    PointThemeLayer obj = (PointThemeLayer) super.clone();
    obj.pointLayer = (PointLayer) pointLayer.clone();
    return obj;
  }

  /**
   * Verify if there is the servicesKey
   * 
   * @param key
   *          key
   * @return boolean
   */
  public boolean containsServiceKey(String key) {
    return pointLayer.containsServiceKey(key);
  }

  /**
   * Returns a group layer of services keys
   * 
   * @return Enumeration of service keys
   */
  public Enumeration getAllServicesKeys() {
    return pointLayer.getAllServicesKeys();
  }

  /**
   * Gets the bounds of this layer
   * 
   * @return Rectangle2D
   */
  public Rectangle2D getBounds() {
    return pointLayer.getBounds();
  }

  /**
   * Gets the associated codField identifier
   * 
   * @return String
   */
  public String getCodField() {
    return pointLayer.getCodField();
  }

  /**
   * Gets the codes
   * 
   * @return String[][]
   */
  public String[][] getCodes() {
    return pointLayer.getCodes();
  }

  /**
   * Gets the color of the map element
   * 
   * @return Color
   */
  public Color getColor() {
    return pointLayer.getColor();
  }

  /**
   * Get informations for a specific geographic position
   * 
   * @param dx
   *          - X reference to query
   * @param dy
   *          - Y reference to query
   * @param ddx
   *          - delta X calculate from x reference
   * @param ddy
   *          - delta Y calculate from y reference
   * @param nt
   *          - box
   * @return CompleteGeoInfo or null
   */
  public CompleteGeoInfo getCompleteGeoInfo(double dx, double dy, double ddx, double ddy,
      double[] nt) {
    CompleteGeoInfo info = pointLayer.getCompleteGeoInfo(dx, dy, ddx, ddy, nt);
    if (info == null) {
      return null;
    }
    // Get ServicesGeoInfo from 'base' PointLayer
    ServicesGeoInfo srvinfo = pointLayer.getServicesGeoInfo(dx, dy, ddx, ddy, nt);
    if (srvinfo == null) {
      return null;
    }
    // Theme entries are looked up by the services key and code. Without one, the base info is
    // returned unchanged.
    ThemeElementInfo teinfo = themeData.getElementInfo(srvinfo.getKey(), srvinfo.getCode());
    if (teinfo == null) {
      // no 'teinfo' for 'code' of 'key'
      return info;
    }
    // Only the id, label and extra arrays are carried into the result.
    VectorCompleteGeoInfo vcinfo = new VectorCompleteGeoInfo();
    vcinfo.setId(info.getId());
    vcinfo.setLabel(info.getLabel());
    // Adjust vcinfo extra label
    String[] exlabel = null;
    // Base extras come first, then theme entries. For example, 2 base labels plus 3 theme labels
    // give 5, with the theme labels at indices 2 to 4.
    if (info.haveExtraInfo()) {
      exlabel = new String[info.getExtraLabel().length + teinfo.getLabel().length];
      System.arraycopy(info.getExtraLabel(), 0, exlabel, 0, info.getExtraLabel().length);
      System.arraycopy(teinfo.getLabel(), 0, exlabel, info.getExtraLabel().length, teinfo
          .getLabel().length);
    } else {
      // The theme arrays are passed on here without being copied.
      exlabel = teinfo.getLabel();
    }
    // Adjust vcinfo extra info
    String[] exinfo = null;
    // The same flag decides both merges, so labels and info stay paired.
    if (info.haveExtraInfo()) {
      exinfo = new String[info.getExtraInfo().length + teinfo.getInfo().length];
      System.arraycopy(info.getExtraInfo(), 0, exinfo, 0, info.getExtraInfo().length);
      System.arraycopy(teinfo.getInfo(), 0, exinfo, info.getExtraInfo().length, teinfo.getInfo().length);
    } else {
      exinfo = teinfo.getInfo();
    }
    vcinfo.setExtraLabel(exlabel);
    vcinfo.setExtraInfo(exinfo);
    return vcinfo;
  }

  /**
   * Gets the current font
   * 
   * @return current Font
   */
  public Font getFont() {
    return pointLayer.getFont();
  }

  /**
   * Returns the array of Attributes of a database
   * 
   * @return array of GeoDataAttributes
   */
  public GeoDataAttributes[] getGeoDataAttributes() {
    return pointLayer.getGeoDataAttributes();
  }

  /**
   * Provides a GeoIterator (geographical iterator)
   * 
   * @param screencoord
   *          coordinates see database
   * @return GeoIterator[] or null
   */
  public GeoIterator[] getGeoIterator(Rectangle2D screencoord) {
    return pointLayer.getGeoIterator(screencoord);
  }

  /**
   * Gets the graphicDescriber of the map element
   * 
   * @return graphicDescriber
   */
  public GraphicDescriber getGraphicDescriber() {
    return pointLayer.getGraphicDescriber();
  }

  /**
   * Gets the unique identifier for this layer
   * 
   * @return The Id string
   */
  public String getId() {
    return pointLayer.getId();
  }

  /**
   * Gets the layer's label
   * 
   * @return label the layer's label
   */
  public String getLabel() {
    return pointLayer.getLabel();
  }

  /**
   * Gets the label field
   * 
   * @return String
   */
  public String getLabelField() {
    return pointLayer.getLabelField();
  }

  /**
   * Gets the Legend items
   * 
   * @return LegendItem[] - LegendItem
   */
  public LegendItem[] getLegendItem() {
    // Builds a new single-item array on each call. The item reads this layer's live state.
    LegendItem[] lli = {new ThemeLegendLayer()};
    return lli;
  }

  /**
   * Gets the unique parentId identifier for this layer
   * 
   * @return The parentId string
   */
  public String getParentId() {
    return pointLayer.getParentId();
  }

  /**
   * Gets the persister that persist the current layer
   * 
   * @return LayerPersister
   * @see LayerPersister
   */
  public LayerPersister getPersister() {
    return pointLayer.getPersister();
  }

  /**
   * Gets the remarks of this layer
   * 
   * @return remarks
   */
  public String getRemark() {
    return pointLayer.getRemark();
  }

  /**
   * Gets the ScaleDataProvider (does not change)
   * 
   * @return ScaleDataProvider
   */
  public ScaleDataProvider getScaleProvider() {
    // Returns this layer's own field, not the wrapped layer's provider.
    return scaleProvider;
  }

  /**
   * Querying information for a given position ( extract by point,radius)
   * 
   * @param dx
   *          X reference to query
   * @param dy
   *          Y reference to query
   * @param ddx
   *          delta X calculate from x reference
   * @param ddy
   *          delta Y calculate from y reference
   * @param nt
   *          box
   * @return ServicesGeoInfo or null
   */
  public ServicesGeoInfo getServicesGeoInfo(double dx, double dy, double ddx, double ddy,
      double[] nt) {
    return pointLayer.getServicesGeoInfo(dx, dy, ddx, ddy, nt);
  }

  /**
   * Get services key of ThemeData
   * 
   * @param index
   *          index
   * @return String
   */
  public String getServicesKeys(int index) {
    return pointLayer.getServicesKeys(index);
  }

  /**
   * Querying information for a given position ( extract by point,radius)
   * 
   * @param dx
   *          X reference to query
   * @param dy
   *          Y reference to query
   * @param ddx
   *          delta X calculate from x reference
   * @param ddy
   *          delta Y calculate from y reference
   * @param nt
   *          box
   * @return SimpleGeoInfo or null
   */
  public SimpleGeoInfo getSimpleGeoInfo(double dx, double dy, double ddx, double ddy, double[] nt) {
    ServicesGeoInfo info = pointLayer.getServicesGeoInfo(dx, dy, ddx, ddy, nt);
    if (info == null) {
      return null;
    }
    // Invalid info gets only its label and info, with no theme lookup.
    if (!info.isValid()) {
      // create SimpleInfo from info
      VectorSimpleInfo vsinfo = new VectorSimpleInfo();
      vsinfo.setLabel(info.getLabel());
      vsinfo.setInfo(info.getInfo());
      return vsinfo;
    }
    // Unlike getCompleteGeoInfo, the base extras are not kept; the extras come only from the theme
    // entry.
    ThemeElementInfo teinfo = themeData.getElementInfo(info.getKey(), info.getCode());
    VectorSimpleInfo vsinfo = new VectorSimpleInfo();
    vsinfo.setLabel(info.getLabel());
    vsinfo.setInfo(info.getInfo());
    if (teinfo == null) {
      return vsinfo;
    }
    vsinfo.setExtraLabel(teinfo.getLabel());
    vsinfo.setExtraInfo(teinfo.getInfo());
    return vsinfo;
  }

  /**
   * Gets the persister that persist the current layer
   * 
   * @return ThemeLayerPersister_v10
   */
  public ThemeLayerPersister getThemeLayerPersister() {
    // A new persister bound to this layer on each call; the manager persister calls it when
    // saving.
    return new ThemeLayerPersister_v10(this);
  }

  /**
   * Returns the current ToolTip field
   * 
   * @return String
   */
  public String getTipField() {
    return pointLayer.getTipField();
  }

  /**
   * Gets the current Transform in use
   * 
   * @return current TransformExt
   */
  public TransformExt getTransform() {
    return pointLayer.getTransform();
  }

  /**
   * Gets the associated viewField identifier
   * 
   * @return String
   */
  public String getViewField() {
    return pointLayer.getViewField();
  }

  /**
   * Gets the viewLabel identifier
   * 
   * @return String
   */
  public String getViewLabel() {
    return pointLayer.getViewLabel();
  }

  /**
   * Designates whether the layer is an active query
   * 
   * @return boolean
   */
  public boolean isActiveQuery() {
    return pointLayer.isActiveQuery();
  }

  /**
   * Designates whether dimensions are to be calculated automatically
   * 
   * @return boolean
   */
  public boolean isAutoDimension() {
    return pointLayer.isAutoDimension();
  }

  /**
   * Gets the drawable flag
   * 
   * @return true if it is drawable
   */
  public boolean isDrawable() {
    return pointLayer.isDrawable();
  }

  /**
   * Gets the duplicated flag
   * 
   * @return true if it is duplicated
   */
  public boolean isDuplicated() {
    return pointLayer.isDuplicated();
  }

  /**
   * Returns true if the layer GraphicDescriber is manually editable
   * 
   * @return boolean
   */
  public boolean isGraphicDescriberEditable() {
    return pointLayer.isGraphicDescriberEditable();
  }

  /**
   * Designates whether the layer is a layer group
   * 
   * @return true if it is a layer group
   */
  public boolean isGroup() {
    return pointLayer.isGroup();
  }

  /**
   * Gets the labelable flag
   * 
   * @return true if it is labelable
   */
  public boolean isLabelable() {
    return pointLayer.isLabelable();
  }

  /**
   * Whether this layer allows to overlap labels to layers below
   * 
   * @return boolean
   */
  public boolean isOverlapping() {
    return pointLayer.isOverlapping();
  }

  /**
   * Whether this layer is queryable
   * 
   * @return boolean
   */
  public boolean isQueryable() {
    return pointLayer.isQueryable();
  }

  /**
   * Gets the scaleable flag
   * 
   * @return true if it is scaleable
   */
  public boolean isScaleable() {
    // Depends only on this layer's provider field, which starts null.
    return scaleProvider != null;
  }

  /**
   * Gets a rebuild on label
   * 
   * @return true if it is labelable and rebuild goes ok
   * @see #isLabelable
   */
  public boolean rebuildLabel() {
    return pointLayer.rebuildLabel();
  }

  /**
   * Select an object according to its key and code
   * 
   * @param key
   *          key of the object
   * @param code
   *          code of the object
   * @return true if the object has been found
   */
  public boolean selectObject(String key, String code) {
    return pointLayer.selectObject(key, code);
  }

  /**
   * Sets the autoDimension flag for this layer
   * 
   * @param autodim
   *          autoDimension flag
   * @param kdim
   *          scale factor
   */
  public void setAutoDimension(boolean autodim, double kdim) {
    pointLayer.setAutoDimension(autodim, kdim);
  }

  /**
   * Sets the autoDimension flag for this layer
   * 
   * @param autodim
   *          autoDimension flag
   */
  public void setAutoDimension(boolean autodim) {
    pointLayer.setAutoDimension(autodim);
  }

  /**
   * Sets the codField identifier
   * 
   * @param cd
   *          String
   */
  public void setCodField(String cd) {
    pointLayer.setCodField(cd);
  }

  /**
   * Sets the layer's color
   * 
   * @param color
   *          Color
   */
  public void setColor(Color color) {
    pointLayer.setColor(color);
  }

  /**
   * Sets the drawable flag for this layer
   * 
   * @param draw
   *          drawable flag
   */
  public void setDrawable(boolean draw) {
    pointLayer.setDrawable(draw);
  }

  /**
   * Sets the duplicated flag for this layer
   * 
   * @param dupli
   *          duplicated flag
   */
  public void setDuplicated(boolean dupli) {
    pointLayer.setDuplicated(dupli);
  }

  /**
   * Sets the current font
   * 
   * @param font
   *          current Font
   */
  public void setFont(Font font) {
    pointLayer.setFont(font);
  }

  /**
   * Sets the geoSystem attribute
   * 
   * @param geosys
   *          The new geoSystem value
   * @see Layer
   */
  public void setGeoSystem(String geosys) {
    pointLayer.setGeoSystem(geosys);
  }

  /**
   * Sets the graphicDescriber and rebuild labels
   * 
   * @param graphicDesc
   *          graphicDescriber
   */
  public void setGraphicDescriber(GraphicDescriber graphicDesc) {
    pointLayer.setGraphicDescriber(graphicDesc);
  }

  /**
   * Sets the unique identifier for this layer
   * 
   * @param id
   *          The new Id string value
   */
  public void setId(String id) {
    pointLayer.setId(id);
  }

  /**
   * Sets the current layer's label
   * 
   * @param label
   *          layer's label
   */
  public void setLabel(String label) {
    pointLayer.setLabel(label);
  }

  /**
   * Sets the label field
   * 
   * @param field
   *          label field name
   */
  public void setLabelField(String field) {
    pointLayer.setLabelField(field);
  }

  /**
   * Sets the overlapping flag for this layer
   * 
   * @param over
   *          true if this layer must overlap others Marks, false otherwise
   */
  public void setOverlapping(boolean over) {
    pointLayer.setOverlapping(over);
  }

  /**
   * Sets the parentId value for the layer
   * 
   * @param parentId
   *          parent layer identifier
   */
  public void setParentId(String parentId) {
    pointLayer.setParentId(parentId);
  }

  /**
   * Sets the current remark for the layer
   * 
   * @param remark
   *          layer's remark
   */
  public void setRemark(String remark) {
    pointLayer.setRemark(remark);
  }

  /**
   * Sets on off the ScaleDataProvider (does not change)
   * 
   * @param provider
   *          ScaleDataProvider
   * @return true if the provider is valid
   */
  public boolean setScaleProvider(ScaleDataProvider provider) {
    // Null clears the current scale of the held provider and detaches the wrapped layer; the held
    // field is not changed.
    if (provider == null) {
      // If provider is null remove current scale from the current scaleProvider
      if (scaleProvider != null) {
        scaleProvider.setCurrentScale(null);
      }
      // assign a null scaleProvider to the referenced layer
      pointLayer.setScaleProvider(null);
      return true;
    }
    // If provider is not null but its current scale is null, clear the referenced layer
    if (provider.getCurrentScale() == null) {
      pointLayer.setScaleProvider(null);
      return true;
    }
    // provider and current scale are valid: keep and assign it
    scaleProvider = provider;
    pointLayer.setScaleProvider(scaleProvider);
    return true;
  }

  /**
   * Sets key services linked with ThemeData
   * 
   * @param sk
   *          Vector of key services
   */
  public void setServicesKeys(Vector sk) {
    pointLayer.setServicesKeys(sk);
  }

  /**
   * Sets geodetic data for theme map
   * 
   * @param tdata
   *          data for presentation of map legend
   */
  public void setThemeGeoData(ThemeGeoData tdata) {
    // Affects only later lookups in getCompleteGeoInfo and getSimpleGeoInfo.
    themeData = tdata;
  }

  /**
   * Sets the tipField name
   * 
   * @param field
   *          tipField name
   */
  public void setTipField(String field) {
    pointLayer.setTipField(field);
  }

  /**
   * Sets the associated viewField identifier
   * 
   * @param vf
   *          viewField
   */
  public void setViewField(String vf) {
    pointLayer.setViewField(vf);
  }

  /**
   * Sets the associated viewLabel identifier
   * 
   * @param vl
   *          viewLabel
   */
  public void setViewLabel(String vl) {
    pointLayer.setViewLabel(vl);
  }

  /**
   * Notifies that the Transform has changed
   */
  public void transformChange() {
    pointLayer.transformChange();
  }

  /**
   * Executes an attributes query
   * 
   * @param qmatrix
   *          matrix contains query indexes
   * @param wquery
   *          query type
   * @param wlstq
   *          list type
   * @return boolean true it is a valid query
   */
  public boolean updateQuery(int[][] qmatrix, int wquery, int wlstq) {
    return pointLayer.updateQuery(qmatrix, wquery, wlstq);
  }

  /**
   * Updates the ScaleDataProvider (does not change)
   * 
   * @param provider
   *          ScaleDataProvider
   */
  public void updateScaleDataProvider(ScaleDataProvider provider) {
    // Stores the provider without the checks of setScaleProvider. A null here makes isScaleable
    // false.
    scaleProvider = provider;
    pointLayer.setScaleProvider(scaleProvider);
  }

  /**
   * Legend entry that reads the outer layer's current state on every call.
   */
  private class ThemeLegendLayer implements LegendItem {

    /** Default Graphic Describer */
    public GraphicDescriber getDefaultGraphicDescriber() {
      return getGraphicDescriber();
    }

    /** Scale elements of the current scale, or null if there is no current scale */
    public Enumeration getGraphicDescriberElementIterator() {
      // Callers must handle null, which means there is no provider or no current scale.
      if (scaleProvider == null) {
        return null;
      }
      if (scaleProvider.getCurrentScale() == null) {
        return null;
      }
      return scaleProvider.getCurrentScale().getScaleElementIterator();
    }

    public String getItemId() {
      return getId();
    }

    public String getLayerName() {
      return getLabel();
    }

    public boolean isDrawable() {
      // Qualified so it calls the outer layer's method and not this method itself.
      return PointThemeLayer.this.isDrawable();
    }
  }
}
