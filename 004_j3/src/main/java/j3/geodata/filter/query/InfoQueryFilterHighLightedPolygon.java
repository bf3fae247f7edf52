/*
 * Exposes the polygon of a highlighted query result in double or float coordinates by forwarding
 * each call to the wrapped iterator. setGeoDataIterator keeps the iterator under up to three typed
 * references. Part and point counts go through the general polygon view, while boxes and point
 * arrays go through the view for the matching coordinate type. The query indexes are stored but
 * never read, because the inherited search step does nothing.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;

import java.util.NoSuchElementException;

/**
 * Filterklassen für hervorgehobene Daten die jeweils entsprechende Daten fuer
 * eine QueryAbfrage bereitstellen.
 * 
 */
final class InfoQueryFilterHighLightedPolygon extends
		InfoQueryFilterHighLighted implements IteratorDoubleGeoDataPolygon,
		IteratorFloatGeoDataPolygon {

	/**
	 * DoublePolygonIterator
	 */
	private IteratorDoubleGeoDataPolygon doublePolygonIterator = null;

	/**
	 * FloatPolygonIterator
	 */
	private IteratorFloatGeoDataPolygon floatPolygonIterator = null;

	/**
	 * PolygonIterator
	 */
	private IteratorGeoDataPolygon polygonIterator = null;

	/**
	 * Konstruktor der Klasse.
	 */
	InfoQueryFilterHighLightedPolygon() {
		super();
	}

	/**
	 * currentBoxDouble
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentBoxDouble()
	 */
	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// The double view is only set when the iterator implements IteratorDoubleGeoDataPolygon,
		// so callers must use the accessors that match the iterator's coordinate type.
		return doublePolygonIterator.currentBoxDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return floatPolygonIterator.currentBoxFloat();
	}

	/**
	 * currentNumberParts
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Counts come from the general polygon view for both coordinate types. That view is set
		// only if the iterator implements IteratorGeoDataPolygon.
		return polygonIterator.currentNumberParts();
	}

	/**
	 * currentNumberPoints
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return polygonIterator.currentNumberPoints();
	}

	/**
	 * currentParts
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentParts()
	 */
	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException {
		return polygonIterator.currentParts();
	}

	/**
	 * doubleKoordinaten der Punkte
	 * 
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentPointsDouble()
	 */
	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException {
		return doublePolygonIterator.currentPointsDouble();
	}

	/**
	 * floatKoordinaten der Punkte
	 * 
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return floatPolygonIterator.currentPointsFloat();
	}

	/**
	 * @see j3.geodata.filter.query.InfoQueryFilter#setGeoDataIterator(j3.geodata.iterators.GeoDataIterator)
	 */
	void setGeoDataIterator(GeoDataIterator iter) {
		// Each typed field is only ever assigned, never cleared. The factory calls this once on a
		// fresh instance, which keeps all references pointing at one iterator.
		super.setGeoDataIterator(iter);
		// The three checks are independent, so one iterator that implements several interfaces
		// fills several fields.
		if (iter instanceof IteratorGeoDataPolygon) {
			polygonIterator = (IteratorGeoDataPolygon) iter;
		}
		if (iter instanceof IteratorDoubleGeoDataPolygon) {
			doublePolygonIterator = (IteratorDoubleGeoDataPolygon) iter;
		}
		if (iter instanceof IteratorFloatGeoDataPolygon) {
			floatPolygonIterator = (IteratorFloatGeoDataPolygon) iter;
		}
	}
}
