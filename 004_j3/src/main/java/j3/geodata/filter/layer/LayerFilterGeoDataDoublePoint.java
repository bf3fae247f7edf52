/*
 * Exposes each point of a double-precision point iterator together with the fixed describer held
 * by LayerFilterGeoData.
 */
package j3.geodata.filter.layer;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoublePointLayer;
import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

final class LayerFilterGeoDataDoublePoint extends LayerFilterGeoData implements IteratorDoublePointLayer {

	/**
	 * Same object as the base class's iterator, typed so currentPointDouble can reach it; next()
	 * in the base advances what this reads.
	 */
	private IteratorDoubleGeoDataPoint iterator = null;

	LayerFilterGeoDataDoublePoint(IteratorDoubleGeoDataPoint iter, GraphicDescriber gDesc) {
		super(iter, gDesc);

		iterator = iter;
	}

	public double[] currentPointDouble() throws NoSuchElementException, NoSuchPointsException {
		return iterator.currentPointDouble();
	}

}
