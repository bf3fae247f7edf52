/*
 * Picks a describer per element from a query filter: the normal one, or a border-highlighted
 * variant whenever the filter reports a highlight for the current element.
 */
package j3.geodata.filter.layer;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolyline;

abstract class LayerFilterQueryFilter extends LayerFilter {

	private QueryFilterGeoData filter = null;
	private GraphicDescriberPolyline graphicDesc = null;
	private GraphicDescriberPolyline highlightDesc = null;

	protected LayerFilterQueryFilter(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		super(filter);

		this.filter = filter;
		graphicDesc = (GraphicDescriberPolyline) gDesc;
		// gDesc must be a non-null GraphicDescriberPolyline; the cast above and this clone() call
		// both depend on that.
		highlightDesc = (GraphicDescriberPolyline) gDesc.clone();
	}

	public GraphicDescriber currentGraphicDescriber() {
		GraphicDescriberPolyline hDesc = filter.getHighLight();

		if (hDesc == null) {
			return (GraphicDescriber) graphicDesc;
		} else {
			// Border flag, colour and stroke are rewritten on highlightDesc at every call, so a
			// reference returned earlier changes too. graphicDesc itself is never written.
			highlightDesc.setBorder(true);
			highlightDesc.setBorderColor(hDesc.getBorderColor());
			highlightDesc.setBorderStroke(hDesc.getBorderStroke());

			return (GraphicDescriber) highlightDesc;
		}
	}

}
