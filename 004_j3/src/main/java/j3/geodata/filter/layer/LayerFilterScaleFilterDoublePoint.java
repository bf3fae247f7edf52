package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoublePointLayer;

import java.util.NoSuchElementException;

/**
 * Filterklasse zum Herausfiltern von Geodaten die in einem bestimmten
 * Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
final class LayerFilterScaleFilterDoublePoint extends LayerFilterScaleFilter
		implements IteratorDoublePointLayer {

	/**
	 * Merken des Geodateniterators
	 */
	private IteratorDoubleGeoDataPoint iterator = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	LayerFilterScaleFilterDoublePoint(ScaleFilterGeoData filter) {
		super(filter);
		// The filter must also implement IteratorDoubleGeoDataPoint; otherwise this cast throws
		// ClassCastException during construction.
		iterator = (IteratorDoubleGeoDataPoint) filter;
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPoint#currentPointDouble()
	 */
	public double[] currentPointDouble() throws NoSuchElementException,
			NoSuchPointsException {
		// Delegated unchanged; both exceptions pass straight through.
		return iterator.currentPointDouble();
	}
}
