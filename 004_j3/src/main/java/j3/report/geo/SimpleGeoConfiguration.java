/*
 * Maps a rectangular world range onto a pixel view and back, with y flipped so larger world y is
 * drawn higher on screen. The setters for range, view size and the x and y factors only store
 * values and set dirty. The getters and translate methods call updateTransform first, which widens
 * the range to the view's aspect ratio and rebuilds the forward and inverse transforms together.
 * lastUncomputedRange keeps the range as requested before widening and moves with pans. setRange2D
 * and both translate methods report old and new copies of it to registered listeners.
 */
package j3.report.geo;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

public class SimpleGeoConfiguration implements GeoConfiguration { 
	
	private AffineTransform inverseTransform;
	private Vector listeners;
	/**
	 * True when range, view size or a factor changed since the transforms were last built; the
	 * getters clear it after calling updateTransform.
	 */
	private boolean dirty;
	private Rectangle2D range = null;
	private AffineTransform transform;
	/**
	 * Range as last requested through setRange2D, before aspect widening; listeners receive copies
	 * of this rectangle, not of range.
	 */
	private Rectangle2D lastUncomputedRange = null;
	private Dimension viewDimension;
	private double xFactor;
	/**
	 * Scratch buffer for the point conversion in inverseTranslate; clone gives each copy its own
	 * array.
	 */
	private double[] tmpPoint;
	private double yFactor;
	
	/**
	 * Starts with NaN ranges, an empty view size and identity transforms, so real values come only
	 * from the first updateTransform after a range and size are set.
	 */
	public SimpleGeoConfiguration() {
		transform = null;
		inverseTransform = null;
		viewDimension = null;
		xFactor = 1.0;
		yFactor = 1.0;
		dirty = true;
		tmpPoint = null;
		listeners = null;
	
		dirty = true;
		range = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		lastUncomputedRange = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		transform = new AffineTransform();
		viewDimension = new Dimension();
		tmpPoint = new double[2];
		listeners = new Vector();
		inverseTransform = null;
		try {
			inverseTransform = transform.createInverse();
		} catch (NoninvertibleTransformException e) {}
	}
		
	public void addRangeChangeListener(RangeChangeListener l) {
		listeners.addElement(l);
	}
	
	/**
	 * Deep-copies the rectangles, transforms and view size and marks the copy dirty so it rebuilds
	 * on first use; the listener Vector reference is copied by super.clone, so both objects share
	 * it.
	 */
	public Object clone() {
		try { 
			SimpleGeoConfiguration obj = (SimpleGeoConfiguration) super.clone();
			obj.range = (Rectangle2D)range.clone();
			obj.lastUncomputedRange = (Rectangle2D)lastUncomputedRange.clone();
			obj.transform = (AffineTransform)transform.clone();
			obj.inverseTransform = (AffineTransform)inverseTransform.clone();
			obj.viewDimension = (Dimension)viewDimension.clone();
			obj.dirty = true;
			obj.tmpPoint = new double[2];
			return obj;
		} 
		catch(CloneNotSupportedException e) 
		{ 
			throw new InternalError(); 
		}
		
	}
	
	
	
	/**
	 * Rebuilds lazily and returns the live transform, which translate later changes in place and
	 * inverseTranslate replaces.
	 */
	public AffineTransform getAffineTransform2D() {
		if (dirty) updateTransform();
		dirty = false;
		return transform;
	}
	
	public AffineTransform getInverseAffineTransform2D() {
		if (dirty) updateTransform();
		dirty = false;
		return inverseTransform;
	}
	
	public Rectangle2D getLastUncomputeRange2D() {
		return lastUncomputedRange;
	}

	
	public GeoConfigurationPersister getPersister() {
		return new SimpleGeoConfigurationPersister_v10(this);
	}
	
	/**
	 * Returns the aspect-widened range, not the requested one, as the live object held by this
	 * configuration.
	 */
	public Rectangle2D getRange2D() {
		if (dirty) updateTransform();
		dirty = false;
		return range;
	}
	
