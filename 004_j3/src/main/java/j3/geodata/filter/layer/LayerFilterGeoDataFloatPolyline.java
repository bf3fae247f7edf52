/*
 * Forwards a single-precision polyline iterator's current shape (bounding box, part count, parts
 * array, point count and coordinates) unchanged, beside the fixed describer from
 * LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatPolylineLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataFloatPolyline extends LayerFilterGeoData implements IteratorFloatPolylineLayer {

	/**
	 * Shares its object with the base class's iterator, so the getters below read whatever element
	 * next() has reached. Exceptions thrown by the wrapped iterator are passed on to the caller
	 * unchanged.
	 */
	private IteratorFloatGeoDataPolyline iterator = null;

	LayerFilterGeoDataFloatPolyline(IteratorFloatGeoDataPolyline iter, GraphicDescriber gDesc) {
		super(iter, gDesc);

		iterator = iter;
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
