/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/** Stand-in: the area inside the axes. Its background is the chart's unless set. */
public class JCPlotArea extends ChartElement {
  private Color background;

  JCPlotArea(JCChart chart) {
    this.chart = chart;
  }

  public Color getBackground() {
    if (background != null) return background;
    Color c = chart.getBackground();
    return c != null ? c : Color.white;
  }

  public void setBackground(Color c) {
    background = c;
    changed();
  }
}
