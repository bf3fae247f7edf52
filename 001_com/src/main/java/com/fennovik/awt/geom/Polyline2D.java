/*
 * Holds an open chain of points in double or float arrays and presents it as a java.awt.Shape,
 * together with any number of attached polylines that are iterated, bounded and hit-tested with
 * it. Each subclass keeps its own coordinate arrays. The base class shares the point count, a
 * cached bounding rectangle in untransformed coordinates, the attached list and an optional
 * TransformExt. The cache is filled lazily by getBounds2D or getUntrasformedBounds2D, widened in
 * place by addPoint and addPolyline2D once it exists, and cleared or replaced by setPoints. Path
 * iteration and intersects apply the transform at query time, so setTransform leaves the cache as
 * it is.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Subclasses supply storage, bounds computation and per-segment hit testing; intersects and
 * addPolyline2D here drive them through getUntrasformedBounds2D, rectIntersect and updateBounds.
 */
public abstract class Polyline2D implements Shape, Serializable {
    /**
     * Count of valid entries in the subclass coordinate arrays; the arrays may be longer, with
     * spare capacity past this index.
     */
    protected int npoints=0;
    /**
     * Bounds of the points and attached polylines before the transform is applied; null means the
     * next bounds query recomputes it.
     */
    protected Rectangle2D bounds=null;

    /**
     * Attached polylines, of which only the first nrelateds slots are in use.
     */
    protected Polyline2D[] relateds=null;
    protected int nrelateds=0;
    /**
     * Mapping applied to this polyline's points when iterating and when reporting bounds; null
     * means no mapping. Attached polylines keep and apply their own.
     */
    protected TransformExt transform=null;

    /**
     * Double-precision storage; getBounds2D passes the cached bounds to the transform as doubles.
     */
    public static class Double extends Polyline2D {

        /**
         * Parallel arrays: point i is (xpoints[i], ypoints[i]); both stay null until the first
         * addPoint or setPoints.
         */
        protected double[] xpoints=null;
        protected double[] ypoints=null;

        public Double() {
            this.xpoints=null;
            this.ypoints=null;
        }

