/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import javax.swing.border.Border;

/** Stand-in: the legend (series labels with their colours), drawn beside the plot. */
public class JCLegend extends ChartElement {
  // anchors: where the legend sits
  public static final int NORTH = 0;
  public static final int EAST = 1;
  public static final int SOUTH = 2;
  public static final int WEST = 3;
  // orientations
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  private int anchor = EAST;
  private int orientation = VERTICAL;
  private boolean visible = false;
  private Border border;

  JCLegend(JCChart chart) {
    this.chart = chart;
  }

  public int getAnchor() {
    return anchor;
  }

  public void setAnchor(int anchor) {
    this.anchor = anchor;
    changed();
  }

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
    changed();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed();
  }

  public Border getBorder() {
    return border;
  }

  public void setBorder(Border border) {
    this.border = border;
    changed();
  }
}
