/*
 * Forwards a double-precision polyline iterator's current shape (bounding box, part count, parts
 * array, point count and coordinates) unchanged, next to the fixed describer from
 * LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorDoublePolylineLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataDoublePolyline extends LayerFilterGeoData implements IteratorDoublePolylineLayer {

	/**
	 * Shares its object with the base class's iterator, so the getters below always read the
	 * element that next() reached. Exceptions from the wrapped iterator are not caught here and
	 * reach the caller unchanged.
	 */
	private IteratorDoubleGeoDataPolyline iterator = null;

	LayerFilterGeoDataDoublePolyline(IteratorDoubleGeoDataPolyline iter, GraphicDescriber gDesc) {
		super(iter, gDesc);

		iterator = iter;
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
