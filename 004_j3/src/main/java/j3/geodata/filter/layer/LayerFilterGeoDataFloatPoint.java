/*
 * Exposes each point of a single-precision point iterator together with the fixed describer held
 * by LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatPointLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataFloatPoint extends LayerFilterGeoData implements IteratorFloatPointLayer {

	/**
	 * The base class's iterator under its float point type; advancing through next() moves what
	 * currentPointFloat returns.
	 */
	private IteratorFloatGeoDataPoint iterator = null;

	LayerFilterGeoDataFloatPoint(IteratorFloatGeoDataPoint iter, GraphicDescriber gDesc) {
		super(iter, gDesc);

		iterator = iter;
	}

	public float[] currentPointFloat() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointFloat();
	}

}
