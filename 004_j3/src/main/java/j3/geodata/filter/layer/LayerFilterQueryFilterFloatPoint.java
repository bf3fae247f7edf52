/*
 * Exposes each point of a single-precision query filter, with its describer chosen per element by
 * LayerFilterQueryFilter.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatPointLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterQueryFilterFloatPoint extends LayerFilterQueryFilter implements IteratorFloatPointLayer {

	private IteratorFloatGeoDataPoint iterator = null;

	LayerFilterQueryFilterFloatPoint(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		super(filter, gDesc);

		// The cast needs the filter to implement IteratorFloatGeoDataPoint, which
		// getLayerFilterFloat checks before constructing this. The same object is the base class's
		// cursor.
		iterator = (IteratorFloatGeoDataPoint) filter;
	}

	public float[] currentPointFloat() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointFloat();
	}

}
