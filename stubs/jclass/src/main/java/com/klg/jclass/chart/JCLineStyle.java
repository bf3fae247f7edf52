/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/** Stand-in: colour, pattern and width of a line. */
public class JCLineStyle extends ChartElement {
  public static final int NONE = 0;
  public static final int SOLID = 1;
  public static final int LONG_DASH = 2;
  public static final int SHORT_DASH = 3;
  public static final int LSL_DASH = 4;
  public static final int DASH_DOT = 5;

  private Color color;
  private int pattern = SOLID;
  private int width = 1;

  public JCLineStyle() {
  }

  public JCLineStyle(int width, Color color, int pattern) {
    this.width = width;
    this.color = color;
    this.pattern = pattern;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    changed();
  }

  public int getPattern() {
    return pattern;
  }

  public void setPattern(int pattern) {
    this.pattern = pattern;
    changed();
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
    changed();
  }

  /** The stroke drawing this style (null for NONE). */
  Stroke toStroke() {
    float w = Math.max(1, width);
    switch (pattern) {
      case NONE:
        return null;
      case LONG_DASH:
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {8f * w, 4f * w}, 0f);
      case SHORT_DASH:
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f * w, 3f * w}, 0f);
      case LSL_DASH:
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] {8f * w, 3f * w, 3f * w, 3f * w}, 0f);
      case DASH_DOT:
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] {6f * w, 3f * w, 1f * w, 3f * w}, 0f);
      default:
        return new BasicStroke(w);
    }
  }
}
