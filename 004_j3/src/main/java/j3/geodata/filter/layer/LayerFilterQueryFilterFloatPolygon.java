/*
 * Forwards a single-precision query filter's current polygon (bounding box, part count, parts
 * array, point count and coordinates) unchanged, with the describer chosen per element by
 * LayerFilterQueryFilter.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatPolygonLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterQueryFilterFloatPolygon extends LayerFilterQueryFilter implements IteratorFloatPolygonLayer {

	private IteratorFloatGeoDataPolygon iterator = null;

	LayerFilterQueryFilterFloatPolygon(QueryFilterGeoData filter, GraphicDescriber gDesc) {
		super(filter, gDesc);

		// The cast requires the filter to implement IteratorFloatGeoDataPolygon, which
		// getLayerFilterFloat checks first; otherwise it throws ClassCastException. This is the
		// base class's cursor too, so next() moves what these getters read.
		iterator = (IteratorFloatGeoDataPolygon) filter;
	}

	public float[] currentBoxFloat() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentBoxFloat();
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

	public float[][] currentPointsFloat() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointsFloat();
	}

}
