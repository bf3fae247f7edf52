/*
 * Passes the point coordinates of a highlighted query result straight through from the wrapped
 * iterator, as double or float values. The factory in InfoQueryFilter hands over the iterator
 * once, through setGeoDataIterator. Moving through the data stays with the base class, whose
 * search step does nothing for highlighted filters.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;

import java.util.NoSuchElementException;

/**
 * Filterklassen für hervorgehobene Daten die jeweils entsprechende Daten fuer
 * eine QueryAbfrage bereitstellen.
 * 
 */
final class InfoQueryFilterHighLightedPoint extends
		InfoQueryFilterHighLighted implements IteratorDoubleGeoDataPoint,
		IteratorFloatGeoDataPoint {

	/**
	 * Der Doublepunktiterator
	 */
	private IteratorDoubleGeoDataPoint doublePointIterator = null;

	/**
	 * Der Floatpunktiterator
	 */
	private IteratorFloatGeoDataPoint floatPointIterator = null;

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPoint#currentPointDouble()
	 */
	public double[] currentPointDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// Works only if the iterator given to setGeoDataIterator implements
		// IteratorDoubleGeoDataPoint; otherwise this field is still null.
		return doublePointIterator.currentPointDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPoint#currentPointFloat()
	 */
	public float[] currentPointFloat() throws NoSuchElementException,
			NoSuchPointsException {
		return floatPointIterator.currentPointFloat();
	}

	/**
	 * @see j3.geodata.filter.query.InfoQueryFilter#setGeoDataIterator(j3.geodata.iterators.GeoDataIterator)
	 */
	void setGeoDataIterator(GeoDataIterator iter) {
		// The base reference is set first, so next, isDone and dispose act on the same iterator as
		// these accessors.
		super.setGeoDataIterator(iter);
		if (iter instanceof IteratorDoubleGeoDataPoint) {
			doublePointIterator = (IteratorDoubleGeoDataPoint) iter;
		}
		if (iter instanceof IteratorFloatGeoDataPoint) {
			floatPointIterator = (IteratorFloatGeoDataPoint) iter;
		}
	}
}
