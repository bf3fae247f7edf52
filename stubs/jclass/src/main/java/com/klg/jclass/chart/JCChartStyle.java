/*
 * STAND-IN for the JClass chart library (com.klg.jclass.chart), which no registry serves.
 * Only the members that J3's graph windows (j3.graph) call; the drawing is handed on to JFreeChart.
 * Not the real library.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/** Stand-in: how a series (or a grid) is drawn: symbol, fill and line. */
public class JCChartStyle extends ChartElement {
  // symbol shapes
  public static final int NONE = 0;
  public static final int DOT = 1;
  public static final int BOX = 2;
  public static final int TRIANGLE = 3;
  public static final int DIAMOND = 4;
  public static final int STAR = 5;
  public static final int VERT_LINE = 6;
  public static final int HORIZ_LINE = 7;
  public static final int CROSS = 8;
  public static final int CIRCLE = 9;
  public static final int SQUARE = 10;

  private Color symbolColor;
  private int symbolShape = BOX;
  private int symbolSize = 6;
  private Color fillColor;
  private final JCLineStyle lineStyle = new JCLineStyle();

  public JCChartStyle() {
    lineStyle.parent = this;
  }

  JCChartStyle(Color c, int shape) {
    this();
    symbolColor = c;
    fillColor = c;
    lineStyle.setColor(c);
    symbolShape = shape;
  }

  public Color getSymbolColor() {
    return symbolColor;
  }

  public void setSymbolColor(Color c) {
    symbolColor = c;
    changed();
  }

  public int getSymbolShape() {
    return symbolShape;
  }

  /** 0 = no symbol (line only). */
  public void setSymbolShape(int shape) {
    symbolShape = shape;
    changed();
  }

  public int getSymbolSize() {
    return symbolSize;
  }

  public void setSymbolSize(int size) {
    symbolSize = size;
    changed();
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color c) {
    fillColor = c;
    changed();
  }

  public Color getLineColor() {
    return lineStyle.getColor();
  }

  public void setLineColor(Color c) {
    lineStyle.setColor(c);
  }

  public JCLineStyle getLineStyle() {
    return lineStyle;
  }

  /** The symbol as a shape centred on 0,0 (null for NONE). */
  Shape symbol() {
    double s = symbolSize, h = s / 2;
    switch (symbolShape) {
      case NONE:
        return null;
      case DOT:
        return new Ellipse2D.Double(-h / 2, -h / 2, h, h);
      case TRIANGLE:
        return new Polygon(new int[] {0, (int) h, (int) -h}, new int[] {(int) -h, (int) h, (int) h}, 3);
      case DIAMOND:
        return new Polygon(new int[] {0, (int) h, 0, (int) -h}, new int[] {(int) -h, 0, (int) h, 0}, 4);
      case STAR: {
        Path2D.Double p = new Path2D.Double();
        for (int i = 0; i < 10; i++) {
          double r = (i % 2 == 0) ? h + 1 : (h + 1) / 2.5, a = Math.PI / 5 * i - Math.PI / 2;
          if (i == 0) p.moveTo(r * Math.cos(a), r * Math.sin(a));
          else p.lineTo(r * Math.cos(a), r * Math.sin(a));
        }
        p.closePath();
        return p;
      }
      case VERT_LINE:
        return new Rectangle2D.Double(-0.5, -h, 1, s);
      case HORIZ_LINE:
        return new Rectangle2D.Double(-h, -0.5, s, 1);
      case CROSS: {
        Path2D.Double p = new Path2D.Double();
        p.append(new Rectangle2D.Double(-0.5, -h, 1, s), false);
        p.append(new Rectangle2D.Double(-h, -0.5, s, 1), false);
        return p;
      }
      case CIRCLE:
        return new Ellipse2D.Double(-h, -h, s, s);
      default: // BOX, SQUARE
        return new Rectangle2D.Double(-h, -h, s, s);
    }
  }

  /** CIRCLE and SQUARE are drawn as outlines, the others filled. */
  boolean symbolFilled() {
    return symbolShape != CIRCLE && symbolShape != SQUARE;
  }
}
