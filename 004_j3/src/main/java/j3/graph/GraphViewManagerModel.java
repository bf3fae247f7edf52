/*
 * Declares what a chart-based graph view model offers beyond ReportViewManagerModel. It exposes
 * the chart, its data model, ranges, printable and visible component, getSimpleGraphInfo for an x,
 * y pair, and the thresholds. It also has setters for axes, markers, tooltip and wind-rose
 * display.
 */
package j3.graph;

import com.klg.jclass.chart.JCChart;

import j3.graph.data.GraphDataModel;
import j3.graph.data.SimpleGraphInfo;
import j3.report.ReportViewManagerModel;

import java.awt.print.Printable;
import java.util.Enumeration;

import javax.swing.JComponent;

public interface GraphViewManagerModel extends ReportViewManagerModel {

  /**
   * Each graph type code is a distinct single bit, so several fit one int mask; for example,
   * GRAPH_BAR | GRAPH_ARROW = 18.
   */
  public static final int GRAPH_PLOT = 1;
  public static final int GRAPH_BAR = 2;
  public static final int GRAPH_STACKING_BAR = 4;
  public static final int GRAPH_STACKING_PERC_BAR = 8;
  public static final int GRAPH_ARROW = 16;
  public static final int GRAPH_WIND_ROSE = 32;
  public static final int GRAPH_UNKNOWN = 64;

  public JCChart getChart();

  public GraphDataModel getGraphDataModel();

  public GraphRanges getGraphRanges();

  public Printable getPrintable();

  public SimpleGraphInfo getSimpleGraphInfo(int x, int y);

  public Enumeration getThreshold();

  public JComponent getVisibleComponent();

  public void rebuildGraphicDescriber();

  public void setAxisZero(boolean value);

  public void setMarker(boolean value);

  public void setToolTipText(String toolTipText);

  public void setXAxisScale(double min, double max);

  public void setYAxisScale(int defaultVal, double yEndLeft, double yEndRight);

  public void setYAxisScale(int defaultVal);

  public void showWindRose(boolean currentDirSelect);

  public void showWindRose(boolean currentDirSelect, int dataIndex, String measureUnit);

}
