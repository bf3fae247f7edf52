package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatPointLayer;

import java.util.NoSuchElementException;

/**
 * Filterklasse zum Herausfiltern von Geodaten die in einem bestimmten
 * Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
final class LayerFilterScaleFilterFloatPoint extends LayerFilterScaleFilter
		implements IteratorFloatPointLayer {

	/**
	 * Merken des Geodateniterators
	 */
	private IteratorFloatGeoDataPoint iterator = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	LayerFilterScaleFilterFloatPoint(ScaleFilterGeoData filter) {
		super(filter);
		// The filter must also implement IteratorFloatGeoDataPoint; otherwise this cast throws
		// ClassCastException during construction.
		iterator = (IteratorFloatGeoDataPoint) filter;
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPoint#currentPointFloat()
	 */
	public float[] currentPointFloat() throws NoSuchElementException,
			NoSuchPointsException {
		// Delegated unchanged; both exceptions pass straight through.
		return iterator.currentPointFloat();
	}
}
