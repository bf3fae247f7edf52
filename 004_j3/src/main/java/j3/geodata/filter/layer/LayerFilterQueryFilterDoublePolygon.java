/*
 * Forwards a double-precision query filter's current polygon (bounding box, part count, parts
 * array, point count and coordinates) unchanged, with the describer chosen per element by
 * LayerFilterQueryFilter.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoublePolygonLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterQueryFilterDoublePolygon extends LayerFilterQueryFilter implements IteratorDoublePolygonLayer {

	private IteratorDoubleGeoDataPolygon iterator = null;

	LayerFilterQueryFilterDoublePolygon(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		super(filter, gDesc);

		// The cast needs the filter to implement IteratorDoubleGeoDataPolygon, which
		// getLayerFilterDouble checks first; otherwise it throws ClassCastException. The same
		// object serves as the base class's cursor, so next() moves what these getters read.
		iterator = (IteratorDoubleGeoDataPolygon) filter;
	}

	public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentBoxDouble();
	}

	public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointsDouble();
	}

}
