/*
 * Paint that fills shapes with parallel antialiased lines of a given stroke, color, angle in
 * degrees and spacing. The paint holds one context built from those four values. Each
 * createContext call redraws that same context for the requested device bounds and returns it. So
 * the setters replace the context rather than edit it.
 */
package com.fennovik.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class GridPaint implements Paint {

	GridPaintContext gpc;

	Color color;
	BasicStroke stroke;
	int angle, distance;

	public GridPaint(BasicStroke stroke, Color color, int angle, int distance) {
		this.stroke = stroke;
		this.color = color;
		this.angle = angle;
		this.distance = distance;
		gpc = new GridPaintContext(stroke, color, angle, distance);
	}

	/**
	 * Only deviceBounds is used: the lines are drawn straight in device pixels, ignoring the color
	 * model, user bounds, transform and hints.
	 */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		gpc.setBounds(deviceBounds);
		return gpc;
	}

	public int getAngle() {
		return angle;
	}

	public Color getColor() {
		return color;
	}

	public int getDistance() {
		return distance;
	}

	public BasicStroke getStroke() {
		return stroke;
	}

	/**
	 * Translucent because the context draws its lines onto a transparent ARGB image.
	 */
	public int getTransparency() {
		return TRANSLUCENT;
	}

	// The setters rebuild the context; getPaint gives a copy that later setter calls leave alone.
	public void setAngle(int angle) {
		this.angle = angle;
		gpc = new GridPaintContext(stroke, color, angle, distance);
	}

	public void setDistance(int distance) {
		this.distance = distance;
		gpc = new GridPaintContext(stroke, color, angle, distance);
	}

	public void setStroke(BasicStroke stroke) {
		this.stroke = stroke;
		gpc = new GridPaintContext(stroke, color, angle, distance);
	}

	public void setColor(Color color) {
		this.color = color;
		gpc = new GridPaintContext(stroke, color, angle, distance);
	}

	public Paint getPaint() {
		return new GridPaint(stroke, color, angle, distance);
	}

}
