package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatPolylineLayer;

import java.util.NoSuchElementException;

/**
 * Filterklasse zum Herausfiltern von Geodaten die in einem bestimmten
 * Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
final class LayerFilterScaleFilterFloatPolyline extends LayerFilterScaleFilter
		implements IteratorFloatPolylineLayer {

	/**
	 * Merken des Geodateniterators
	 */
	private IteratorFloatGeoDataPolyline iterator = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	LayerFilterScaleFilterFloatPolyline(ScaleFilterGeoData filter) {
		super(filter);
		// The filter must also implement IteratorFloatGeoDataPolyline; otherwise this cast throws
		// ClassCastException during construction.
		iterator = (IteratorFloatGeoDataPolyline) filter;
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		// All accessors below delegate unchanged to the same cast filter, so the box, parts and
		// points always describe one element.
		return iterator.currentBoxFloat();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Any exception from the wrapped filter passes straight through.
		return iterator.currentNumberParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentNumberPoints();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentParts()
	 */
	public int[] currentParts() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		// Returns whatever array the wrapped filter returns.
		return iterator.currentPointsFloat();
	}
}
