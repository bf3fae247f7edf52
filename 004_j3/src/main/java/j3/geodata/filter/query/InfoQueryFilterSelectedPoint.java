/*
 * Point-typed view of the selection filter. Double or float point coordinates come from the
 * iterator installed through setGeoDataIterator, while the base class decides which objects are
 * visited.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;

import java.util.NoSuchElementException;

final class InfoQueryFilterSelectedPoint extends InfoQueryFilterSelected implements IteratorDoubleGeoDataPoint, IteratorFloatGeoDataPoint {

	private IteratorDoubleGeoDataPoint doubleIterator = null;
	private IteratorFloatGeoDataPoint floatIterator = null;

	public double[] currentPointDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentPointDouble();
	}

	public float[] currentPointFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentPointFloat();
	}

	@Override
	void setGeoDataIterator(GeoDataIterator iter) {
		super.setGeoDataIterator(iter);
		// A typed reference is kept only for each point interface the iterator implements, so an
		// accessor whose interface the iterator lacks has a null reference behind it.
		if (iter instanceof IteratorDoubleGeoDataPoint)
			doubleIterator = (IteratorDoubleGeoDataPoint) iter;
		if (iter instanceof IteratorFloatGeoDataPoint)
			floatIterator = (IteratorFloatGeoDataPoint) iter;
	}

}
