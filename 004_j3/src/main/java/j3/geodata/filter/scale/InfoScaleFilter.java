/*
 * Provides shared, reusable filters that walk a geodata iterator and stop only on objects for
 * which a scale, applied to a per-provider float value table, yields a graphic describer. Factory
 * methods pick the point, polyline or polygon instance. Each attaches the iterator, then the data
 * and scale, then runs the first skip, so the filter starts on a drawable object. next() advances
 * the wrapped iterator and skips again, and the describer found stays in gDesc for subclasses.
 */
package j3.geodata.filter.scale;

import j3.geodata.filter.query.InfoQueryFilter;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPoint;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;

public abstract class InfoScaleFilter

{

	/**
	 * There is one instance per geometry kind, created once in the static block. Every factory
	 * call reconfigures and returns that same object, so a filter obtained earlier is retargeted
	 * by a later call for the same kind.
	 */
	private static InfoScaleFilterPoint pointFilter = null;
	private static InfoScaleFilterPolygon polygonFilter = null;
	private static InfoScaleFilterPolyline polylineFilter = null;

	public static InfoScaleFilter getInfoScaleFilter(InfoQueryFilter qfilter,
			float[][] data, Scale scl)

	{
		InfoScaleFilter filter = null;
		// The checks are not exclusive: an iterator that implements several kinds ends with the
		// last match, so point wins over polyline and polyline over polygon. If none matches, the
		// empty filter is returned.
		if (qfilter instanceof IteratorGeoDataPolygon)
			filter = polygonFilter;
		if (qfilter instanceof IteratorGeoDataPolyline)
			filter = polylineFilter;
		if (qfilter instanceof IteratorGeoDataPoint)
			filter = pointFilter;
		if (filter == null)
			return getInfoScaleFilter();
		// The iterator must be set before the data and scale, and all three before serachRanges,
		// which reads them.
		filter.setGeoDataIterator(qfilter);
		filter.setDataAndScale(data, scl);
		filter.serachRanges();
		return filter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorFloatGeoDataPoint iterator, float[][] data, Scale scl)

	{
		pointFilter.setGeoDataIterator(iterator);
		pointFilter.setDataAndScale(data, scl);
		pointFilter.serachRanges();
		return pointFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorDoubleGeoDataPoint iterator, float[][] data, Scale scl)

	{
		pointFilter.setGeoDataIterator(iterator);
		pointFilter.setDataAndScale(data, scl);
		pointFilter.serachRanges();
		return pointFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorFloatGeoDataPolyline iterator, float[][] data, Scale scl)

	{
		polylineFilter.setGeoDataIterator(iterator);
		polylineFilter.setDataAndScale(data, scl);
		polylineFilter.serachRanges();
		return polylineFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorDoubleGeoDataPolyline iterator, float[][] data, Scale scl)

	{
		polylineFilter.setGeoDataIterator(iterator);
		polylineFilter.setDataAndScale(data, scl);
		polylineFilter.serachRanges();
		return polylineFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorFloatGeoDataPolygon iterator, float[][] data, Scale scl)

	{
		polygonFilter.setGeoDataIterator(iterator);
		polygonFilter.setDataAndScale(data, scl);
		polygonFilter.serachRanges();
		return polygonFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter(
			IteratorDoubleGeoDataPolygon iterator, float[][] data, Scale scl)

	{
		polygonFilter.setGeoDataIterator(iterator);
		polygonFilter.setDataAndScale(data, scl);
		polygonFilter.serachRanges();
		return polygonFilter;
	}

	public static InfoScaleFilter getInfoScaleFilter()

	{
		return new InfoNullScaleFilter();
	}

	static {
		// set static filters
		polygonFilter = new InfoScaleFilterPolygon();
		polylineFilter = new InfoScaleFilterPolyline();
		pointFilter = new InfoScaleFilterPoint();
	}

	protected InfoScaleFilter()

	{
		super();
	}

	// ATTRIBUTES
	private Scale scale = null;
	/**
	 * Indexed as sclData[dataProviderIndex][objectIndex]. A null row is treated as a missing value
	 * for every object of that provider.
	 */
	private float sclData[][] = null;
	protected GeoDataIterator iterator = null;
	protected GraphicDescriber gDesc = null;
	private int objectIndex = -1;
	private int dataProviderIndex = -1;

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#currentDataProviderIndex()
	 */
	public int currentDataProviderIndex()

	{
		return iterator.currentDataProviderIndex();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#currentObjectIndex()
	 */
	public int currentObjectIndex()

	{
		return iterator.currentObjectIndex();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#dispose()
	 */
	public void dispose()

	{
		iterator.dispose();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#isDone()
	 */
	public boolean isDone()

	{
		return iterator.isDone();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#next()
	 */
	public void next()

	{
		// Advancing alone could leave the filter on an object with no describer; the skip
		// afterwards keeps it on a drawable object.
		iterator.next();
		serachRanges();
	}

	/**
	 * Skips objects for which the scale yields no graphic describer.
	 */
	protected void serachRanges()

	{
		// Loops until the current object has a describer or reports a -1 index. The -1 case stops
		// the loop with gDesc null.
		while (!findGraphicDescriber())
			iterator.next();
	}

	/**
	 * Search Buffer number and GraphicDescriber of the current point
	 */
	private boolean findGraphicDescriber()

	{
		// Example: for provider 2, object 5 holding 3.7, scale.getGraphicDescriber(3.7) is called.
		// A NaN in that cell, or a null row 2, uses the missing-value describer instead. A null
		// result from either makes the caller skip the object.
		objectIndex = iterator.currentObjectIndex();
		dataProviderIndex = iterator.currentDataProviderIndex();
		if ((objectIndex == -1) || (dataProviderIndex == -1)) {
			gDesc = null;
			return true;
		}
		if (sclData[dataProviderIndex] == null) {
			gDesc = scale.getMissingValueGraphicDescriber();
			return gDesc != null;
		}
		if (Float.isNaN(sclData[dataProviderIndex][objectIndex])) {
			gDesc = scale.getMissingValueGraphicDescriber();
			return gDesc != null;
		}
		gDesc = scale
				.getGraphicDescriber(sclData[dataProviderIndex][objectIndex]);
		return gDesc != null;
	}

	void setDataAndScale(float data[][], Scale scl)

	{
		sclData = data;
		scale = scl;
		objectIndex = -1;
		dataProviderIndex = -1;
	}

	void setGeoDataIterator(GeoDataIterator iter)

	{
		iterator = iter;
		objectIndex = -1;
		dataProviderIndex = -1;
	}
}
