/*
 * Base of the scale filters that wrap a geodata iterator and move it past objects the scale cannot
 * draw. Static factories build a new filter on each call: a plain one for point, polyline or
 * polygon iterators, a query-aware one for query filters, or the empty filter. The constructor
 * stores the scale, value table and iterator, then runs the first skip, so a new filter already
 * sits on a drawable object or a -1 index. Each next() advances and skips again, keeping gDesc in
 * step with the current object.
 */
package j3.geodata.filter.scale;

import j3.geodata.filter.query.QueryFilterGeoData;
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

public abstract class ScaleFilterGeoData implements GeoDataIterator

{

	public static ScaleFilterGeoData getScaleFilterGeoData()

	{
		return new NullScaleFilter();
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorDoubleGeoDataPoint iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPoint(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorFloatGeoDataPoint iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPoint(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorFloatGeoDataPolyline iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPolyline(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorDoubleGeoDataPolyline iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPolyline(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorFloatGeoDataPolygon iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPolygon(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			IteratorDoubleGeoDataPolygon iterator, float[][] data, Scale scl)

	{
		return new ScaleFilterSimpleGeoDataPolygon(iterator, data, scl);
	}

	public static ScaleFilterGeoData getScaleFilterGeoData(
			QueryFilterGeoData filter, float[][] data, Scale scl,
			GraphicDescriber gDesc)

	{
		// Type tests run polygon, then polyline, then point, and the first match wins. A query
		// filter of none of these kinds gets the empty filter.
		if (filter instanceof IteratorGeoDataPolygon)
			return new ScaleFilterQueryFilterGeoDataPolygon(filter, data, scl,
					gDesc);
		if (filter instanceof IteratorGeoDataPolyline)
			return new ScaleFilterQueryFilterGeoDataPolyline(filter, data, scl,
					gDesc);
		if (filter instanceof IteratorGeoDataPoint)
			return new ScaleFilterQueryFilterGeoDataPoint(filter, data, scl,
					gDesc);
		return getScaleFilterGeoData();
	}

	private int objectIndex = -1;

	private int dataProviderIndex = -1;

	/**
	 * Rows are per data provider and columns per object. Each value goes through the scale to pick
	 * a describer, and NaN marks a missing value.
	 */
	protected float[][] sclData = null;

	protected GeoDataIterator iterator = null;

	protected GraphicDescriber gDesc = null;

	protected Scale scale = null;

	protected ScaleFilterGeoData(GeoDataIterator iter, float[][] data, Scale scl)

	{
		this.scale = scl;
		this.sclData = data;
		this.iterator = iter;
		// This call runs before any subclass constructor body, so overrides and
		// findGraphicDescriber must not depend on subclass fields.
		serachRanges();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#currentDataProviderIndex()
	 */
	public int currentDataProviderIndex()

	{
		return iterator.currentDataProviderIndex();
	}

	/**
	 * Returns the graphic describer to draw the current object with.
	 */
	public abstract GraphicDescriber currentGraphicDescriber();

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
		iterator.next();
		serachRanges();
	}

	/**
	 * Skips objects for which the scale yields no graphic describer.
	 */
	protected void serachRanges()

	{
		while (!findGraphicDescriber())
			iterator.next();
	}

	/**
	 * Search Buffer number and GraphicDescriber of the current point
	 */
	private boolean findGraphicDescriber()

	{
		objectIndex = iterator.currentObjectIndex();
		dataProviderIndex = iterator.currentDataProviderIndex();
		// A -1 index ends the skip loop without consulting the table or scale, leaving gDesc null.
		if ((objectIndex == -1) || (dataProviderIndex == -1)) {
			gDesc = null;
			return true;
		}
		// A null row or a NaN value both fall back to the missing-value describer; if the scale
		// has none, the object is skipped.
		if (sclData[dataProviderIndex] == null) {
			gDesc = scale.getMissingValueGraphicDescriber();
			return gDesc != null;
		}
		if (Float.isNaN(sclData[dataProviderIndex][objectIndex])) {
			gDesc = scale.getMissingValueGraphicDescriber();
			return gDesc != null;
		}
		// Example: for row 1, object 4 holding 12.5, scale.getGraphicDescriber(12.5) is called. A
		// null answer sends serachRanges on to the next object.
		gDesc = scale
				.getGraphicDescriber(sclData[dataProviderIndex][objectIndex]);
		return gDesc != null;
	}
}
