/*
 * Wraps a shape and an optional TransformExt so that together they act as one Shape: the wrapped
 * shape's geometry as seen through that transform. Containment and intersection queries arrive in
 * outer coordinates and are mapped back through the inverse transform before the wrapped shape
 * answers them. Bounds and path iteration push the wrapped shape's own coordinates forward through
 * the transform instead. Rectangle queries and bounds both go through boundsOf, which turns four
 * mapped corners back into an axis-aligned box. With a null transform, coordinates reach the
 * wrapped shape unchanged.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Shape2D implements Shape {

	private Shape shape = null;
	private TransformExt transform = null;
	
	public Shape2D(Shape sh, TransformExt trans) {
		shape = sh;
		transform = trans;
	}
	
	// Utility Methods with Reference
	
    public boolean contains(Rectangle2D r) {
		return contains(r.getX(),r.getY(),r.getWidth(),r.getHeight());
    }
    
	// Hit tests Methods
	
    public boolean contains(double x, double y, double w, double h) {
    	// The query is held as its four corners, transformed in place. For example, x=10,
    	// y=20, w=5, h=5 gives {10, 20, 15, 20, 15, 25, 10, 25}.
    	double[] trs = { x, y, x + w, y, x + w, y + h, x, y + h };
    	
    	if (transform != null)
    		transform.getInverse().transform(trs,0,trs,0,4);
    	
    	// The wrapped shape tests the axis-aligned box around the four mapped corners. Under a
    	// rotation or shear, that box covers more than the mapped query rectangle.
    	return shape.contains(boundsOf(trs));
    }
    
    public boolean contains(Point2D p) {
    	return contains(p.getX(),p.getY());
    }
    
    public boolean contains(double x, double y) {
    	double[] trs = { x, y };
    	
    	// A point needs no enclosing box: its single mapped pair is tested directly.
    	if (transform != null)
    		transform.getInverse().transform(trs,0,trs,0,1);

    	return shape.contains(trs[0], trs[1]);
    }
    
    public Rectangle getBounds() {
    	return getBounds2D().getBounds();
    }
    
    public Rectangle2D getBounds2D() {
    	Rectangle2D bounds = shape.getBounds2D();
    	// All four corners of the wrapped bounds are mapped, not just two, because a rotation can
    	// move any corner to an extreme. A 90-degree rotation of the box (0,0)-(2,1) gives corners
    	// whose enclosing box is (-1,0)-(0,2).
    	double[] trs = { bounds.getMinX(),bounds.getMinY(), bounds.getMaxX(),bounds.getMinY(),
    			bounds.getMaxX(),bounds.getMaxY(), bounds.getMinX(),bounds.getMaxY() };

    	if (transform != null)
    		transform.transform(trs,0,trs,0,4);
    	
    	return boundsOf(trs);
    }
    
    // Path Iterator
    
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
    	// The wrapped shape is asked for untransformed coordinates (null). Shape2DIterator then
    	// applies this object's transform first and the caller's at second to each segment.
    	return new Shape2DIterator(shape.getPathIterator(null,flatness), at, transform);
    }
    
    public PathIterator getPathIterator(AffineTransform at) {
    	return new Shape2DIterator(shape.getPathIterator(null), at, transform);
    }
    
    // Hit tests Methods
    
    public boolean intersects(Rectangle2D r) {
    	return intersects(r.getX(),r.getY(),r.getWidth(),r.getHeight());
    }
    
    public boolean intersects(double x, double y, double w, double h) {
    	double[] trs = { x, y, x + w, y, x + w, y + h, x, y + h };
    	
    	if (transform != null)
    		transform.getInverse().transform(trs,0,trs,0,4);
    	
    	return shape.intersects(boundsOf(trs));
    }
    
    /** The smallest rectangle holding the four corners x0, y0, ... x3, y3 in pts. */
    static Rectangle2D.Double boundsOf(double[] pts) {
    	// pts must hold at least eight values, and only indices 0 to 7 are read, with even indices
    	// as x and odd as y.
    	double minX = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
    	double minY = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
    	double maxX = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
    	double maxY = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
    	// Width and height are never negative, since each max is taken over the same four values
    	// as its min.
    	return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }
    
    /** As boundsOf(double[]), for float corners. */
    static Rectangle2D.Float boundsOf(float[] pts) {
    	float minX = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
    	float minY = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
    	float maxX = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
    	float maxY = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
    	return new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
    }
    
}
