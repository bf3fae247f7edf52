package j3.geodata.filter.layer;

import j3.util.rendering.GraphicDescriber;

/**
 * Leerer LayerFilter
 * 
 * 
 */
final class NullLayerFilter extends LayerFilter {

	/**
	 * Konstruktor der Klasse.
	 */
	NullLayerFilter() {
		// No iterator is passed to the base; isDone, next and dispose are answered by this class
		// itself.
		super(null);
	}

	/**
	 * @see j3.geodata.filter.layer.LayerFilter#currentGraphicDescriber()
	 */
	public GraphicDescriber currentGraphicDescriber() {
		return null;
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#dispose()
	 */
	public void dispose() {
		// tue nichts

	}

	/**
	 * Wird immer true zurückgegeben
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#isDone()
	 */
	public boolean isDone() {
		// Always true, so a loop over this layer ends before reading any element.
		return true;
	}

	/**
	 * Tut nichts
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#next()
	 */
	public void next() {
		// nichts tun
	}
}
