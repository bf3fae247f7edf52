/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in: the data point found at a pixel, and its distance from it in pixels. */
public class JCDataIndex {
  private final ChartDataView dataView;
  private final int seriesIndex;
  private final int point;
  private final int distance;

  public JCDataIndex(ChartDataView dataView, int seriesIndex, int point, int distance) {
    this.dataView = dataView;
    this.seriesIndex = seriesIndex;
    this.point = point;
    this.distance = distance;
  }

  public ChartDataView getDataView() {
    return dataView;
  }

  public int getSeriesIndex() {
    return seriesIndex;
  }

  public int getPoint() {
    return point;
  }

  /** 0 when the pixel is on the point (for bars: inside the bar). */
  public int getDistance() {
    return distance;
  }
}
