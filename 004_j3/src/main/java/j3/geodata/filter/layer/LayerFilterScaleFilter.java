package j3.geodata.filter.layer;

import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.util.rendering.GraphicDescriber;

/**
 * Filterklasse zum Herausfiltern von Geodaten die in einem bestimmten
 * Sichtbarkeitsbereich angezeigt werden sollen oder nicht.
 * 
 * 
 */
abstract class LayerFilterScaleFilter extends LayerFilter {

	/**
	 * Merken der ScaleFilterGeodata
	 */
	private ScaleFilterGeoData filter = null;

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param filter
	 *            Der ScaleFilterGeoData der Iterator sollte eigentlich ein
	 *            Layer-Implementation sein, damit auch Geoobjekte gefiltert
	 *            werden.
	 */
	protected LayerFilterScaleFilter(ScaleFilterGeoData filter) {
		super(filter);
		// Kept as a ScaleFilterGeoData so the describer comes from the scale filter itself.
		this.filter = filter;
	}

	/**
	 * @see j3.geodata.filter.layer.LayerFilter#currentGraphicDescriber()
	 */
	public GraphicDescriber currentGraphicDescriber() {
		// Delegates unchanged, so the describer follows the scale filter's current element.
		return filter.currentGraphicDescriber();
	}
}
