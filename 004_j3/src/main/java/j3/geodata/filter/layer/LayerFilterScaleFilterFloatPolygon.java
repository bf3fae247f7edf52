package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatPolygonLayer;

import java.util.NoSuchElementException;

/**
 * Filterklasse zum Herausfiltern von Geodaten die in einem bestimmten
 * Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
final class LayerFilterScaleFilterFloatPolygon extends LayerFilterScaleFilter
		implements IteratorFloatPolygonLayer {

	/**
	 * Merken des Geodateniterators
	 */
	private IteratorFloatGeoDataPolygon iterator = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	LayerFilterScaleFilterFloatPolygon(ScaleFilterGeoData filter) {
		super(filter);
		// The filter must also implement IteratorFloatGeoDataPolygon; otherwise this cast throws
		// ClassCastException during construction.
		iterator = (IteratorFloatGeoDataPolygon) filter;
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException {
		// All accessors below delegate unchanged to the same cast filter, so the box, parts and
		// points always describe one element.
		return iterator.currentBoxFloat();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException {
		// Any exception from the wrapped filter passes straight through.
		return iterator.currentNumberParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentNumberPoints();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentParts()
	 */
	public int[] currentParts() throws NoSuchElementException,
			NoSuchPointsException {
		return iterator.currentParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException {
		// Returns whatever array the wrapped filter returns.
		return iterator.currentPointsFloat();
	}
}
