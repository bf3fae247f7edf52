/*
 * Wraps a polygon iterator for the base query filter, together with the selection index table, and
 * answers each polygon geometry request by delegating to that iterator. Two constructors accept
 * the float or the double flavour. Each stores the iterator under its generic polygon type and
 * under the one precision it was given, leaving the other precision field null.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;

import java.util.NoSuchElementException;

final class QueryFilterSelectedGeoDataPolygon extends QueryFilterSelectedGeoData
		implements
			IteratorDoubleGeoDataPolygon,
			IteratorFloatGeoDataPolygon {

	/**
	 * Only one of the two precision fields is set, chosen by the constructor used, so callers must
	 * use the float or double methods that match it.
	 */
	private IteratorDoubleGeoDataPolygon iterDoublePolygon = null;
	private IteratorFloatGeoDataPolygon iterFloatPolygon = null;
	private IteratorGeoDataPolygon iterPolygon = null;

	QueryFilterSelectedGeoDataPolygon(IteratorFloatGeoDataPolygon iter,
			int[][] queryidx) {
		// queryidx goes to the base class unchanged.
		super(iter, queryidx);
		iterPolygon = iter;
		iterFloatPolygon = iter;
	}

	QueryFilterSelectedGeoDataPolygon(IteratorDoubleGeoDataPolygon iter,
			int[][] queryidx) {
		super(iter, queryidx);
		iterPolygon = iter;
		iterDoublePolygon = iter;
	}

	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return iterDoublePolygon.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return iterFloatPolygon.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Part and point counts do not depend on precision, so they go through the generic field
		// that both constructors fill.
		return iterPolygon.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return iterPolygon.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException {
		return iterPolygon.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return iterDoublePolygon.currentPointsDouble();
	}

	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return iterFloatPolygon.currentPointsFloat();
	}
}
