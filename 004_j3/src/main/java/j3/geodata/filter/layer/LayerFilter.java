/*
 * Wraps a geodata iterator so a renderer can step through its elements and ask, for each one,
 * which GraphicDescriber to draw it with. The static factories pick a concrete subclass by source
 * kind (scale filter, query filter, plain iterator or raster), precision and geometry. They fall
 * back to getLayerFilter() when a filter matches none of the tested interfaces. The base class
 * holds the wrapped iterator and forwards isDone, next and dispose to it. Subclasses keep a typed
 * reference to the same object for their geometry getters, so stepping here moves what those
 * getters read.
 */
package j3.geodata.filter.layer;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPoint;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.geodata.iterators.RasterGeoDataIterator;
import j3.util.rendering.GraphicDescriber;

public abstract class LayerFilter implements GeoIterator {

	/**
	 * Refers to the same object as each subclass's typed field, so there is a single cursor. It
	 * must be non-null, since isDone, next and dispose dereference it without a check.
	 */
	private GeoIterator iterator = null;

	protected LayerFilter(GeoIterator iter) {
		iterator = iter;
	}

	/**
	 * Subclasses decide per element which describer applies; the query-filter variant can return a
	 * highlight describer in place of the base one.
	 */
	public abstract GraphicDescriber currentGraphicDescriber();

	public void dispose() {
		iterator.dispose();
	}

	public static LayerFilter getLayerFilter(RasterGeoDataIterator iterator, boolean bord, boolean trans) {
		return new LayerFilterRasterGeoData(iterator, bord, trans);
	}

	public static LayerFilter getLayerFilter() {
		return new NullLayerFilter();
	}

	/**
	 * Checks run polygon, then polyline, then point, so an object implementing several of these
	 * interfaces gets the first match. A float-based scale filter, say one implementing
	 * IteratorFloatGeoDataPolyline, matches none of them and yields getLayerFilter().
	 */
	public static LayerFilter getLayerFilterDouble(ScaleFilterGeoData filter) {
		if (filter instanceof IteratorDoubleGeoDataPolygon) {
			return new LayerFilterScaleFilterDoublePolygon(filter);
		} else if (filter instanceof IteratorDoubleGeoDataPolyline) {
			return new LayerFilterScaleFilterDoublePolyline(filter);
		} else if (filter instanceof IteratorDoubleGeoDataPoint) {
			return new LayerFilterScaleFilterDoublePoint(filter);
		}

		return getLayerFilter();
	}

	/**
	 * Same dispatch order and fallback as the scale-filter overload. gDesc is handed on and must
	 * be a GraphicDescriberPolyline, because the query-filter constructor casts it.
	 */
	public static LayerFilter getLayerFilterDouble(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		if (filter instanceof IteratorDoubleGeoDataPolygon) {
			return new LayerFilterQueryFilterDoublePolygon(filter, gDesc);
		} else if (filter instanceof IteratorDoubleGeoDataPolyline) {
			return new LayerFilterQueryFilterDoublePolyline(filter, gDesc);
		} else if (filter instanceof IteratorDoubleGeoDataPoint) {
			return new LayerFilterQueryFilterDoublePoint(filter, gDesc);
		}

		return getLayerFilter();
	}

	/**
	 * There is no instanceof check: the iterator must implement IteratorDoubleGeoDataPoint or the
	 * cast throws ClassCastException. Java picks this overload by the argument's static type.
	 */
	public static LayerFilter getLayerFilterDouble(IteratorGeoDataPoint iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataDoublePoint((IteratorDoubleGeoDataPoint) iterator, gDesc);
	}

	public static LayerFilter getLayerFilterDouble(IteratorGeoDataPolyline iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataDoublePolyline((IteratorDoubleGeoDataPolyline) iterator, gDesc);
	}

	public static LayerFilter getLayerFilterDouble(IteratorGeoDataPolygon iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataDoublePolygon((IteratorDoubleGeoDataPolygon) iterator, gDesc);
	}

	public static LayerFilter getLayerFilterFloat(ScaleFilterGeoData filter) {
		if (filter instanceof IteratorFloatGeoDataPolygon) {
			return new LayerFilterScaleFilterFloatPolygon(filter);
		} else if (filter instanceof IteratorFloatGeoDataPolyline) {
			return new LayerFilterScaleFilterFloatPolyline(filter);
		} else if (filter instanceof IteratorFloatGeoDataPoint) {
			return new LayerFilterScaleFilterFloatPoint(filter);
		}

		return getLayerFilter();
	}

	public static LayerFilter getLayerFilterFloat(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		if (filter instanceof IteratorFloatGeoDataPolygon) {
			return new LayerFilterQueryFilterFloatPolygon(filter, gDesc);
		} else if (filter instanceof IteratorFloatGeoDataPolyline) {
			return new LayerFilterQueryFilterFloatPolyline(filter, gDesc);
		} else if (filter instanceof IteratorFloatGeoDataPoint) {
			return new LayerFilterQueryFilterFloatPoint(filter, gDesc);
		}

		return getLayerFilter();
	}

	/**
	 * Float counterpart of the point overload; the cast likewise throws ClassCastException when
	 * the iterator is not float-based.
	 */
	public static LayerFilter getLayerFilterFloat(IteratorGeoDataPoint iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataFloatPoint((IteratorFloatGeoDataPoint) iterator, gDesc);
	}

	public static LayerFilter getLayerFilterFloat(IteratorGeoDataPolyline iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataFloatPolyline((IteratorFloatGeoDataPolyline) iterator, gDesc);
	}

	public static LayerFilter getLayerFilterFloat(IteratorGeoDataPolygon iterator, GraphicDescriber gDesc) {
		return new LayerFilterGeoDataFloatPolygon((IteratorFloatGeoDataPolygon) iterator, gDesc);
	}

	public boolean isDone() {
		return iterator.isDone();
	}

	public void next() {
		iterator.next();
	}

}
