/*
 * Polyline-typed view of the selection filter. The bounding box, part and point counts, part
 * offsets and point arrays of the current object all come from the iterator given to
 * setGeoDataIterator, while the base class decides which objects are visited. Data that does not
 * depend on precision goes through polylineIterator, and boxes and points go through the double or
 * float reference.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;

import java.util.NoSuchElementException;

final class InfoQueryFilterSelectedPolyline extends InfoQueryFilterSelected implements IteratorDoubleGeoDataPolyline, IteratorFloatGeoDataPolyline {

	private IteratorDoubleGeoDataPolyline doubleIterator = null;
	private IteratorFloatGeoDataPolyline floatIterator = null;
	/**
	 * Serves the part count, point count and part offsets, none of which depend on coordinate
	 * precision.
	 */
	private IteratorGeoDataPolyline polylineIterator = null;

	InfoQueryFilterSelectedPolyline() {
		super();
	}

	public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException {
		return polylineIterator.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException {
		return polylineIterator.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException, NoSuchPointsException {
		return polylineIterator.currentParts();
	}

	public double[][] currentPointsDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentPointsDouble();
	}

	public float[][] currentPointsFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentPointsFloat();
	}

	@Override
	void setGeoDataIterator(GeoDataIterator iter) {
		super.setGeoDataIterator(iter);
		// Each cast happens only when the iterator implements that interface, so one iterator can
		// fill one, two or all three references, and any reference left unset stays null.
		if (iter instanceof IteratorGeoDataPolyline)
			polylineIterator = (IteratorGeoDataPolyline) iter;
		if (iter instanceof IteratorDoubleGeoDataPolyline)
			doubleIterator = (IteratorDoubleGeoDataPolyline) iter;
		if (iter instanceof IteratorFloatGeoDataPolyline)
			floatIterator = (IteratorFloatGeoDataPolyline) iter;
	}

}
