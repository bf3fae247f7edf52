/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in: a data model that tells the chart of its changes through a manager. */
public interface ChartDataManageable {
  ChartDataManager getChartDataManager();
}
