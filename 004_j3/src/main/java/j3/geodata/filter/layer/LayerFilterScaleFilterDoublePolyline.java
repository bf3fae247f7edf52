package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorDoublePolylineLayer;

import java.util.NoSuchElementException;

/**
 * Filterklasse mit doublekoordinaten zum Herausfiltern von Geodaten die in
 * einem bestimmten Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
final class LayerFilterScaleFilterDoublePolyline extends
		LayerFilterScaleFilter implements IteratorDoublePolylineLayer {

	/**
	 * Merken des Geodateniterators
	 */
	private IteratorDoubleGeoDataPolyline iterator = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	LayerFilterScaleFilterDoublePolyline(ScaleFilterGeoData filter) {
		super(filter);
		// The filter must also implement IteratorDoubleGeoDataPolyline; otherwise this cast throws
		// ClassCastException during construction.
		iterator = (IteratorDoubleGeoDataPolyline) filter;
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentBoxDouble()
	 */
	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// All accessors below delegate unchanged to the same cast filter, so the box, parts and
		// points always describe one element.
		return iterator.currentBoxDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Any exception from the wrapped filter passes straight through.
		return iterator.currentNumberParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentNumberPoints();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentParts()
	 */
	public int[] currentParts() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentPointsDouble()
	 */
	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// Returns whatever array the wrapped filter returns.
		return iterator.currentPointsDouble();
	}
}
