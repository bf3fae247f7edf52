/*
 * Wraps a polyline iterator for the base query filter, together with the selection index table,
 * and answers each polyline geometry request by delegating to that iterator. Two constructors
 * accept the float or the double flavour. Each stores the iterator under its generic polyline type
 * and under the one precision it was given, leaving the other precision field null.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;

import java.util.NoSuchElementException;

final class QueryFilterSelectedGeoDataPolyline extends
		QueryFilterSelectedGeoData implements IteratorDoubleGeoDataPolyline,
		IteratorFloatGeoDataPolyline {

	/**
	 * Only one of the two precision fields is set, chosen by the constructor used, so callers must
	 * use the float or double methods that match it.
	 */
	private IteratorDoubleGeoDataPolyline iterDoublePolyline = null;
	private IteratorFloatGeoDataPolyline iterFloatPolyline = null;
	private IteratorGeoDataPolyline iterPolyline = null;

	QueryFilterSelectedGeoDataPolyline(IteratorFloatGeoDataPolyline iter,
			int[][] queryidx) {
		// queryidx goes to the base class unchanged.
		super(iter, queryidx);
		iterPolyline = iter;
		iterFloatPolyline = iter;
	}

	QueryFilterSelectedGeoDataPolyline(IteratorDoubleGeoDataPolyline iter,
			int[][] queryidx) {
		super(iter, queryidx);
		iterPolyline = iter;
		iterDoublePolyline = iter;
	}

	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return iterDoublePolyline.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return iterFloatPolyline.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Part and point counts do not depend on precision, so they go through the generic field
		// that both constructors fill.
		return iterPolyline.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return iterPolyline.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException {
		return iterPolyline.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return iterDoublePolyline.currentPointsDouble();
	}

	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return iterFloatPolyline.currentPointsFloat();
	}
}