	/**
	 * Takes a pixel position and pans so the world point under it becomes the range's left edge
	 * and top (max y) edge. xtrans and ytrans are that world shift, and lastUncomputedRange moves
	 * by the same fraction of its own size: a shift of a quarter of range's width moves it a
	 * quarter of its width. The forward transform is then rebuilt from the translated inverse.
	 */
	public void inverseTranslate(int x, int y) {
		if (dirty) updateTransform();
			//  |  ix  |          |x|
			//  |  iy  | = Inverse*|y|
			tmpPoint[0]=x;tmpPoint[1]=y;
			inverseTransform.transform(tmpPoint, 0, tmpPoint, 0, 1);
			double xtrans = tmpPoint[0]-range.getX();
			double ytrans = tmpPoint[1]-range.getHeight()-range.getY();
			range.setRect(tmpPoint[0],tmpPoint[1]-range.getHeight(),range.getWidth(),range.getHeight());

			// Copied before the update so listeners get the pre-pan rectangle.
			Rectangle2D oldRect = (Rectangle2D)lastUncomputedRange.clone();
			lastUncomputedRange.setRect(
					lastUncomputedRange.getX()+lastUncomputedRange.getWidth()*xtrans/range.getWidth(),
					lastUncomputedRange.getY()+lastUncomputedRange.getHeight()*ytrans/range.getHeight(),
					lastUncomputedRange.getWidth(),
					lastUncomputedRange.getHeight()
			);
		  	inverseTransform.translate(x,y);
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements()) 
				((RangeChangeListener)enumeration.nextElement()).notifyRangeChange(oldRect, (Rectangle2D)lastUncomputedRange.clone());
			transform = null;
			try {
				transform = inverseTransform.createInverse();
			} catch (NoninvertibleTransformException e) {}	
	}
	
	/**
	 * Widens range along one axis so its aspect matches the view, keeping it centred, then builds
	 * a y-flipped mapping onto pixels 0..dim-1. Example: range 0..10 by 0..10, view 201x101,
	 * factors 1: 101/10 < 201/10, so gapx = (2010/101 - 10)/2 ≈ 4.95 and x becomes -4.95..14.95.
	 * Scale is 200/19.9 ≈ 10.05 in x and -10 in y with y translation 100, so world y 0 lands on
	 * pixel row 100 and y 10 on row 0.
	 */
	private void updateTransform() {
		double xmin = range.getMinX();
		double ymin = range.getMinY();
		double xmax = range.getMaxX();
		double ymax = range.getMaxY();
		double xdim = viewDimension.getWidth();
		double ydim = viewDimension.getHeight();
		double xdiff = (xmax-xmin)*xFactor;
		double ydiff = (ymax-ymin)*yFactor;
		double gapx, gapy;
		if ((ydim/ydiff)<(xdim/xdiff)) { //Calc Xrange
			gapx = ((xmin+xdiff*xdim/((ydim/ydiff)*xdiff*xFactor))-xmax)/2.0;
			gapy = 0;
		} else           //Calc Yrange
		{
			gapy = ((ymin+ydiff*ydim/((xdim/xdiff)*ydiff*yFactor))-ymax)/2.0;
			gapx = 0;
		}
		range.setRect(xmin-gapx,ymin-gapy,(xmax+gapx)-(xmin-gapx),(ymax+gapy)-(ymin-gapy));
		transform.setTransform(
			(xdim-1)/range.getWidth(),0,
			0,
			-((ydim-1)/range.getHeight()),						 //scaling
			-(range.getX()*((xdim-1)/range.getWidth())),range.getY()*((ydim-1)/range.getHeight())+(ydim-1)); //translate
		// Stays null if the new transform is singular, such as for a view one pixel wide or high,
		// which gives a zero scale.
		inverseTransform = null;
		try {
			inverseTransform = transform.createInverse();
		} catch (NoninvertibleTransformException e) {}	
	}
	
	public void removeRangeChangeListener(RangeChangeListener l) {
		listeners.removeElement(l);
	}
	
	/**
	 * Listeners are told before the store, with the old requested range and a copy of the new one;
	 * the values are copied in, so later edits to the caller's rectangle have no effect.
	 */
	public void setRange2D(Rectangle2D range) {
		Enumeration enumeration = listeners.elements();
		while (enumeration.hasMoreElements()) 
			 ((RangeChangeListener)enumeration.nextElement()).notifyRangeChange((Rectangle2D)lastUncomputedRange.clone(), (Rectangle2D)range.clone());
		this.range.setRect(range);
		lastUncomputedRange.setRect(range);
		dirty = true;
	}
	
	/**
	 * Only stores the size and marks dirty; the next getter or translate recomputes the fit.
	 */
	public void setViewDiemsions(Dimension dim) {
		viewDimension.setSize(dim);
		dirty = true;
	}
	
	/**
	 * Multiplies the range extent on this axis when updateTransform compares it with the view's
	 * aspect.
	 */
	public void setXFactor(double factor) {
		xFactor = factor;
		dirty = true;
	}
	
	public void setYFactor(double factor) {
		yFactor = factor;
		dirty = true;
	}
	
	/**
	 * Pans by world offsets: range moves by (x,y), and appending a (-x,-y) translation makes the
	 * point (p+x, q+y) draw where (p,q) did. lastUncomputedRange moves by the same fraction of its
	 * size, listeners get old and new copies, then the inverse is rebuilt.
	 */
	public void translate(double x, double y) {
		if (dirty) updateTransform();
		range.setRect(range.getX()+x,range.getY()+y,range.getWidth(),range.getHeight());
		Rectangle2D oldRect = (Rectangle2D)lastUncomputedRange.clone();
		lastUncomputedRange.setRect(
			lastUncomputedRange.getX()+lastUncomputedRange.getWidth()*x/range.getWidth(),
			lastUncomputedRange.getY()+lastUncomputedRange.getHeight()*y/range.getHeight(),
			lastUncomputedRange.getWidth(),
			lastUncomputedRange.getHeight()
		);
		transform.translate(-x,-y);
		Enumeration enumeration = listeners.elements();
		while (enumeration.hasMoreElements()) 
			((RangeChangeListener)enumeration.nextElement()).notifyRangeChange(oldRect, (Rectangle2D)lastUncomputedRange.clone());
		inverseTransform = null;
		try {
			inverseTransform = transform.createInverse();
		} catch (NoninvertibleTransformException e) {}	
	}


}
