/*
 * Polyline-typed highlighting filter. The base class positions the wrapped iterator on queried
 * objects, and the accessors read the current object's box, counts, part offsets and points from
 * it. The constructor that is used fixes the precision: the float form fills floatIterator and the
 * double form fills doubleIterator, with polylineIterator set in both.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;

import java.util.NoSuchElementException;

final class QueryFilterHighLightedGeoDataPolyline extends QueryFilterHighLightedGeoData implements IteratorDoubleGeoDataPolyline, IteratorFloatGeoDataPolyline {

	private IteratorDoubleGeoDataPolyline doubleIterator = null;

	private IteratorFloatGeoDataPolyline floatIterator = null;

	/**
	 * Serves the part count, point count and part offsets, which do not depend on precision.
	 */
	private IteratorGeoDataPolyline polylineIterator = null;

	QueryFilterHighLightedGeoDataPolyline(IteratorFloatGeoDataPolyline iter, int[][] queryidx) {
		super(iter, queryidx);
		doubleIterator = null;
		floatIterator = null;
		polylineIterator = (IteratorGeoDataPolyline) iter;
		// Only the float reference is filled besides polylineIterator, so the double box and point
		// accessors are unusable on a filter built this way.
		floatIterator = (IteratorFloatGeoDataPolyline) iter;
	}

	QueryFilterHighLightedGeoDataPolyline(IteratorDoubleGeoDataPolyline iter, int[][] queryidx) {
		super(iter, queryidx);
		doubleIterator = null;
		floatIterator = null;
		polylineIterator = (IteratorGeoDataPolyline) iter;
		// Only the double reference is filled besides polylineIterator, so the float box and point
		// accessors are unusable here.
		doubleIterator = (IteratorDoubleGeoDataPolyline) iter;
	}

	public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException {
		return polylineIterator.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException {
		return polylineIterator.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException, NoSuchPointsException {
		return polylineIterator.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentPointsDouble();
	}

	public float[][] currentPointsFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentPointsFloat();
	}

}
