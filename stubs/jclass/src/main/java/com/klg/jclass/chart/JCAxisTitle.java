/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.Font;

/** Stand-in: the title of an axis. */
public class JCAxisTitle extends ChartElement {
  // placements (where the text sits against its axis)
  public static final int NORTH = 1;
  public static final int WEST = 2;
  public static final int CENTER = 4;
  public static final int EAST = 16;
  public static final int SOUTH = 32;
  // rotations
  public static final int ROTATE_NONE = 0;
  public static final int ROTATE_90 = 1;
  public static final int ROTATE_180 = 2;
  public static final int ROTATE_270 = 3;

  private String text;
  private int placement;
  private int rotation = ROTATE_NONE;
  private Font font = new Font("Dialog", Font.PLAIN, 12);

  public JCAxisTitle() {
    this("");
  }

  public JCAxisTitle(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    changed();
  }

  public int getPlacement() {
    return placement;
  }

  public void setPlacement(int placement) {
    this.placement = placement;
    changed();
  }

  public int getRotation() {
    return rotation;
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
    changed();
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
    changed();
  }
}
