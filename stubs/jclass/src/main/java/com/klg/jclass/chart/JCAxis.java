/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;

/**
 * Stand-in: an axis. Besides range, title, grid and labels, it converts dates to axis values:
 * value = (date - time base) / time unit, the time unit in milliseconds.
 */
public class JCAxis extends ChartElement {
  // placements
  public static final int AUTOMATIC = 0;
  public static final int MIN = 1;
  public static final int MAX = 2;
  public static final int ORIGIN = 3;
  /** Drawn across the plot at {@link #setPlacementLocation} of the placement axis. */
  public static final int VALUE_ANCHORED = 4;
  // annotation methods
  public static final int VALUE = 0;
  public static final int VALUE_LABELS = 1;
  /** Dates: time base plus value times time unit. */
  public static final int TIME_LABELS = 2;
  /** The data model's point labels at 0, 1, 2... */
  public static final int POINT_LABELS = 3;

  private Color foreground;
  private int placement = AUTOMATIC;
  private JCAxis placementAxis;
  private double placementLocation;
  private boolean visible = true;
  private boolean numSpacingIsDefault = true;
  private JCAxisTitle title;
  private Date timeBase = new Date();
  private long timeUnit = 1000L;
  private double min = 0;
  private double max = 1;
  private boolean minIsDefault = true;
  private boolean maxIsDefault = true;
  private int annotationMethod = VALUE;
  private Font font = new Font("Dialog", Font.PLAIN, 11);
  private final JCChartStyle gridStyle = new JCChartStyle();
  private boolean gridVisible = false;

  public JCAxis() {
    gridStyle.parent = this;
    gridStyle.getLineStyle().setColor(Color.gray);
    setTitle(new JCAxisTitle(""));
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color c) {
    foreground = c;
    changed();
  }

  public int getPlacement() {
    return placement;
  }

  public void setPlacement(int placement) {
    this.placement = placement;
    changed();
  }

  public JCAxis getPlacementAxis() {
    return placementAxis;
  }

  public void setPlacementAxis(JCAxis axis) {
    placementAxis = axis;
    changed();
  }

  public double getPlacementLocation() {
    return placementLocation;
  }

  /** Also sets the placement to VALUE_ANCHORED. */
  public void setPlacementLocation(double location) {
    placementLocation = location;
    placement = VALUE_ANCHORED;
    changed();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed();
  }

  public boolean getNumSpacingIsDefault() {
    return numSpacingIsDefault;
  }

  public void setNumSpacingIsDefault(boolean b) {
    numSpacingIsDefault = b;
    changed();
  }

  public JCAxisTitle getTitle() {
    return title;
  }

  public void setTitle(JCAxisTitle t) {
    title = t;
    if (t != null) t.parent = this;
    changed();
  }

  public Date getTimeBase() {
    return timeBase;
  }

  public void setTimeBase(Date d) {
    timeBase = d;
    changed();
  }

  /** Milliseconds per axis unit. */
  public long getTimeUnit() {
    return timeUnit;
  }

  public void setTimeUnit(long unit) {
    if (unit <= 0) throw new IllegalArgumentException("time unit must be positive");
    timeUnit = unit;
    changed();
  }

  public double dateToValue(Date d) {
    return (d.getTime() - timeBase.getTime()) / (double) timeUnit;
  }

  public Date valueToDate(double v) {
    return new Date(timeBase.getTime() + Math.round(v * timeUnit));
  }

  public double getMin() {
    return min;
  }

  /** An explicit minimum (no longer computed from the data). */
  public void setMin(double min) {
    this.min = min;
    minIsDefault = false;
    changed();
  }

  public double getMax() {
    return max;
  }

  public void setMax(double max) {
    this.max = max;
    maxIsDefault = false;
    changed();
  }

  public boolean getMinIsDefault() {
    return minIsDefault;
  }

  public void setMinIsDefault(boolean b) {
    minIsDefault = b;
    changed();
  }

  public boolean getMaxIsDefault() {
    return maxIsDefault;
  }

  /** true: the maximum is computed from the data again. */
  public void setMaxIsDefault(boolean b) {
    maxIsDefault = b;
    changed();
  }

  public int getAnnotationMethod() {
    return annotationMethod;
  }

  public void setAnnotationMethod(int m) {
    annotationMethod = m;
    changed();
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font f) {
    font = f;
    changed();
  }

