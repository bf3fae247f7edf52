/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

/** Stand-in helper: a part of a chart that asks the chart to redraw when it changes. */
abstract class ChartElement {
  JCChart chart;
  ChartElement parent;

  void changed() {
    if (chart != null) chart.update();
    else if (parent != null) parent.changed();
  }
}
