/*
 * Declares what a geographic report view offers beyond the base report model: paint control, map
 * scale and configuration, vector and raster layer-set listings with menu listeners, legend access
 * and a stack of resident functions.
 */
package j3.report.geo;

import j3.geodata.manage.GeoLayerSetInfo;
import j3.geodata.manage.LocalLayerSetManager;
import j3.report.ReportViewManagerModel;
import j3.report.geo.func.resdnt.AbstractResidentFunc;
import j3.util.LegendItem;

import java.awt.Image;
import java.awt.event.ActionListener;

public interface GeoReportViewManagerModel extends ReportViewManagerModel
{
  public void completePaint();
  public void computeScrollBar();
  public Image getBackingStore();
  public double getCurrentMapScale();
  public GeoConfiguration getGeoConfiguration();
  public ActionListener getGeoLayerRasterMenuListener();
  public GeoLayerSetInfo[] getGeoLayerSetInfoRaster();
  public GeoLayerSetInfo[] getGeoLayerSetInfoVector();
  public ActionListener getGeoLayerVectorMenuListener();
	public GeoPrintableVector getGeoPrintableVector();
  public AbstractResidentFunc getLastResidentFunc();
  public LayerSetInterface getLayerSetInterface();
	public LegendItem[] getListLegendItem();
	public LocalLayerSetManager getLocalLayerSetManager();
  /**
   * The shown implementation pushes the function, makes it current and hands its paint listeners
   * to the paint manager.
   */
  public void installResidentFunc(AbstractResidentFunc resFunc);
  public void rebuildMenuRaster();
  /**
   * Pops the current function and reinstalls the one beneath it in the view; no effect when none
   * is installed.
   */
  public void removeLastResidentFunc();
  public void repaint();
  public void repaintBackingStore();
  public void repaintLegend();
  public void setGeoConfiguration(GeoConfiguration geoConf);
  public void setLayerSetInterface(LayerSetInterface layerSetIface);
  public void stopPaint();
}//end public interface GeoReportViewManagerModel extends ReportViewManagerModel
