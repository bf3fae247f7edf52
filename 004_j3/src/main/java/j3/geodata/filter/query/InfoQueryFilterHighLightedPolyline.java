/*
 * Exposes the polyline of a highlighted query result in double or float coordinates by forwarding
 * each call to the wrapped iterator. setGeoDataIterator stores the iterator in the base class and
 * in up to three typed fields. Part and point counts are read through the general polyline view,
 * while boxes and point lists use the view for the chosen coordinate type. Advancing with next
 * falls through to the base class, and the inherited search step leaves the query indexes unused.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;

import java.util.NoSuchElementException;

/**
 * Filterklassen für hervorgehobene Daten die jeweils entsprechende Daten fuer
 * eine QueryAbfrage bereitstellen.
 * 
 */
final class InfoQueryFilterHighLightedPolyline extends
		InfoQueryFilterHighLighted implements IteratorDoubleGeoDataPolyline,
		IteratorFloatGeoDataPolyline {
	/**
	 * DoublePolylineIterator
	 */
	private IteratorDoubleGeoDataPolyline doublePolylineIterator = null;

	/**
	 * FloatPolylineIterator
	 */
	private IteratorFloatGeoDataPolyline floatPolylineIterator = null;

	/**
	 * PolylineIterator
	 */
	private IteratorGeoDataPolyline polylineIterator = null;

	/**
	 * Konstruktor der Klasse.
	 */
	InfoQueryFilterHighLightedPolyline() {
		super();
	}

	/**
	 * currentBoxDouble
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentBoxDouble()
	 */
	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// Needs an iterator that implements IteratorDoubleGeoDataPolyline; otherwise this field
		// keeps its initial null.
		return doublePolylineIterator.currentBoxDouble();
	}

	/**
	 * currentBoxFloat
	 * 
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return floatPolylineIterator.currentBoxFloat();
	}

	/**
	 * currentNumberParts
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Served by the general polyline view, so the result is the same whichever coordinate type
		// the caller works with.
		return polylineIterator.currentNumberParts();
	}

	/**
	 * currentNumberPoints
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return polylineIterator.currentNumberPoints();
	}

	/**
	 * currentParts
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentParts()
	 */
	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException {
		return polylineIterator.currentParts();
	}

	/**
	 * currentPointsDouble
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentPointsDouble()
	 */
	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return doublePolylineIterator.currentPointsDouble();
	}

	/**
	 * currentPointsFloat
	 * 
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return floatPolylineIterator.currentPointsFloat();
	}

	/**
	 * @see j3.geodata.filter.query.InfoQueryFilter#setGeoDataIterator(j3.geodata.iterators.GeoDataIterator)
	 */
	void setGeoDataIterator(GeoDataIterator iter) {
		// Keeping the base reference lets next, isDone, dispose and the index getters reach the
		// same iterator as the typed accessors.
		super.setGeoDataIterator(iter);
		// The checks do not exclude each other; an iterator that implements both double and float
		// polylines fills all matching fields.
		if (iter instanceof IteratorGeoDataPolyline) {
			polylineIterator = (IteratorGeoDataPolyline) iter;
		}
		if (iter instanceof IteratorDoubleGeoDataPolyline) {
			doublePolylineIterator = (IteratorDoubleGeoDataPolyline) iter;
		}
		if (iter instanceof IteratorFloatGeoDataPolyline) {
			floatPolylineIterator = (IteratorFloatGeoDataPolyline) iter;
		}
	}
}
