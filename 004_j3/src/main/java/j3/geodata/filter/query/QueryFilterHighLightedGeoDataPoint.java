/*
 * Point-typed highlighting filter. The constructor that is used fixes whether float or double
 * coordinates are available, and the point accessors delegate to the wrapped iterator the base
 * class steps through.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;

import java.util.NoSuchElementException;

final class QueryFilterHighLightedGeoDataPoint extends QueryFilterHighLightedGeoData implements IteratorDoubleGeoDataPoint, IteratorFloatGeoDataPoint {

	private IteratorDoubleGeoDataPoint doubleIterator = null;

	private IteratorFloatGeoDataPoint floatIterator = null;

	QueryFilterHighLightedGeoDataPoint(IteratorFloatGeoDataPoint iter, int[][] queryidx) {
		super(iter, queryidx);
		// Only the float reference is set, so currentPointDouble has a null reference behind it on
		// a filter built from a float iterator.
		floatIterator = (IteratorFloatGeoDataPoint) iter;
	}

	QueryFilterHighLightedGeoDataPoint(IteratorDoubleGeoDataPoint iter, int[][] queryidx) {
		super(iter, queryidx);
		// Only the double reference is set, so currentPointFloat has a null reference behind it
		// here.
		doubleIterator = (IteratorDoubleGeoDataPoint) iter;
	}

	public double[] currentPointDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentPointDouble();
	}

	public float[] currentPointFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentPointFloat();
	}

}
