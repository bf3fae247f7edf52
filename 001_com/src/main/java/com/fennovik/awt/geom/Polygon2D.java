/*
 * Models a closed polygon that may carry holes and related polygons, answering point and rectangle
 * containment and intersection tests and reporting its bounds. Each query first maps its
 * coordinates back through the shape's transform, then rejects anything outside the cached
 * untransformed bounds. Holes are consulted before related polygons, and the polygon's own edges
 * are checked last. The nested Double and Float classes store parallel vertex arrays and compute
 * the shared bounds rectangle lazily. That rectangle is grown as points or polygons are added, but
 * only when it already exists. setPoints replaces the vertices and drops all holes and related
 * polygons.
 */
package com.fennovik.awt.geom;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import sun.awt.geom.Crossings;

public abstract class Polygon2D extends Polyline2D {

	/**
	 * Slots 0 to nholes-1 hold the holes; the array stays null until the first hole is added.
	 */
	protected Polygon2D[] holes;
	protected int nholes;
	/**
	 * Count and array of related polygons, kept with the same grow-by-four scheme as the holes.
	 */
	protected int nrelateds = 0;
	protected Polygon2D[] relateds;

	public Polygon2D() {
		super();

		nholes = 0;
	}

	/**
	 * Appends to the holes array, allocating four slots on first use.
	 */
	protected void addHole(Polygon2D polyIn) {
		if (nholes == 0) {
			holes = new Polygon2D[4];
			holes[0] = polyIn;
			nholes++;
		} else {
			if (nholes >= holes.length) {
				// Grows by four slots at a time, for example 4 to 8 to 12, and copies the existing
				// entries over.
				Polygon2D[] tmp = new Polygon2D[(holes.length / 4 + 1) * 4];
				System.arraycopy(holes, 0, tmp, 0, holes.length);
				holes = tmp;
			}
			holes[nholes] = polyIn;
			nholes++;
		}
	}

	/**
	 * Checks if the polyIn is related to this polygon and then add it as a hole
	 * or as related.
	 * 
	 * @param polyIn
	 */
	public void addPolygon2D(Polygon2D polyIn) {
		// Only the first vertex of polyIn is tested. A polygon whose first point lies inside this
		// one becomes a hole even if its other points lie outside.
		float tmp[] = new float[2];

		PathIterator iteratorIn = polyIn.getPathIterator(null);
		// On a fresh iterator, currentSegment reports the first vertex into tmp. If that first
		// segment is a close, there is no point to test, so the polygon is filed as related.
		if (iteratorIn.currentSegment(tmp) != PathIterator.SEG_CLOSE) {
			if (contains(tmp[0], tmp[1])) {
				addHole(polyIn);
			} else {
				addRelated(polyIn);
			}
		} else {
			addRelated(polyIn);
		}
		// A null bounds is left alone here because calculateBounds later folds in every hole and
		// related polygon anyway.
		if (bounds != null) {
			updateBounds(polyIn.getUntrasformedBounds2D());
		}
	}

	protected void addRelated(Polygon2D polyIn) {
		if (nrelateds == 0) {
			relateds = new Polygon2D[4];
			relateds[0] = polyIn;
			nrelateds++;
		} else {
			if (nrelateds >= relateds.length) {
				Polygon2D[] tmp = new Polygon2D[(relateds.length / 4 + 1) * 4];
				System.arraycopy(relateds, 0, tmp, 0, relateds.length);
				relateds = tmp;
			}
			relateds[nrelateds] = polyIn;
			nrelateds++;
		}
	}

	public boolean contains(float x, float y) {
		return contains((double) x, (double) y);
	}