  /** The style of the grid lines: its line style gives colour and pattern. */
  public JCChartStyle getGridStyle() {
    return gridStyle;
  }

  public boolean isGridVisible() {
    return gridVisible;
  }

  public void setGridVisible(boolean b) {
    gridVisible = b;
    changed();
  }

  // ------------------------------------------------------------ JFreeChart side

  /** A JFreeChart axis showing this one (range is fixed later by {@link #fixRange}). */
  NumberAxis toNumberAxis(String[] pointLabels) {
    NumberAxis na = new NumberAxis(title != null ? title.getText() : null);
    if (title != null && title.getFont() != null) na.setLabelFont(title.getFont());
    if (font != null) na.setTickLabelFont(font);
    if (foreground != null) {
      na.setAxisLinePaint(foreground);
      na.setTickLabelPaint(foreground);
      na.setLabelPaint(foreground);
    }
    na.setVisible(visible);
    na.setAutoRangeIncludesZero(false);
    if (annotationMethod == TIME_LABELS) {
      TickUnits units = new TickUnits();
      long[] ms = {1000L, 5000L, 10000L, 30000L, 60000L, 300000L, 600000L, 900000L, 1800000L, 3600000L,
          7200000L, 10800000L, 21600000L, 43200000L, 86400000L, 172800000L, 604800000L, 1209600000L,
          2592000000L, 7776000000L, 15552000000L, 31536000000L};
      NumberFormat f = new TimeFormat(timeBase.getTime(), timeUnit);
      for (long m : ms) units.add(new NumberTickUnit(m / (double) timeUnit, f));
      na.setStandardTickUnits(units);
    } else if (annotationMethod == POINT_LABELS) {
      na.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      na.setNumberFormatOverride(new LabelFormat(pointLabels));
    }
    return na;
  }

  /** After JFreeChart worked out the data range: the explicit ends replace the computed ones. */
  void fixRange(NumberAxis na) {
    double lo = minIsDefault ? na.getLowerBound() : min;
    double hi = maxIsDefault ? na.getUpperBound() : max;
    if (Double.isNaN(lo) || Double.isInfinite(lo)) lo = na.getLowerBound();
    if (Double.isNaN(hi) || Double.isInfinite(hi)) hi = na.getUpperBound();
    if (!(lo < hi)) {
      lo = lo - 0.5;
      hi = lo + 1;
    }
    na.setRange(lo, hi);
    if (annotationMethod == TIME_LABELS) {
      double spanMs = (hi - lo) * timeUnit;
      String p = spanMs > 4 * 86400000d ? "dd/MM/yy" : (spanMs > 86400000d ? "dd/MM HH:mm" : "HH:mm");
      na.setNumberFormatOverride(new TimeFormat(timeBase.getTime(), timeUnit, p));
    }
  }

  /** Axis value to date text. */
  static class TimeFormat extends NumberFormat {
    private static final long serialVersionUID = 1L;
    private final long base;
    private final long unit;
    private final SimpleDateFormat fmt;

    TimeFormat(long base, long unit) {
      this(base, unit, "dd/MM/yy HH:mm");
    }

    TimeFormat(long base, long unit, String pattern) {
      this.base = base;
      this.unit = unit;
      this.fmt = new SimpleDateFormat(pattern);
    }

    public StringBuffer format(double v, StringBuffer to, FieldPosition pos) {
      return to.append(fmt.format(new Date(base + Math.round(v * unit))));
    }

    public StringBuffer format(long v, StringBuffer to, FieldPosition pos) {
      return format((double) v, to, pos);
    }

    public Number parse(String s, ParsePosition pos) {
      return null;
    }
  }

  /** Axis value 0, 1, 2... to the point label of that index. */
  static class LabelFormat extends NumberFormat {
    private static final long serialVersionUID = 1L;
    private final String[] labels;

    LabelFormat(String[] labels) {
      this.labels = labels;
    }

    public StringBuffer format(double v, StringBuffer to, FieldPosition pos) {
      // ticks fall on whole values; others (JFreeChart's label width guesses) take the nearest
      long i = Math.round(v);
      if (labels != null && i >= 0 && i < labels.length && labels[(int) i] != null)
        return to.append(labels[(int) i]);
      return to;
    }

    public StringBuffer format(long v, StringBuffer to, FieldPosition pos) {
      return format((double) v, to, pos);
    }

    public Number parse(String s, ParsePosition pos) {
      return null;
    }
  }
}
