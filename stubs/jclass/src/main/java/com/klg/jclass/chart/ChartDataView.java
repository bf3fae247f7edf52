/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.ui.RectangleEdge;

/**
 * Stand-in: the data shown in a chart with its x and y axes, its chart type and the styles of
 * its series. The chart types the code uses are 0 (PLOT: lines and symbols), 9 (BAR: bars side
 * by side) and 10 (STACKING_BAR: bars stacked on each other).
 */
public class ChartDataView extends ChartElement implements ChartDataListener {
  public static final int PLOT = 0;
  public static final int BAR = 9;
  public static final int STACKING_BAR = 10;

  private static final Color[] PALETTE = {Color.red, Color.blue, Color.green.darker(), Color.orange,
      Color.magenta, Color.cyan.darker(), Color.pink, Color.gray};

  private final JCAxis yAxis = new JCAxis();
  private int chartType = PLOT;
  private ChartDataModel dataSource;
  private final List<ChartDataViewSeries> series = new ArrayList<>();

  ChartDataView(JCChart chart) {
    this.chart = chart;
    yAxis.chart = chart;
  }

  public JCAxis getXAxis() {
    return chart.getChartArea().getXAxis(0);
  }

  public JCAxis getYAxis() {
    return yAxis;
  }

  public int getChartType() {
    return chartType;
  }

  public void setChartType(int type) {
    chartType = type;
    changed();
  }

  public ChartDataModel getDataSource() {
    return dataSource;
  }

  /** Shows this model; a model that is ChartDataManageable is followed on its changes. */
  public void setDataSource(ChartDataModel model) {
    if (dataSource instanceof ChartDataManageable && ((ChartDataManageable) dataSource).getChartDataManager() != null)
      ((ChartDataManageable) dataSource).getChartDataManager().removeChartDataListener(this);
    dataSource = model;
    if (model instanceof ChartDataManageable && ((ChartDataManageable) model).getChartDataManager() != null)
      ((ChartDataManageable) model).getChartDataManager().addChartDataListener(this);
    changed();
  }

  public void chartDataChange(ChartDataEvent e) {
    changed();
  }

  public int getNumSeries() {
    return dataSource == null ? 0 : dataSource.getNumSeries();
  }

  /** The series at index (its style stays with the index). */
  public synchronized ChartDataViewSeries getSeries(int index) {
    if (index < 0) throw new IndexOutOfBoundsException("series " + index);
    while (series.size() <= index) {
      int i = series.size();
      series.add(new ChartDataViewSeries(this, i,
          new JCChartStyle(PALETTE[i % PALETTE.length], 1 + (i % 10))));
    }
    return series.get(index);
  }

  // ------------------------------------------------------------ pixels <-> data

  /** Data coordinates of a pixel of the chart component. */
  public JCDataCoord map(int x, int y) {
    JCChartArea a = chart.getChartArea();
    a.ensureRendered();
    XYPlot p = a.lastPlot;
    Rectangle2D d = a.lastDataArea;
    if (p == null || d == null) return null;
    double px = x - a.getX(), py = y - a.getY();
    return new JCDataCoord(p.getDomainAxis().java2DToValue(px, d, p.getDomainAxisEdge()),
        p.getRangeAxis().java2DToValue(py, d, p.getRangeAxisEdge()));
  }

  /** The pixel of the chart component showing a data position. */
  public Point unmap(double x, double y) {
    JCChartArea a = chart.getChartArea();
    a.ensureRendered();
    XYPlot p = a.lastPlot;
    Rectangle2D d = a.lastDataArea;
    if (p == null || d == null) return null;
    double px = p.getDomainAxis().valueToJava2D(x, d, p.getDomainAxisEdge());
    double py = p.getRangeAxis().valueToJava2D(y, d, p.getRangeAxisEdge());
    return new Point((int) Math.round(px) + a.getX(), (int) Math.round(py) + a.getY());
  }

  /**
   * The data point nearest to a pixel of the chart component, with its distance in pixels (0
   * when the pixel lies on a bar). Null when nothing is drawn.
   */
  public JCDataIndex coordToDataIndex(int x, int y, int mode) {
    JCChartArea a = chart.getChartArea();
    a.ensureRendered();
    XYPlot p = a.lastPlot;
    Rectangle2D d = a.lastDataArea;
    if (p == null || d == null || dataSource == null) return null;
    Point2D pt = new Point2D.Double(x - a.getX(), y - a.getY());
    if (chartType != PLOT && a.lastEntities != null) {
      EntityCollection ec = a.lastEntities;
      XYItemEntity best = null;
      double bestd = Double.MAX_VALUE;
      for (int i = 0; i < ec.getEntityCount(); i++) {
        ChartEntity e = ec.getEntity(i);
        if (!(e instanceof XYItemEntity)) continue;
        Shape s = e.getArea();
        double dist;
        if (s.contains(pt)) dist = 0;
        else {
          Rectangle2D b = s.getBounds2D();
          double dx = Math.max(Math.max(b.getMinX() - pt.getX(), 0), pt.getX() - b.getMaxX());
          double dy = Math.max(Math.max(b.getMinY() - pt.getY(), 0), pt.getY() - b.getMaxY());
          dist = Math.max(Math.sqrt(dx * dx + dy * dy), 1);
        }
        if (dist < bestd) {
          bestd = dist;
          best = (XYItemEntity) e;
        }
      }
      if (best == null) return null;
      int s = best.getSeriesIndex();
      double xv = best.getDataset().getXValue(s, best.getItem());
      int point = best.getItem();
      double[] xs = dataSource.getXSeries(s);
      for (int j = 0; xs != null && j < xs.length; j++)
        if (xs[j] == xv) {
          point = j;
          break;
        }
      return new JCDataIndex(this, s, point, (int) Math.ceil(bestd));
    }
    int bs = -1, bp = -1;
    double bestd = Double.MAX_VALUE;
    RectangleEdge xe = p.getDomainAxisEdge(), ye = p.getRangeAxisEdge();
    for (int s = 0; s < dataSource.getNumSeries(); s++) {
      double[] xs = dataSource.getXSeries(s), ys = dataSource.getYSeries(s);
      if (xs == null || ys == null) continue;
      for (int j = 0; j < Math.min(xs.length, ys.length); j++) {
        if (Double.isNaN(xs[j]) || Double.isNaN(ys[j])) continue;
        double dx = p.getDomainAxis().valueToJava2D(xs[j], d, xe) - pt.getX();
        double dy = p.getRangeAxis().valueToJava2D(ys[j], d, ye) - pt.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist < bestd) {
          bestd = dist;
          bs = s;
          bp = j;
        }
      }
    }
    if (bs < 0) return null;
    return new JCDataIndex(this, bs, bp, (int) Math.round(bestd));
  }
}
