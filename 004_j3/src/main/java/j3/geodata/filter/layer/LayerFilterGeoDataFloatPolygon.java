/*
 * Forwards a single-precision polygon iterator's current shape (bounding box, part count, parts
 * array, point count and coordinates) unchanged, alongside the fixed describer from
 * LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatPolygonLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataFloatPolygon extends LayerFilterGeoData implements IteratorFloatPolygonLayer {

	/**
	 * Same object as the base iterator, so every getter reads the element that the base class's
	 * next() last moved to. NoSuchElementException or NoSuchPointsException raised by it pass
	 * through without handling.
	 */
	private IteratorFloatGeoDataPolygon iterator = null;

	LayerFilterGeoDataFloatPolygon(IteratorFloatGeoDataPolygon iter, GraphicDescriber gDesc) {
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