        /**
         * With copyArrays false the caller's arrays are kept, so later writes by the caller show
         * through, and addPoint may write into them while they have room past npoints. The given
         * bounds becomes the cache as is, unchecked against the points, and must be a
         * Rectangle2D.Double for addPoint to widen it.
         */
        public Double(double[] xpoints, double[] ypoints, int npoints, boolean copyArrays, Rectangle2D bounds) {
            this.npoints=npoints;
            this.bounds=bounds;
            if (copyArrays) {
                this.xpoints=new double[npoints];
                this.ypoints=new double[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Leaves bounds null, so the first bounds query computes it from the points.
         */
        public Double(double[] xpoints, double[] ypoints, int npoints, boolean copyArrays) {
            this.npoints=npoints;
            if (copyArrays) {
                this.xpoints=new double[npoints];
                this.ypoints=new double[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Capacity doubles when full, starting from one slot, so capacity becomes 1, 2, 4 and 8 as
         * points 1, 2, 3 and 5 arrive. Each array is grown separately, copying only its first
         * npoints entries. An existing cache is widened by the new point; with no cache nothing is
         * computed until the next query.
         */
        public void addPoint(double x, double y) {
            double[] tmp;
            if (xpoints==null || npoints==xpoints.length) {
                tmp=new double[Math.max(npoints * 2, 1)];
                if (xpoints!=null)
                    System.arraycopy(xpoints, 0, tmp, 0, npoints);
                xpoints=tmp;
                tmp=new double[Math.max(npoints * 2, 1)];
                if (ypoints!=null)
                    System.arraycopy(ypoints, 0, tmp, 0, npoints);
                ypoints=tmp;
            }
            // Index npoints is in range here because the growth step above ran whenever the arrays
            // were full.
            xpoints[npoints]=x;
            ypoints[npoints]=y;
            npoints++;
            if (bounds!=null)
                updateBounds(x, y);
        }

        /**
         * Starting at MAX_VALUE and -MAX_VALUE lets the first point set both extremes. Related
         * polylines add their untransformed bounds, so the cache covers them too.
         */
        protected void calculateBounds(double[] xpoints, double[] ypoints, int npoints) {
            double x, y;
            double boundsMinX=java.lang.Double.MAX_VALUE;
            double boundsMinY=java.lang.Double.MAX_VALUE;
            double boundsMaxX=-java.lang.Double.MAX_VALUE;
            double boundsMaxY=-java.lang.Double.MAX_VALUE;

            for (int i=0; i < npoints; i++) {
                x=xpoints[i];
                boundsMinX=Math.min(boundsMinX, x);
                boundsMaxX=Math.max(boundsMaxX, x);
                y=ypoints[i];
                boundsMinY=Math.min(boundsMinY, y);
                boundsMaxY=Math.max(boundsMaxY, y);
            }
            // With no points the width and height come out negative, because the minimum stays at
            // MAX_VALUE; updateBounds reads that as an empty cache and replaces it with the next
            // point.
            bounds=new Rectangle2D.Double(boundsMinX, boundsMinY,
                                          boundsMaxX - boundsMinX,
                                          boundsMaxY - boundsMinY);
            // An attached polyline with its own transform is therefore counted in its own
            // coordinate space, not mapped through that transform.
            if (nrelateds>0) {
                for (int i=0; i < nrelateds; i++)
                    bounds.add(relateds[i].getUntrasformedBounds2D());
            }
        }

        /**
         * Rounds outward to integers via Rectangle2D.getBounds after getBounds2D has applied the
         * transform.
         */
        public Rectangle getBounds() {
            return getBounds2D().getBounds();
        }

        /**
         * All four corners pass through the transform, as four points mapped in place in trs.
         * The result is the smallest rectangle holding those mapped corners, a new object on each
         * call.
         */
        public Rectangle2D getBounds2D() {
            // The cache stays untransformed; the mapping below is redone on every call, so a
            // transform replaced through setTransform shows up at once.
            if (bounds==null) {
                calculateBounds(xpoints, ypoints, npoints);
            }
            // Corners are listed as (minX,minY), (maxX,maxY), (minX,maxY), (maxX,minY); all four
            // are needed because a rotating transform can make any of them the new extreme.
            double[] trs=new double[]{bounds.getMinX(), bounds.getMinY(),
                            bounds.getMaxX(), bounds.getMaxY(),
                            bounds.getMinX(), bounds.getMaxY(),
                            bounds.getMaxX(), bounds.getMinY()};
            if (transform!=null)
                transform.transform(trs, 0, trs, 0, 4);

            return Shape2D.boundsOf(trs);
        }

        /**
         * The polyline iterators produce only SEG_MOVETO and SEG_LINETO, which
         * FlatteningPathIterator passes through, so flatness leaves the points unchanged.
         */
        public PathIterator getPathIterator(AffineTransform at, double flatness) {
            return new FlatteningPathIterator(getPathIterator(at), flatness);
        }

        /**
         * The iterator applies this polyline's transform first and at second, then walks the
         * attached polylines after the own points.
         */
        public PathIterator getPathIterator(AffineTransform at) {
            return new PolylineDoubleIterator(this, at, transform);
        }

        /**
         * Returns the live cache object, not a copy, so changes a caller makes to it alter this
         * polyline's bounds.
         */
        protected Rectangle2D getUntrasformedBounds2D() {
            if (bounds==null) {
                calculateBounds(xpoints, ypoints, npoints);
            }
            return bounds;
        }

        /**
         * Tests each segment from point i to point i+1 against the rectangle's four edges, going
         * round from (x,y), and stops at the first crossing. Only crossings of those edges are
         * detected, and fewer than two points give no segments and false. Coordinates here are
         * untransformed, because intersects maps the rectangle first.
         */
        protected boolean rectIntersect(double x, double y, double w, double h) {
            for (int i=0; i < npoints - 1; i++) {
                if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x, y, x, y + h)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x, y + h, x + w, y + h)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x + w, y + h, x + w, y)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x + w, y, x, y)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Detaches all attached polylines and takes the given bounds as the cache, with the same
         * array-sharing rules as the constructors when copyArrays is false.
         */
        public void setPoints(double[] xpoints, double[] ypoints, int npoints, boolean copyArrays, Rectangle2D bounds) {
            this.npoints=npoints;
            this.bounds=bounds;
            super.erasePolyline2D();
            if (copyArrays) {
                this.xpoints=new double[npoints];
                this.ypoints=new double[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Clearing bounds makes the next query recompute from the new points.
         */
        public void setPoints(double[] xpoints, double[] ypoints, int npoints, boolean copyArrays) {
            this.npoints=npoints;
            this.bounds=null;
            super.erasePolyline2D();
            if (copyArrays) {
                this.xpoints=new double[npoints];
                this.ypoints=new double[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Grows the cached rectangle in place. The cast throws ClassCastException if bounds was
         * supplied as another Rectangle2D type. Example: cache (0,0,10,5) plus point (-3,7) gives
         * x=-3, width 10+3=13, and height max(5,7)=7.
         */
        protected void updateBounds(double x, double y) {
            Rectangle2D.Double tmp=(Rectangle2D.Double)bounds;
            // A negative size, as calculateBounds produces for zero points, marks the cache empty,
            // so the point becomes a zero-size rectangle.
            if (tmp.width < 0 || tmp.height < 0) {
                tmp.setRect(x, y, 0, 0);
                return;
            }
            if (x < tmp.x) {
                tmp.width+=(tmp.x - x);
                tmp.x=x;
            } else {
                tmp.width=Math.max(tmp.width, x - tmp.x);
            }
            if (y < tmp.y) {
                tmp.height+=(tmp.y - y);
                tmp.y=y;
            } else {
                tmp.height=Math.max(tmp.height, y - tmp.y);
            }
        }
    }

    /**
     * Float storage with the same logic as the double variant; bounds corners are narrowed to
     * float before mapping.
     */
    public static class Float extends Polyline2D {

        protected float[] xpoints=null;
        protected float[] ypoints=null;

        public Float() {
            this.xpoints=null;
            this.ypoints=null;
        }

        /**
         * As in the double variant, false copyArrays shares the caller's arrays, and a supplied
         * bounds must be a Rectangle2D.Float for addPoint to widen it.
         */
        public Float(float[] xpoints, float[] ypoints, int npoints, boolean copyArrays, Rectangle2D bounds) {
            this.npoints=npoints;
            this.bounds=bounds;
            if (copyArrays) {
                this.xpoints=new float[npoints];
                this.ypoints=new float[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        public Float(float[] xpoints, float[] ypoints, int npoints, boolean copyArrays) {
            this.npoints=npoints;
            if (copyArrays) {
                this.xpoints=new float[npoints];
                this.ypoints=new float[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Same growth as the double variant: capacity 1, 2, 4, 8 as points 1, 2, 3 and 5 arrive.
         */
        public void addPoint(float x, float y) {
            float[] tmp;
            if (xpoints==null || npoints==xpoints.length) {
                tmp=new float[Math.max(npoints * 2, 1)];
                if (xpoints!=null)
                    System.arraycopy(xpoints, 0, tmp, 0, npoints);
                xpoints=tmp;
                tmp=new float[Math.max(npoints * 2, 1)];
                if (ypoints!=null)
                    System.arraycopy(ypoints, 0, tmp, 0, npoints);
                ypoints=tmp;
            }
            xpoints[npoints]=x;
            ypoints[npoints]=y;
            npoints++;
            if (bounds!=null)
                updateBounds(x, y);
        }

        protected void calculateBounds(float[] xpoints, float[] ypoints, int npoints) {
            float x, y;
            float boundsMinX=java.lang.Float.MAX_VALUE;
            float boundsMinY=java.lang.Float.MAX_VALUE;
            float boundsMaxX=-java.lang.Float.MAX_VALUE;
            float boundsMaxY=-java.lang.Float.MAX_VALUE;

            for (int i=0; i < npoints; i++) {
                x=xpoints[i];
                boundsMinX=Math.min(boundsMinX, x);
                boundsMaxX=Math.max(boundsMaxX, x);
                y=ypoints[i];
                boundsMinY=Math.min(boundsMinY, y);
                boundsMaxY=Math.max(boundsMaxY, y);
            }
            // Computed in float; with no points the size is negative, which updateBounds treats as
            // an empty cache.
            bounds=new Rectangle2D.Float(boundsMinX, boundsMinY,
                                         boundsMaxX - boundsMinX,
                                         boundsMaxY - boundsMinY);
            if (nrelateds>0) {
                for (int i=0; i < nrelateds; i++)
                    bounds.add(relateds[i].getUntrasformedBounds2D());
            }
        }

        public Rectangle getBounds() {
            return getBounds2D().getBounds();
        }

        public Rectangle2D getBounds2D() {
            if (bounds==null) {
                calculateBounds(xpoints, ypoints, npoints);
            }
            // Narrowing to float drops any extra precision in a supplied double-based bounds
            // before the corners are mapped.
            float[] trs=new float[]{(float)bounds.getMinX(),
                                    (float)bounds.getMinY(),
                                    (float)bounds.getMaxX(),
                                    (float)bounds.getMaxY(),
                                    (float)bounds.getMinX(),
                                    (float)bounds.getMaxY(),
                                    (float)bounds.getMaxX(),
                                    (float)bounds.getMinY()};
            if (transform!=null)
                transform.transform(trs, 0, trs, 0, 4);

            return Shape2D.boundsOf(trs);
        }

        public PathIterator getPathIterator(AffineTransform at, double flatness) {
            return new FlatteningPathIterator(getPathIterator(at), flatness);
        }

        public PathIterator getPathIterator(AffineTransform at) {
            return new PolylineFloatIterator(this, at, transform);
        }

        protected Rectangle2D getUntrasformedBounds2D() {
            if (bounds==null) {
                calculateBounds(xpoints, ypoints, npoints);
            }
            return bounds;
        }

        /**
         * Same four-edge crossing test as the double variant; the float coordinates are widened to
         * double for Line2D.linesIntersect.
         */
        protected boolean rectIntersect(double x, double y, double w, double h) {
            for (int i=0; i < npoints - 1; i++) {
                if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x, y, x, y + h)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x, y + h, x + w, y + h)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x + w, y + h, x + w, y)) {
                    return true;
                } else if (Line2D.linesIntersect(xpoints[i], ypoints[i],
                                          xpoints[i + 1], ypoints[i + 1],
                                          x + w, y, x, y)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Detaches attached polylines and installs the given bounds as the cache.
         */
        public void setPoints(float[] xpoints, float[] ypoints, int npoints, boolean copyArrays, Rectangle2D bounds) {
            this.npoints=npoints;
            this.bounds=bounds;
            super.erasePolyline2D();
            if (copyArrays) {
                this.xpoints=new float[npoints];
                this.ypoints=new float[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        public void setPoints(float[] xpoints, float[] ypoints, int npoints, boolean copyArrays) {
            this.npoints=npoints;
            this.bounds=null;
            super.erasePolyline2D();
            if (copyArrays) {
                this.xpoints=new float[npoints];
                this.ypoints=new float[npoints];
                System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
                System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
            } else {
                this.xpoints=xpoints;
                this.ypoints=ypoints;
            }
        }

        /**
         * Expects bounds to be a Rectangle2D.Float, as calculateBounds creates; a negative size
         * again marks an empty cache.
         */
        protected void updateBounds(float x, float y) {
            Rectangle2D.Float tmp=(Rectangle2D.Float)bounds;
            if (tmp.width < 0 || tmp.height < 0) {
                tmp.setRect(x, y, 0f, 0f);
                return;
            }
            if (x < tmp.x) {
                tmp.width+=(tmp.x - x);
                tmp.x=x;
            } else {
                tmp.width=(float)Math.max(tmp.width, x - tmp.x);
            }
            if (y < tmp.y) {
                tmp.height+=(tmp.y - y);
                tmp.y=y;
            } else {
                tmp.height=(float)Math.max(tmp.height, y - tmp.y);
            }
        }
    }

    public Polyline2D() {
        bounds=null;
        this.relateds=null;
        this.transform=null;
    }

    /**
     * The list starts at four slots and grows by four: (4/4+1)*4 = 8, then 12. Adding the same
     * polyline twice stores it twice. When a cache exists it is widened by the added polyline's
     * untransformed bounds; otherwise the next calculateBounds picks them up.
     */
    public void addPolyline2D(Polyline2D polyIn) {
        if (nrelateds==0) {
            relateds=new Polyline2D[4];
            relateds[0]=polyIn;
            nrelateds++;
        } else {
            if (nrelateds>=relateds.length) {
                Polyline2D[] tmp=new Polyline2D[(relateds.length/4+1)*4];
                System.arraycopy(relateds, 0, tmp, 0, relateds.length);
                relateds=tmp;
            }
            relateds[nrelateds]=polyIn;
            nrelateds++;
        }
        if (bounds!=null)
            updateBounds(polyIn.getUntrasformedBounds2D());
    }

    public boolean contains(int x, int y) {
        return false;
    }

    public boolean contains(Point p) {
        return false;
    }

    public boolean contains(Rectangle2D rect) {
        return false;
    }

    public boolean contains(java.awt.geom.Point2D p) {
        return false;
    }

    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    public boolean contains(double x, double y) {
        return false;
    }

    /**
     * Used by setPoints; it only forgets the attached polylines and leaves the objects themselves
     * unchanged.
     */
    protected void erasePolyline2D() {
        nrelateds=0;
        relateds=null;
    }

    abstract public Rectangle getBounds();

    abstract public Rectangle2D getBounds2D();

    abstract public PathIterator getPathIterator(AffineTransform at, double flatness);

    abstract public PathIterator getPathIterator(AffineTransform at);

    /**
     * Returns the stored reference, or null when none was set.
     */
    public TransformExt getTransform() {
        return transform;
    }

    abstract protected Rectangle2D getUntrasformedBounds2D();

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * The query rectangle is in transformed space. Two opposite corners are mapped back through
     * the inverse transform, and a rectangle is rebuilt with min and abs, because a mirroring
     * transform can swap them. Example: with a mirror in x, (0,0,10,5) maps to corners (0,0) and
     * (-10,5), giving rx=-10, ry=0, rw=10, rh=5.
     */
    public boolean intersects(double x, double y, double w, double h) {
        double[] trs=new double[]{x, y, x+w, y+h};
        if (transform!=null)
            transform.getInverse().transform(trs, 0, trs, 0, 2);
        double rx=Math.min(trs[0], trs[2]);
        double ry=Math.min(trs[1], trs[3]);
        double rw=Math.abs(trs[2] - trs[0]);
        double rh=Math.abs(trs[3] - trs[1]);

        // Bounding-box reject first. With no own points the result is false without testing
        // attached polylines.
        if (npoints > 0 &&
            getUntrasformedBounds2D().intersects(rx, ry, rw, rh)) {
            if (nrelateds>0) {
                for (int i=0; i < nrelateds; i++) {
                    // Attached polylines receive the original query rectangle because each maps it
                    // through its own transform.
                    if (relateds[i].intersects(x, y, w, h)) {
                        return true;
                    }
                }
            }
            // Reached when no attached polyline reported a hit; the mapped rectangle is tested
            // against the own segments.
            return rectIntersect(rx, ry, rw, rh);
        } else {
            return false;
        }
    }

    abstract protected boolean rectIntersect(double x, double y, double w, double h);

    /**
     * Nothing else needs resetting here because bounds are kept untransformed.
     */
    public void setTransform(TransformExt trs) {
        this.transform=trs;
    }

    /**
     * Unions rect into the cache; the only caller here calls it when bounds is non-null.
     */
    protected void updateBounds(Rectangle2D rect) {
        bounds.add(rect);
    }
}
