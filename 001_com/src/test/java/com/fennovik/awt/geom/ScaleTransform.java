/*
 * Applies a uniform scale `s` followed by a shift (`tx`, `ty`) to whole shapes and to packed
 * coordinate arrays, and builds the inverse mapping as another instance of the same class.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.AbstractTransformExt;
import com.sun.glf.goodies.TransformExt;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Test fixture: x' = s*x + tx, y' = s*y + ty.
 */
final class ScaleTransform extends AbstractTransformExt {

	private final double s, tx, ty;

	ScaleTransform(double s, double tx, double ty) {
		this.s = s;
		this.tx = tx;
		this.ty = ty;
	}

	public TransformExt getInverse() {
		// Solving x' = s*x + tx for x gives x = x'/s - tx/s; with s = 2 and tx = 4, the point 3
		// maps to 10, and the inverse maps 10 back to 5 - 2 = 3.
		return new ScaleTransform(1 / s, -tx / s, -ty / s);
	}

	public Shape transformImpl(Shape shape) {
		return new AffineTransform(s, 0, 0, s, tx, ty).createTransformedShape(shape);
	}

	/**
	 * Coordinates are interleaved as x,y pairs, so `n` counts points and 2*n values are read from
	 * `so` and written from `doff`.
	 */
	public void transformImpl(double[] src, int so, double[] dst, int doff, int n) {
		for (int i = 0; i < n; i++) {
			dst[doff + 2 * i] = s * src[so + 2 * i] + tx;
			dst[doff + 2 * i + 1] = s * src[so + 2 * i + 1] + ty;
		}
	}

	public void transformImpl(float[] src, int so, float[] dst, int doff, int n) {
		for (int i = 0; i < n; i++) {
			// The arithmetic is done in double and only the result is narrowed to float.
			dst[doff + 2 * i] = (float) (s * src[so + 2 * i] + tx);
			dst[doff + 2 * i + 1] = (float) (s * src[so + 2 * i + 1] + ty);
		}
	}
}
