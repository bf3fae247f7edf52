package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape of a vertical slice seen through a transform that acts on one axis only. The shape's
 * x runs along the slice and its y is the height, which is kept. For axis 0 the slice lies at
 * x = zrange, so a point (x, y) becomes (transformed (zrange, x).y, y); for axis 1 it lies at
 * y = zrange, so (x, y) becomes (transformed (x, zrange).x, y). This is the mapping of
 * VectorialSlice.getBounds.
 */
public class PartialShape2D implements Shape {

	private Shape shape = null;
	private TransformExt transform = null;
	private int axis;
	private double zrange;
	// the mapped outline, built on first use for hit tests and bounds
	private Path2D mapped = null;

	public PartialShape2D(Shape sh, TransformExt trans, int axis, double zrange) {
		shape = sh;
		transform = trans;
		this.axis = axis;
		this.zrange = zrange;
	}

	/**
	 * Maps numPts points of coords in place.
	 */
	void map(double[] coords, int numPts) {
		if (transform == null)
			return;
		double[] p = new double[2];
		for (int i = 0; i < numPts; i++) {
			if (axis == 0) {
				p[0] = zrange;
				p[1] = coords[2 * i];
				transform.transform(p, 0, p, 0, 1);
				coords[2 * i] = p[1];
			} else {
				p[0] = coords[2 * i];
				p[1] = zrange;
				transform.transform(p, 0, p, 0, 1);
				coords[2 * i] = p[0];
			}
		}
	}

	private Shape mapped() {
		if (mapped == null) {
			mapped = new Path2D.Double();
			mapped.append(getPathIterator(null), false);
		}
		return mapped;
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new Iterator(shape.getPathIterator(null), at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new Iterator(shape.getPathIterator(null, flatness), at);
	}

	public Rectangle getBounds() {
		return mapped().getBounds();
	}

	public Rectangle2D getBounds2D() {
		return mapped().getBounds2D();
	}

	public boolean contains(double x, double y) {
		return mapped().contains(x, y);
	}

	public boolean contains(Point2D p) {
		return mapped().contains(p);
	}

	public boolean intersects(double x, double y, double w, double h) {
		return mapped().intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r) {
		return mapped().intersects(r);
	}

	public boolean contains(double x, double y, double w, double h) {
		return mapped().contains(x, y, w, h);
	}

	public boolean contains(Rectangle2D r) {
		return mapped().contains(r);
	}

	/**
	 * Maps each segment's points, then applies the caller's transform.
	 */
	private class Iterator implements PathIterator {

		private PathIterator it;
		private AffineTransform affine;
		private double[] buf = new double[6];

		Iterator(PathIterator it, AffineTransform affine) {
			this.it = it;
			this.affine = affine;
		}

		public int currentSegment(double[] coords) {
			int type = it.currentSegment(coords);
			int n = points(type);
			map(coords, n);
			if (affine != null)
				affine.transform(coords, 0, coords, 0, n);
			return type;
		}

		public int currentSegment(float[] coords) {
			int type = currentSegment(buf);
			for (int i = 0; i < 2 * points(type); i++)
				coords[i] = (float) buf[i];
			return type;
		}

		private int points(int type) {
			switch (type) {
				case SEG_MOVETO :
				case SEG_LINETO :
					return 1;
				case SEG_QUADTO :
					return 2;
				case SEG_CUBICTO :
					return 3;
				default :
					return 0;
			}
		}

		public int getWindingRule() {
			return it.getWindingRule();
		}

		public boolean isDone() {
			return it.isDone();
		}

		public void next() {
			it.next();
		}
	}
}
