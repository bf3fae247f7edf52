/*
 * Exposes each point of a double-precision query filter, with its describer chosen per element by
 * LayerFilterQueryFilter.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoublePointLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterQueryFilterDoublePoint extends LayerFilterQueryFilter implements IteratorDoublePointLayer {

	private IteratorDoubleGeoDataPoint iterator = null;

	LayerFilterQueryFilterDoublePoint(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		super(filter, gDesc);

		// The cast needs the filter to implement IteratorDoubleGeoDataPoint, which
		// getLayerFilterDouble checks before constructing this. The same object backs the base
		// class's cursor.
		iterator = (IteratorDoubleGeoDataPoint) filter;
	}

	public double[] currentPointDouble() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointDouble();
	}
}
