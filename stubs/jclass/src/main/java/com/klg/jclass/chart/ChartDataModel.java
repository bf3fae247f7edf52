/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in: the data of a chart, one x and one y array per series (NaN = no value). */
public interface ChartDataModel {
  int getNumSeries();

  double[] getXSeries(int index);

  double[] getYSeries(int index);
}
