/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Stand-in: the part of the chart holding axes, plot and legend. It keeps the x axes (0 is the
 * data view's; the others, anchored on a value of the y axis, are drawn as lines across the
 * plot) and draws everything through JFreeChart.
 */
public class JCChartArea extends JComponent {
  private static final long serialVersionUID = 1L;

  private final JCChart chart;
  private final JCPlotArea plotArea;
  private final Map<Integer, JCAxis> xAxes = new TreeMap<>();

  // what the last drawing showed, for map/unmap/coordToDataIndex
  XYPlot lastPlot;
  Rectangle2D lastDataArea;
  EntityCollection lastEntities;
  boolean dirty = true;

  JCChartArea(JCChart chart) {
    this.chart = chart;
    this.plotArea = new JCPlotArea(chart);
    JCAxis x = new JCAxis();
    x.chart = chart;
    xAxes.put(0, x);
    setOpaque(true);
  }

  public JCPlotArea getPlotArea() {
    return plotArea;
  }

  public synchronized JCAxis getXAxis(int index) {
    return xAxes.get(index);
  }

  /** Puts an axis at the index (0 replaces the data view's x axis). */
  public synchronized void setXAxis(int index, JCAxis axis) {
    JCAxis old = xAxes.get(index);
    if (old != null && old != axis) old.chart = null;
    if (axis == null) xAxes.remove(index);
    else {
      axis.chart = chart;
      xAxes.put(index, axis);
    }
    chart.update();
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      render(g2, getWidth(), getHeight());
    } finally {
      g2.dispose();
    }
  }

  /** Draws again off screen when something changed since the last drawing. */
  synchronized void ensureRendered() {
    if (!dirty && lastPlot != null) return;
    int w = getWidth() > 0 ? getWidth() : 600, h = getHeight() > 0 ? getHeight() : 400;
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = img.createGraphics();
    try {
      render(g2, w, h);
    } finally {
      g2.dispose();
    }
  }

  synchronized void render(Graphics2D g2, int w, int h) {
    Color bg = chart.getBackground() != null ? chart.getBackground() : Color.white;
    g2.setColor(bg);
    g2.fillRect(0, 0, w, h);
    if (w <= 0 || h <= 0) return;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    JFreeChart jc = build();
    ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
    jc.draw(g2, new Rectangle2D.Double(0, 0, w, h), info);
    lastPlot = (XYPlot) jc.getPlot();
    lastDataArea = info.getPlotInfo().getDataArea();
    lastEntities = info.getEntityCollection();
    dirty = false;
  }

  private static String plain(String label) {
    if (label == null) return "";
    return label.replaceAll("(?i)<p>|<br>", " ").replaceAll("<[^>]*>", "").trim();
  }

  /** A JFreeChart showing the current state of the chart. */
  JFreeChart build() {
    // Only data view 0 is drawn in this stub, so the other views that getDataView creates never
    // appear; JClass draws every data view of the chart, each with its own chart type.
    ChartDataView v = chart.getDataView(0);
    ChartDataModel m = v.getDataSource();
    int ns = m == null ? 0 : m.getNumSeries();
    String[] labels = m instanceof LabelledChartDataModel ? ((LabelledChartDataModel) m).getSeriesLabels() : null;
    String[] points = m instanceof LabelledChartDataModel ? ((LabelledChartDataModel) m).getPointLabels() : null;
    int type = v.getChartType();
    // Every chart type other than BAR and STACKING_BAR falls to the line-and-symbol renderer
    // below, so types such as area or pie are drawn as lines in this stub, unlike JClass, which
    // draws each of them in its own way.
    boolean bars = type == ChartDataView.BAR, stack = type == ChartDataView.STACKING_BAR;

    // data
    double minGap = Double.MAX_VALUE;
    XYSeriesCollection coll = new XYSeriesCollection();
    DefaultTableXYDataset table = new DefaultTableXYDataset();
    for (int s = 0; s < ns; s++) {
      String label = labels != null && s < labels.length ? plain(labels[s]) : "Series " + (s + 1);
      SeriesKey key = new SeriesKey(s, label);
      double[] xs = m.getXSeries(s), ys = m.getYSeries(s);
      int n = xs == null || ys == null ? 0 : Math.min(xs.length, ys.length);
      XYSeries ser = stack ? new XYSeries(key, true, false) : new XYSeries(key, false, true);
      for (int j = 0; j < n; j++) {
        if (Double.isNaN(xs[j])) continue;
        if (j > 0 && !Double.isNaN(xs[j - 1]) && xs[j] != xs[j - 1]) minGap = Math.min(minGap, Math.abs(xs[j] - xs[j - 1]));
        if (stack) ser.addOrUpdate(Double.valueOf(xs[j]), Double.isNaN(ys[j]) ? null : Double.valueOf(ys[j]));
        else ser.add(xs[j], ys[j]);
      }
      if (stack) table.addSeries(ser);
      else coll.addSeries(ser);
    }
    if (minGap == Double.MAX_VALUE) minGap = 1;

    // renderer
    XYItemRenderer r;
    if (bars || stack) {
      XYBarRenderer br = stack ? new StackedXYBarRenderer(0.0) : new ClusteredXYBarRenderer(0.0, false);
      br.setBarPainter(new StandardXYBarPainter());
      br.setShadowVisible(false);
      br.setDrawBarOutline(true);
      for (int s = 0; s < ns; s++) {
        JCChartStyle st = v.getSeries(s).getStyle();
        Color c = st.getFillColor() != null ? st.getFillColor() : st.getLineColor();
        if (c != null) br.setSeriesPaint(s, c);
        br.setSeriesOutlinePaint(s, Color.darkGray);
      }
      r = br;
      if (stack) table.setIntervalWidth(minGap * 0.8);
      else coll.setIntervalWidth(minGap * 0.8);
    } else {
      XYLineAndShapeRenderer lr = new XYLineAndShapeRenderer(true, true);
      lr.setUseFillPaint(true);
      lr.setUseOutlinePaint(true);
      for (int s = 0; s < ns; s++) {
        JCChartStyle st = v.getSeries(s).getStyle();
        Color lc = st.getLineColor() != null ? st.getLineColor() : st.getSymbolColor();
        if (lc != null) lr.setSeriesPaint(s, lc);
        Stroke stroke = st.getLineStyle().toStroke();
        if (stroke == null) lr.setSeriesLinesVisible(s, false);
        else lr.setSeriesStroke(s, stroke);
        Shape sym = st.symbol();
        if (sym == null) lr.setSeriesShapesVisible(s, false);
        else {
          lr.setSeriesShape(s, sym);
          lr.setSeriesShapesVisible(s, true);
          lr.setSeriesShapesFilled(s, st.symbolFilled());
          Color sc = st.getSymbolColor() != null ? st.getSymbolColor() : lc;
          if (sc != null) {
            lr.setSeriesFillPaint(s, sc);
            lr.setSeriesOutlinePaint(s, sc);
          }
        }
      }
      r = lr;
    }

    // axes
    JCAxis xa = getXAxis(0), ya = v.getYAxis();
    NumberAxis dx = xa.toNumberAxis(points);
    NumberAxis dy = ya.toNumberAxis(points);
    XYPlot plot = new XYPlot(stack ? table : coll, dx, dy, r);
    xa.fixRange(dx);
    ya.fixRange(dy);
    if (xa.getPlacement() == JCAxis.MAX) plot.setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);
    plot.setBackgroundPaint(plotArea.getBackground());
    plot.setOutlinePaint(Color.gray);
    plot.setAxisOffset(RectangleInsets.ZERO_INSETS);

    // grids: the x axis's are the vertical lines, the y axis's the horizontal ones
    plot.setDomainGridlinesVisible(xa.isGridVisible());
    plot.setRangeGridlinesVisible(ya.isGridVisible());
    gridLook(xa, true, plot);
    gridLook(ya, false, plot);

    // the other x axes: lines at a value of the y axis (zero line, thresholds)
    for (Map.Entry<Integer, JCAxis> e : xAxes.entrySet()) {
      if (e.getKey() == 0) continue;
      JCAxis a = e.getValue();
      if (!a.isVisible()) continue;
      Color fg = a.getForeground() != null ? a.getForeground() : Color.black;
      ValueMarker vm = new ValueMarker(a.getPlacementLocation(), fg, new BasicStroke(1.5f));
      String t = a.getTitle() != null ? a.getTitle().getText() : null;
      if (t != null && t.length() > 0) {
        vm.setLabel(t);
        vm.setLabelPaint(fg);
        vm.setLabelBackgroundColor(new Color(0, 0, 0, 0));
        if (a.getTitle().getFont() != null) vm.setLabelFont(a.getTitle().getFont());
        vm.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
        vm.setLabelTextAnchor(TextAnchor.BOTTOM_RIGHT);
      }
      if (a.getPlacementAxis() == null || a.getPlacementAxis() == ya) plot.addRangeMarker(vm, Layer.FOREGROUND);
      else plot.addDomainMarker(vm, Layer.FOREGROUND);
    }

    JFreeChart jc = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    jc.setBackgroundPaint(chart.getBackground() != null ? chart.getBackground() : Color.white);
    jc.setAntiAlias(true);
    JCLegend lg = chart.getLegend();
    if (lg.isVisible() && ns > 0) {
      LegendTitle lt = lg.getOrientation() == JCLegend.VERTICAL
          ? new LegendTitle(plot, new ColumnArrangement(), new ColumnArrangement())
          : new LegendTitle(plot, new FlowArrangement(), new ColumnArrangement());
      switch (lg.getAnchor()) {
        case JCLegend.NORTH: lt.setPosition(RectangleEdge.TOP); break;
        case JCLegend.SOUTH: lt.setPosition(RectangleEdge.BOTTOM); break;
        case JCLegend.WEST: lt.setPosition(RectangleEdge.LEFT); break;
        default: lt.setPosition(RectangleEdge.RIGHT);
      }
      lt.setBackgroundPaint(jc.getBackgroundPaint());
      if (lg.getBorder() != null) lt.setFrame(new BlockBorder(Color.black));
      lt.setMargin(new RectangleInsets(4, 4, 4, 4));
      lt.setPadding(new RectangleInsets(2, 4, 2, 4));
      jc.addSubtitle(lt);
    }
    return jc;
  }

  private static void gridLook(JCAxis a, boolean domain, XYPlot plot) {
    JCLineStyle ls = a.getGridStyle().getLineStyle();
    Stroke st = ls.toStroke();
    Color c = ls.getColor() != null ? ls.getColor() : Color.gray;
    if (domain) {
      plot.setDomainGridlinePaint(c);
      if (st != null) plot.setDomainGridlineStroke(st);
      else plot.setDomainGridlinesVisible(false);
    } else {
      plot.setRangeGridlinePaint(c);
      if (st != null) plot.setRangeGridlineStroke(st);
      else plot.setRangeGridlinesVisible(false);
    }
  }

  /** Series key: the index keeps equal labels apart, the label is what the legend shows. */
  static final class SeriesKey implements Comparable<SeriesKey> {
    final int index;
    final String label;

    SeriesKey(int index, String label) {
      this.index = index;
      this.label = label;
    }

    public int compareTo(SeriesKey o) {
      return Integer.compare(index, o.index);
    }

    public boolean equals(Object o) {
      return o instanceof SeriesKey && ((SeriesKey) o).index == index;
    }

    public int hashCode() {
      return index;
    }

    public String toString() {
      return label;
    }
  }
}
