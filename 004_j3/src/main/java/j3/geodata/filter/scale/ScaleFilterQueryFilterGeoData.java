/*
 * Scale filter over a query filter. When the query filter supplies a highlight, it returns the
 * scale's describer restyled with the highlight's border color and stroke.
 */
package j3.geodata.filter.scale;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.ui.scale.Scale;

abstract class ScaleFilterQueryFilterGeoData extends ScaleFilterGeoData

{

	private QueryFilterGeoData queryFilter = null;

	private GraphicDescriberPolyline highlightDesc = null;

	protected ScaleFilterQueryFilterGeoData(QueryFilterGeoData qfilter,
			float[][] data, Scale scl, GraphicDescriber gDesc)

	{
		super(qfilter, data, scl);
		this.queryFilter = qfilter;
		// This clones the constructor argument, not the field, and requires it to be a polyline
		// describer. That single clone is overwritten and returned on every highlighted call.
		highlightDesc = (GraphicDescriberPolyline) gDesc.clone();
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#currentGraphicDescriber()
	 */
	public GraphicDescriber currentGraphicDescriber()

	{
		GraphicDescriberPolyline hDesc = queryFilter.getHighLight();
		// Without a highlight, or without a describer for this object, the plain describer is
		// returned unchanged.
		if (hDesc == null || gDesc == null)
			return gDesc;
		((GraphicDescriber) highlightDesc).fill(gDesc);
		highlightDesc.setBorder(true);
		highlightDesc.setBorderColor(hDesc.getBorderColor());
		highlightDesc.setBorderStroke(hDesc.getBorderStroke());
		return (GraphicDescriber) highlightDesc;
	}
}
