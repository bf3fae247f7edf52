/*
 * Pairs a plain geodata iterator with one fixed GraphicDescriber that is returned unchanged for
 * every element.
 */
package j3.geodata.filter.layer;

import j3.geodata.iterators.GeoDataIterator;
import j3.util.rendering.GraphicDescriber;

class LayerFilterGeoData extends LayerFilter {

	private GraphicDescriber graphicDescriber;

	protected LayerFilterGeoData(GeoDataIterator iter, GraphicDescriber gDesc) {
		super(iter);

		graphicDescriber = gDesc;
	}

	public GraphicDescriber currentGraphicDescriber() {
		return graphicDescriber;
	}

}
