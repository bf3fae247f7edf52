/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in: a change of the data of a model. */
public class ChartDataEvent extends java.util.EventObject {
  private static final long serialVersionUID = 1L;

  /** All the data may have changed: the chart reads them again (the code passes 12). */
  public static final int RELOAD = 12;

  private final int type;
  private final int seriesIndex;
  private final int pointIndex;

  public ChartDataEvent(Object source, int type, int seriesIndex, int pointIndex) {
    super(source);
    this.type = type;
    this.seriesIndex = seriesIndex;
    this.pointIndex = pointIndex;
  }

  public int getType() {
    return type;
  }

  public int getSeriesIndex() {
    return seriesIndex;
  }

  public int getPointIndex() {
    return pointIndex;
  }
}
