/*
 * Passes the segments of a wrapped PathIterator through in their type and order, mapping each
 * segment's points first through a TransformExt and then through an AffineTransform. Either of the
 * two may be null. Iteration state (isDone, next, winding rule) stays wholly in the wrapped
 * iterator.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public class Shape2DIterator implements PathIterator {
	
	/**
	 * Coordinate counts indexed by the PathIterator segment constants SEG_MOVETO (0) through
	 * SEG_CLOSE (4). Halving a count gives the number of points, so a cubic's 6 values transform
	 * as 3 points and a close transforms none.
	 */
	private static final int[] SEGMENT_COORDS = { 
		2, // MOVETO    type (moto x,y) 
		2, // LINETO    type (line to toX,toY)
		4, // QUADTO    type (quad x1,y1,x2,y2) 
		6, // CUBICTO   type (rett x1,y1,x2,y2,x3,y3) 
		0  // CLOSE     type (close) 
	};
	
	private PathIterator pathIterator = null;
	private TransformExt transform;
	private AffineTransform affine = null;
	
	public Shape2DIterator(PathIterator iter, AffineTransform trans, TransformExt rtrans) {
		transform = null;
		pathIterator = iter;
		affine = trans;
		transform = rtrans;
	}
	
	// Status Iterator Methods
	
	public int currentSegment(double[] coords) {
		int type = pathIterator.currentSegment(coords);
		int numCoords = SEGMENT_COORDS[type];

		if (transform != null)
			transform.transform(coords,0,coords,0,numCoords / 2);
		if (affine != null)
			affine.transform(coords,0,coords,0,numCoords / 2);
		
    	return type;
	}
	
	public int currentSegment(float[] coords) {
		int type = pathIterator.currentSegment(coords);
		int numCoords = SEGMENT_COORDS[type];

		if (transform != null)
			transform.transform(coords,0,coords,0,numCoords / 2);
		if (affine != null)
			affine.transform(coords,0,coords,0,numCoords / 2);
		
    	return type;
	}
	
    public int getWindingRule() {
		return pathIterator.getWindingRule();
    }
    
    public boolean isDone() {
		return pathIterator.isDone();
    }
    
    public void next() {
    	pathIterator.next();
    }
	
}
