package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

/**
 * A point seen through an optional transform, the point counterpart of Shape2D and Polyline2D:
 * getX and getY give the transformed location of the point set with setPoint. Being a
 * java.awt.geom.Point2D it can be handed to AffineTransform.transform.
 */
public class Point2D extends java.awt.geom.Point2D {

	// the point in its own space
	private double x;
	private double y;
	// the transform, null for none
	private TransformExt transform = null;
	// the transformed point, computed when the point or the transform changes
	private double[] trs = new double[2];

	public Point2D() {
		x = 0;
		y = 0;
		update();
	}

	public void setPoint(java.awt.geom.Point2D p) {
		setLocation(p.getX(), p.getY());
	}

	public void setTransform(TransformExt trans) {
		transform = trans;
		update();
	}

	public TransformExt getTransform() {
		return transform;
	}

	public double getX() {
		return trs[0];
	}

	public double getY() {
		return trs[1];
	}

	/**
	 * Sets the point in its own (untransformed) space.
	 */
	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
		update();
	}

	public Object clone() {
		Point2D p = (Point2D) super.clone();
		p.trs = trs.clone();
		return p;
	}

	private void update() {
		trs[0] = x;
		trs[1] = y;
		if (transform != null)
			transform.transform(trs, 0, trs, 0, 1);
	}
}
