/*
 * Polygon-typed highlighting filter. The base class positions the wrapped iterator on queried
 * objects, and the accessors read the current object's box, counts, part offsets and points from
 * it. The constructor that is used fixes the precision: the float form fills floatIterator and the
 * double form fills doubleIterator, with polygonIterator set in both.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;

import java.util.NoSuchElementException;

final class QueryFilterHighLightedGeoDataPolygon extends QueryFilterHighLightedGeoData implements IteratorDoubleGeoDataPolygon, IteratorFloatGeoDataPolygon {

	private IteratorDoubleGeoDataPolygon doubleIterator = null;

	private IteratorFloatGeoDataPolygon floatIterator = null;

	/**
	 * Serves the part count, point count and part offsets, which do not depend on precision.
	 */
	private IteratorGeoDataPolygon polygonIterator = null;

	QueryFilterHighLightedGeoDataPolygon(IteratorFloatGeoDataPolygon iter, int[][] queryidx) {
		super(iter, queryidx);
		doubleIterator = null;
		floatIterator = null;
		polygonIterator = (IteratorGeoDataPolygon) iter;
		// Only the float reference is filled besides polygonIterator, so the double box and point
		// accessors are unusable on a filter built this way.
		floatIterator = (IteratorFloatGeoDataPolygon) iter;
	}

	QueryFilterHighLightedGeoDataPolygon(IteratorDoubleGeoDataPolygon iter, int[][] queryidx) {
		super(iter, queryidx);
		doubleIterator = null;
		floatIterator = null;
		polygonIterator = (IteratorGeoDataPolygon) iter;
		// Only the double reference is filled besides polygonIterator, so the float box and point
		// accessors are unusable here.
		doubleIterator = (IteratorDoubleGeoDataPolygon) iter;
	}

	public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException {
		return polygonIterator.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException {
		return polygonIterator.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException, NoSuchPointsException {
		return polygonIterator.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentPointsDouble();
	}

	public float[][] currentPointsFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentPointsFloat();
	}

}
