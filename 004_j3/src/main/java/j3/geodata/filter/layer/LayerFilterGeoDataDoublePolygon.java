/*
 * Forwards a double-precision polygon iterator's current shape (bounding box, part count, parts
 * array, point count and coordinates) unchanged, alongside the fixed describer from
 * LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoublePolygonLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataDoublePolygon extends LayerFilterGeoData implements IteratorDoublePolygonLayer {

	/**
	 * Same object as the base iterator, so each getter reads the element that the base class's
	 * next() last moved to. NoSuchElementException or NoSuchPointsException from the wrapped
	 * iterator pass straight through to the caller.
	 */
	private IteratorDoubleGeoDataPolygon iterator = null;

	LayerFilterGeoDataDoublePolygon(IteratorDoubleGeoDataPolygon iter, GraphicDescriber gDesc) {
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
