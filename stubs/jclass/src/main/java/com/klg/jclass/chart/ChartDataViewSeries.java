/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in: one series of a data view, with its drawing style. */
public class ChartDataViewSeries {
  private final ChartDataView view;
  private final int index;
  private final JCChartStyle style;

  ChartDataViewSeries(ChartDataView view, int index, JCChartStyle style) {
    this.view = view;
    this.index = index;
    this.style = style;
    style.parent = view;
  }

  public JCChartStyle getStyle() {
    return style;
  }

  public int getIndex() {
    return index;
  }

  public ChartDataView getParent() {
    return view;
  }
}