	public boolean contains(int x, int y) {
		return contains((double) x, (double) y);
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	public boolean contains(Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public boolean contains(java.awt.geom.Point2D p) {
		return contains(p.getX(), p.getY());
	}

	/**
	 * The two corners are mapped back into untransformed space, so the bounds pre-check and the
	 * crossing test run in the same space as the stored vertices.
	 */
	public boolean contains(double x, double y, double w, double h) {
		double tmp[] = new double[] { x, y, x + w, y + h };

		if (transform != null){
			transform.getInverse().transform(tmp, 0, tmp, 0, 2);
		}
		// A transform that flips an axis can leave a corner pair reversed, for example a scale of
		// -1 in x. Swapping restores min-before-max, which the bounds and crossing calls rely on.
		if (tmp[0] > tmp[2]) { double t = tmp[0]; tmp[0] = tmp[2]; tmp[2] = t; }
		if (tmp[1] > tmp[3]) { double t = tmp[1]; tmp[1] = tmp[3]; tmp[3] = t; }
		
		if (npoints <= 0 || !getUntrasformedBounds2D().intersects(tmp[0], tmp[1], tmp[2] - tmp[0], tmp[3] - tmp[1])) {
			return false;
		}
		
		// Holes and related polygons get the caller's original coordinates rather than tmp,
		// because their own contains methods invert their own transforms. A rectangle fully inside
		// any hole is rejected before related polygons are checked.
		if (nholes > 0) {
			for (int i = 0; i < nholes; i++) {
				if (holes[i].contains(x, y, w, h)) {
					return false;
				}
			}
		}

		if (nrelateds > 0) {
			for (int i = 0; i < nrelateds; i++) {
				if (relateds[i].contains(x, y, w, h)) {
					return true;
				}
			}
		}

		// A null result from getCrossings means the edge walk stopped early, and containment
		// treats that as not covered.
		Crossings cross = getCrossings(tmp[0], tmp[1], tmp[2], tmp[3]);
		return (cross != null && cross.covers(tmp[1], tmp[3]));
	}

	/**
	 * Forgets holes and related polygons but leaves bounds untouched; callers reset bounds
	 * themselves.
	 */
	protected void erasePolygon2D() {
		nholes = 0;
		holes = null;
		nrelateds = 0;
		relateds = null;
	}

	/**
	 * Implementations accumulate every edge of the polygon against the given rectangle and return
	 * null when accumulation stops early.
	 */
	protected abstract Crossings getCrossings(double xlo, double ylo, double xhi, double yhi);

	public boolean intersects(Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * Mirrors contains(x, y, w, h), except that touching any hole or related polygon already
	 * counts as an intersection.
	 */
	public boolean intersects(double x, double y, double w, double h) {
		double tmp[] = new double[] { x, y, x + w, y + h };

		if (transform != null){
			transform.getInverse().transform(tmp, 0, tmp, 0, 2);
		}
		if (tmp[0] > tmp[2]) { double t = tmp[0]; tmp[0] = tmp[2]; tmp[2] = t; }
		if (tmp[1] > tmp[3]) { double t = tmp[1]; tmp[1] = tmp[3]; tmp[3] = t; }
		
		if (npoints <= 0 || !getUntrasformedBounds2D().intersects(tmp[0], tmp[1], tmp[2] - tmp[0], tmp[3] - tmp[1])) {
			return false;
		}
		
		if (nholes > 0) {
			for (int i = 0; i < nholes; i++) {
				if (holes[i].intersects(x, y, w, h)) {
					return true;
				}
			}
		}

		if (nrelateds > 0) {
			for (int i = 0; i < nrelateds; i++) {
				if (relateds[i].intersects(x, y, w, h)) {
					return true;
				}
			}
		}

		Crossings cross = getCrossings(tmp[0], tmp[1], tmp[2], tmp[3]);
		// Here a null result counts as a hit, while a non-null result hits only when it recorded
		// some crossing.
		return (cross == null || !cross.isEmpty());
	}

	public abstract boolean isClockWiseSorted();

	/**
	 * Callers invoke this only when bounds is non-null, as the union would otherwise fail.
	 */
	protected void updateBounds(Rectangle2D rect) {
		bounds.add(rect);
	}

	/**
	 * Double-precision polygon whose vertices live in xpoints and ypoints. Only the first npoints
	 * entries are meaningful.
	 */
	public static class Double extends Polygon2D {

		protected double xpoints[] = null;
		protected double ypoints[] = null;

		/**
		 * A supplied rect is used as the bounds without recomputation. With copy false, the
		 * caller's arrays are shared, so later edits to them change this polygon.
		 */
		public Double(double[] xpoints, double[] ypoints, int npoints, boolean copy, Rectangle2D rect) {
			super();

			this.npoints = npoints;

			bounds = rect;

			if (copy) {
				this.xpoints = new double[npoints];
				this.ypoints = new double[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		public Double(double[] xpoints, double[] ypoints, int npoints, boolean copy) {
			super();

			this.npoints = npoints;

			if (copy) {
				this.xpoints = new double[npoints];
				this.ypoints = new double[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		public Double() {
			super();
		}

		/**
		 * Appends a vertex and grows both arrays together so they keep equal length.
		 */
		public void addPoint(double x, double y) {
			if (xpoints == null) {
				xpoints = new double[0];
				ypoints = new double[0];
			}
			if (npoints == xpoints.length) {
				// Capacity doubles from a minimum of one: 0 to 1, 2, 4, 8.
				double tmp[] = new double[Math.max(npoints * 2, 1)];
				System.arraycopy(xpoints, 0, tmp, 0, npoints);
				xpoints = tmp;
				tmp = new double[Math.max(npoints * 2, 1)];
				System.arraycopy(ypoints, 0, tmp, 0, npoints);
				ypoints = tmp;
			}

			xpoints[npoints] = x;
			ypoints[npoints] = y;

			npoints++;

			// Cached bounds are extended in place; uncached bounds are computed on the next
			// request instead.
			if (bounds != null) {
				updateBounds(x, y);
			}
		}

		/**
		 * Scans the first npoints vertices for the extremes, then unions in the untransformed
		 * bounds of every hole and related polygon.
		 */
		protected void calculateBounds(double[] xpoints, double[] ypoints, int npoints) {
			double boundsMinX = java.lang.Double.MAX_VALUE;
			double boundsMinY = java.lang.Double.MAX_VALUE;
			double boundsMaxX = -java.lang.Double.MAX_VALUE;
			double boundsMaxY = -java.lang.Double.MAX_VALUE;

			for (int i = 0; i < npoints; i++) {
				double x = xpoints[i];
				boundsMinX = Math.min(boundsMinX, x);
				boundsMaxX = Math.max(boundsMaxX, x);

				double y = ypoints[i];
				boundsMinY = Math.min(boundsMinY, y);
				boundsMaxY = Math.max(boundsMaxY, y);
			}

			// With no vertices, the min stays MAX_VALUE and the max stays -MAX_VALUE, so width and
			// height come out negative. updateBounds treats that as empty and resets to the first
			// added point.
			bounds = new Rectangle2D.Double(boundsMinX, boundsMinY, boundsMaxX - boundsMinX, boundsMaxY - boundsMinY);

			if (nholes > 0) {
				for (int i = 0; i < nholes; i++) {
					bounds.add(holes[i].getUntrasformedBounds2D());
				}
			}

			if (nrelateds > 0) {
				for (int i = 0; i < nrelateds; i++) {
					bounds.add(relateds[i].getUntrasformedBounds2D());
				}
			}
		}

		/**
		 * Uses an even-odd ray-crossing test on the point after mapping it back through the
		 * inverse transform. Holes take precedence over related polygons, as in the rectangle
		 * test.
		 */
		public boolean contains(double x, double y) {
			double tmp[] = new double[] { x, y };

			if (transform != null){
				transform.getInverse().transform(tmp, 0, tmp, 0, 1);
			}
			
			// Fewer than three vertices enclose no area. This check also guards the npoints-1
			// index below.
			if ((npoints <= 2 || !getUntrasformedBounds2D().contains(tmp[0], tmp[1]))) {
				return false;
			}
			
			if (nholes > 0) {
				for (int i = 0; i < nholes; i++) {
					if (holes[i].contains(x, y)) {
						return false;
					}
				}
			}

			if (nrelateds > 0) {
				for (int i = 0; i < nrelateds; i++) {
					if (relateds[i].contains(x, y)) {
						return true;
					}
				}
			}

			// Walks each edge from the previous vertex, starting with the closing edge from the
			// last vertex to the first. It counts edges crossed by a ray running toward positive x
			// from the point.
			int hits = 0;

			double lastx = xpoints[npoints - 1];
			double lasty = ypoints[npoints - 1];
			double curx, cury;

			for (int i = 0; i < npoints; i++) {
				curx = xpoints[i];
				cury = ypoints[i];
				// Horizontal edges are skipped; a horizontal ray cannot cross them, and they would
				// divide by zero below.
				if (cury != lasty) {
					double leftx;

					if (curx < lastx) {
						if (tmp[0] >= lastx) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						leftx = curx;
					} else {
						if (tmp[0] >= curx) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						leftx = lastx;
					}

					double test1, test2;
					if (cury < lasty) {
						// Each edge covers the half-open y range from its lower end inclusive to
						// its upper end exclusive, so a vertex shared by two edges is counted
						// once.
						if (tmp[1] < cury || tmp[1] >= lasty) {
							lastx = curx;
							lasty = cury;
							continue;
						}

						if (tmp[0] < leftx) {
							hits++;
							lastx = curx;
							lasty = cury;
							continue;
						}
						test1 = tmp[0] - curx;
						test2 = tmp[1] - cury;
					} else {
						if (tmp[1] < lasty || tmp[1] >= cury) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						if (tmp[0] < leftx) {
							hits++;
							lastx = curx;
							lasty = cury;
							continue;
						}
						test1 = tmp[0] - lastx;
						test2 = tmp[1] - lasty;
					}
					// This compares the point's x offset from the edge's lower end with the edge's
					// x offset at the point's height. For the edge (0,0) to (10,10) and the point
					// (4,6), test1 is 4 and the right side is 6/(-10)*(-10) = 6, so this counts a
					// hit.
					if (test1 < (test2 / (lasty - cury) * (lastx - curx))) {
						hits++;
					}
				}
				lastx = curx;
				lasty = cury;
			}
			// An odd hit count means inside. For the square (0,0),(10,0),(10,10),(0,10) and the
			// point (5,5), only the right edge is crossed, giving one hit.
			return ((hits & 1) != 0);
		}

		/**
		 * Returns the vertex with the smallest y, breaking ties by the largest x. Requires at
		 * least one vertex.
		 */
		private int findLowestPointIndex(){
			double[] min = new double[2];
			min[0] = xpoints[0];
			min[1] = ypoints[0];
			int m = 0;
			
			for(int i = 0; i < npoints; i++){
				if (ypoints[i] < min[1] || ypoints[i] == min[1] && xpoints[i] > min[0]){
					m = i;
					min[0] = xpoints[m];
					min[1] = ypoints[m];
				}
			}
			return m;
		}
		
		public Rectangle getBounds() {
			return getBounds2D().getBounds();
		}

		/**
		 * All four corners of the untransformed bounds are transformed, because a rotation can
		 * move any corner to an extreme. The result is built from those eight coordinates.
		 */
		public Rectangle2D getBounds2D() {
			if (bounds == null) {
				calculateBounds(xpoints, ypoints, npoints);
			}

			double tmp[] = new double[] { bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY(),
					bounds.getMinX(), bounds.getMaxY(), bounds.getMaxX(), bounds.getMinY() };

			if (transform != null){
				transform.transform(tmp, 0, tmp, 0, 4);
			}
			
			return Shape2D.boundsOf(tmp);
		}

		/**
		 * Accumulates every edge into an even-odd crossing counter for the rectangle and returns
		 * null as soon as accumulateLine reports true.
		 */
		protected Crossings getCrossings(double xlo, double ylo, double xhi, double yhi) {
			Crossings cross = new Crossings.EvenOdd(xlo, ylo, xhi, yhi);
			// Starting from the last vertex makes the first edge the closing one, so the polygon
			// is treated as closed.
			double lastx = xpoints[npoints - 1];
			double lasty = ypoints[npoints - 1];
			double curx, cury;

			for (int i = 0; i < npoints; i++) {
				curx = xpoints[i];
				cury = ypoints[i];
				if (cross.accumulateLine(lastx, lasty, curx, cury)) {
					return null;
				}
				lastx = curx;
				lasty = cury;
			}
			return cross;
		}

		public PathIterator getPathIterator(AffineTransform at, double flatness) {
			return new FlatteningPathIterator(getPathIterator(at), flatness);
		}

		public PathIterator getPathIterator(AffineTransform at) {
			return new PolygonDoubleIterator(this, at, transform);
		}

		/**
		 * Returns the cached rectangle itself rather than a copy, computing it first if absent.
		 */
		protected java.awt.geom.Rectangle2D getUntrasformedBounds2D() {
			if (bounds == null) {
				calculateBounds(xpoints, ypoints, npoints);
			}

			return bounds;
		}

		/**
		 * The lowest vertex is an extreme point, so the turn made at it gives the orientation of
		 * the whole polygon. The neighbour indices wrap around the ends of the arrays.
		 */
		public boolean isClockWiseSorted() {
			double[] prev = new double[2];
			double[] cur = new double[2];
			double[] next = new double[2];
			int minIndex = findLowestPointIndex();
			
			int prevIndex = (minIndex + (npoints-1)) % npoints;
			prev[0] =  xpoints[prevIndex];
			cur[0] =  xpoints[minIndex];
			next[0] =  xpoints[(minIndex + 1) % npoints];
			
			prev[1] =  ypoints[prevIndex];
			cur[1] =  ypoints[minIndex];
			next[1] = ypoints[(minIndex + 1) % npoints];
			
			// This is twice the signed area of the triangle prev, cur, next. For prev (0,10), cur
			// (0,0) and next (10,0), only the prev.y*next.x term is nonzero, giving 100, so the
			// method returns false.
			double area2 = prev[0] * cur[1]  - prev[1] * cur[0] +
								prev[1] * next[0] - prev[0] * next[1] +
								cur[0] * next[1] - next[0] * cur[1];
			if(area2 > 0){
				// Points are counterclockwise;
				return false;
			}else if(area2 < 0){
				// Points are clockwise;
				return true;
			}else{
				// Points are collinear;
				return true;
			}
		}

		protected boolean rectIntersect(double x, double y, double w, double h) {
			return false;
		}

		/**
		 * The count and bounds are set before the holes are erased, and the arrays are replaced
		 * afterward. The supplied rect becomes the bounds as is.
		 */
		public void setPoints(double[] xpoints, double[] ypoints, int npoints, boolean copy, Rectangle2D rect) {
			this.npoints = npoints;

			bounds = rect;

			// Drops all holes and related polygons; any that should remain must be added again
			// through addPolygon2D.
			super.erasePolygon2D();

			if (copy) {
				this.xpoints = new double[npoints];
				this.ypoints = new double[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				// With copy false, the caller's arrays are shared until addPoint outgrows them and
				// allocates new ones.
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		/**
		 * Clears bounds so the next request recomputes them from the new vertices.
		 */
		public void setPoints(double[] xpoints, double[] ypoints, int npoints, boolean copy) {
			this.npoints = npoints;

			bounds = null;

			super.erasePolygon2D();

			if (copy) {
				this.xpoints = new double[npoints];
				this.ypoints = new double[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		/**
		 * Casts bounds to Rectangle2D.Double, as calculateBounds creates, and widens it to include
		 * the point.
		 */
		protected void updateBounds(double x, double y) {
			Rectangle2D.Double tmp = (Rectangle2D.Double) bounds;
			// A negative size marks an empty rectangle, as produced by calculateBounds on zero
			// vertices, so the point becomes a zero-size rectangle.
			if (tmp.width < 0 || tmp.height < 0) {
				tmp.setRect(x, y, 0, 0);
				return;
			}
			// For example, bounds (0,0,10,10) and the point (-5,20) give x = -5 and width 15,
			// while height becomes max(10, 20) = 20.
			if (x < tmp.x) {
				tmp.width += (tmp.x - x);
				tmp.x = x;
			} else {
				tmp.width = Math.max(tmp.width, x - tmp.x);
			}

			if (y < tmp.y) {
				tmp.height += (tmp.y - y);
				tmp.y = y;
			} else {
				tmp.height = Math.max(tmp.height, y - tmp.y);
			}
		}

	}

	/**
	 * Single-precision polygon with the same structure as Double. Stored vertices and the bounds
	 * rectangle are floats, while queries still take doubles.
	 */
	public static class Float extends Polygon2D {

		protected float xpoints[] = null;
		protected float ypoints[] = null;

		public Float(float[] xpoints, float[] ypoints, int npoints, boolean copy, Rectangle2D rect) {
			super();

			this.npoints = npoints;

			bounds = rect;

			if (copy) {
				this.xpoints = new float[npoints];
				this.ypoints = new float[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		public Float(float[] xpoints, float[] ypoints, int npoints, boolean copy) {
			super();

			this.npoints = npoints;

			if (copy) {
				this.xpoints = new float[npoints];
				this.ypoints = new float[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		public Float() {
			super();
		}

		/**
		 * Grows the arrays like the double version, doubling from a minimum of one slot.
		 */
		public void addPoint(float x, float y) {
			if (xpoints == null) {
				xpoints = new float[0];
				ypoints = new float[0];
			}
			if (npoints == xpoints.length) {
				float tmp[] = new float[Math.max(npoints * 2, 1)];
				System.arraycopy(xpoints, 0, tmp, 0, npoints);
				xpoints = tmp;
				tmp = new float[Math.max(npoints * 2, 1)];
				System.arraycopy(ypoints, 0, tmp, 0, npoints);
				ypoints = tmp;
			}

			xpoints[npoints] = x;
			ypoints[npoints] = y;

			npoints++;

			if (bounds != null) {
				updateBounds(x, y);
			}
		}

		/**
		 * Produces a Rectangle2D.Float, which updateBounds(float, float) later casts to. Empty
		 * input gives negative sizes as in the double version.
		 */
		protected void calculateBounds(float[] xpoints, float[] ypoints, int npoints) {
			float boundsMinX = java.lang.Float.MAX_VALUE;
			float boundsMinY = java.lang.Float.MAX_VALUE;
			float boundsMaxX = -java.lang.Float.MAX_VALUE;
			float boundsMaxY = -java.lang.Float.MAX_VALUE;

			for (int i = 0; i < npoints; i++) {
				float x = xpoints[i];
				boundsMinX = Math.min(boundsMinX, x);
				boundsMaxX = Math.max(boundsMaxX, x);

				float y = ypoints[i];
				boundsMinY = Math.min(boundsMinY, y);
				boundsMaxY = Math.max(boundsMaxY, y);
			}

			bounds = new Rectangle2D.Float(boundsMinX, boundsMinY, boundsMaxX - boundsMinX, boundsMaxY - boundsMinY);

			if (nholes > 0) {
				for (int i = 0; i < nholes; i++) {
					bounds.add(holes[i].getUntrasformedBounds2D());
				}
			}

			if (nrelateds > 0) {
				for (int i = 0; i < nrelateds; i++) {
					bounds.add(relateds[i].getUntrasformedBounds2D());
				}
			}
		}

		/**
		 * Query coordinates stay double while vertices are float, so each comparison promotes the
		 * float vertex to double.
		 */
		public boolean contains(double x, double y) {
			double tmp[] = new double[] { x, y };

			if (transform != null){
				transform.getInverse().transform(tmp, 0, tmp, 0, 1);
			}
			
			if ((npoints <= 2 || !getUntrasformedBounds2D().contains(tmp[0], tmp[1]))) {
				return false;
			}

			if (nholes > 0) {
				for (int i = 0; i < nholes; i++) {
					if (holes[i].contains(x, y)) {
						return false;
					}
				}
			}

			if (nrelateds > 0) {
				for (int i = 0; i < nrelateds; i++) {
					if (relateds[i].contains(x, y)) {
						return true;
					}
				}
			}

			int hits = 0;

			float lastx = xpoints[npoints - 1];
			float lasty = ypoints[npoints - 1];
			float curx, cury;

			for (int i = 0; i < npoints; i++) {
				curx = xpoints[i];
				cury = ypoints[i];
				if (cury != lasty) {
					float leftx;

					if (curx < lastx) {
						if (tmp[0] >= lastx) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						leftx = curx;
					} else {
						if (tmp[0] >= curx) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						leftx = lastx;
					}

					// test1 and test2 are doubles because they mix the double query point with
					// float vertices.
					double test1, test2;
					if (cury < lasty) {
						if (tmp[1] < cury || tmp[1] >= lasty) {
							lastx = curx;
							lasty = cury;
							continue;
						}

						if (tmp[0] < leftx) {
							hits++;
							lastx = curx;
							lasty = cury;
							continue;
						}
						test1 = tmp[0] - curx;
						test2 = tmp[1] - cury;
					} else {
						if (tmp[1] < lasty || tmp[1] >= cury) {
							lastx = curx;
							lasty = cury;
							continue;
						}
						if (tmp[0] < leftx) {
							hits++;
							lastx = curx;
							lasty = cury;
							continue;
						}
						test1 = tmp[0] - lastx;
						test2 = tmp[1] - lasty;
					}
					if (test1 < (test2 / (lasty - cury) * (lastx - curx))) {
						hits++;
					}
				}
				lastx = curx;
				lasty = cury;
			}
			return ((hits & 1) != 0);
		}

		/**
		 * Returns the vertex with the smallest y, breaking ties by the largest x. Requires at
		 * least one vertex.
		 */
		private int findLowestPointIndex(){
			float[] min = new float[2];
			min[0] = xpoints[0];
			min[1] = ypoints[0];
			int m = 0;
			
			for(int i = 0; i < npoints; i++){
				if (ypoints[i] < min[1] || ypoints[i] == min[1] && xpoints[i] > min[0]){
					m = i;
					min[0] = xpoints[m];
					min[1] = ypoints[m];
				}
			}
			return m;
		}
		
		public Rectangle getBounds() {
			return getBounds2D().getBounds();
		}

		/**
		 * The bounds corners are narrowed to float before transforming, so the reported bounds
		 * carry float precision.
		 */
		public Rectangle2D getBounds2D() {
			if (bounds == null) {
				calculateBounds(xpoints, ypoints, npoints);
			}

			float tmp[] = new float[] { (float) bounds.getMinX(), (float) bounds.getMinY(), (float) bounds.getMaxX(), (float) bounds.getMaxY(),
					(float) bounds.getMinX(), (float) bounds.getMaxY(), (float) bounds.getMaxX(), (float) bounds.getMinY() };
			if (transform != null){
				transform.transform(tmp, 0, tmp, 0, 4);
			}
			
			return Shape2D.boundsOf(tmp);

		}

		/**
		 * Each float vertex is widened to double when passed to accumulateLine; an early true ends
		 * the walk with null.
		 */
		protected Crossings getCrossings(double xlo, double ylo, double xhi, double yhi) {
			Crossings cross = new Crossings.EvenOdd(xlo, ylo, xhi, yhi);
			float lastx = xpoints[npoints - 1];
			float lasty = ypoints[npoints - 1];
			float curx, cury;

			// Walk the edges of the polygon
			for (int i = 0; i < npoints; i++) {
				curx = xpoints[i];
				cury = ypoints[i];
				if (cross.accumulateLine(lastx, lasty, curx, cury)) {
					return null;
				}
				lastx = curx;
				lasty = cury;
			}

			return cross;
		}

		public PathIterator getPathIterator(AffineTransform at, double flatness) {
			return new FlatteningPathIterator(getPathIterator(at), flatness);
		}

		public PathIterator getPathIterator(AffineTransform at) {
			return new PolygonFloatIterator(this, at, transform);
		}

		protected java.awt.geom.Rectangle2D getUntrasformedBounds2D() {
			if (bounds == null) {
				calculateBounds(xpoints, ypoints, npoints);
			}

			return bounds;
		}

		/**
		 * Uses the same lowest-vertex turn test as the double version, with the doubled triangle
		 * area computed in float.
		 */
		@Override
		public boolean isClockWiseSorted() {
			float[] prev = new float[2];
			float[] cur = new float[2];
			float[] next = new float[2];
			int minIndex = findLowestPointIndex();
			
			int prevIndex = (minIndex + (npoints-1)) % npoints;
			prev[0] =  xpoints[prevIndex];
			cur[0] =  xpoints[minIndex];
			next[0] =  xpoints[(minIndex + 1) % npoints];
			
			prev[1] =  ypoints[prevIndex];
			cur[1] =  ypoints[minIndex];
			next[1] = ypoints[(minIndex + 1) % npoints];
			
			float area2 = prev[0] * cur[1]  - prev[1] * cur[0] +
								prev[1] * next[0] - prev[0] * next[1] +
								cur[0] * next[1] - next[0] * cur[1];
			if(area2 > 0){
				// Points are counterclockwise;
				return false;
			}else if(area2 < 0){
				// Points are clockwise;
				return true;
			}else{
				// Points are collinear;
				return true;
			}
		}

		protected boolean rectIntersect(double x, double y, double w, double h) {
			return false;
		}

		/**
		 * Same sequence as the double version: set the count, take rect as the bounds, erase holes
		 * and related polygons, then copy or share the arrays.
		 */
		public void setPoints(float[] xpoints, float[] ypoints, int npoints, boolean copy, Rectangle2D rect) {
			this.npoints = npoints;

			bounds = rect;

			super.erasePolygon2D();

			if (copy) {
				this.xpoints = new float[npoints];
				this.ypoints = new float[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		public void setPoints(float[] xpoints, float[] ypoints, int npoints, boolean copy) {
			this.npoints = npoints;

			bounds = null;

			super.erasePolygon2D();

			if (copy) {
				this.xpoints = new float[npoints];
				this.ypoints = new float[npoints];

				System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
				System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
			} else {
				this.xpoints = xpoints;
				this.ypoints = ypoints;
			}
		}

		/**
		 * Requires bounds to be a Rectangle2D.Float and resets an empty, negative-size rectangle
		 * to the point. Otherwise it grows width or height just enough to reach the point.
		 */
		protected void updateBounds(float x, float y) {
			Rectangle2D.Float tmp = (Rectangle2D.Float) bounds;
			if (tmp.width < 0 || tmp.height < 0) {
				tmp.setRect(x, y, 0f, 0f);
				return;
			}
			if (x < tmp.x) {
				tmp.width += (tmp.x - x);
				tmp.x = x;
			} else {
				tmp.width = Math.max(tmp.width, x - tmp.x);
			}

			if (y < tmp.y) {
				tmp.height += (tmp.y - y);
				tmp.y = y;
			} else {
				tmp.height = Math.max(tmp.height, y - tmp.y);
			}
		}

	}

}
