/*
 * Polygon-typed view of the selection filter. The bounding box, part and point counts, part
 * offsets and point arrays of the current object all come from the iterator given to
 * setGeoDataIterator, while the base class decides which objects are visited. Data that does not
 * depend on precision goes through polygonIterator, and boxes and points go through the double or
 * float reference.
 */
package j3.geodata.filter.query;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;

import java.util.NoSuchElementException;

final class InfoQueryFilterSelectedPolygon extends InfoQueryFilterSelected implements IteratorDoubleGeoDataPolygon, IteratorFloatGeoDataPolygon {

	private IteratorDoubleGeoDataPolygon doubleIterator = null;
	private IteratorFloatGeoDataPolygon floatIterator = null;
	/**
	 * Serves the part count, point count and part offsets, none of which depend on coordinate
	 * precision.
	 */
	private IteratorGeoDataPolygon polygonIterator = null;

	InfoQueryFilterSelectedPolygon() {
		super();
	}

	public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException {
		return doubleIterator.currentBoxDouble();
	}

	public float[] currentBoxFloat() throws NoSuchElementException, NoSuchPointsException {
		return floatIterator.currentBoxFloat();
	}

	public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException {
		return polygonIterator.currentNumberParts();
	}

	public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException {
		return polygonIterator.currentNumberPoints();
	}

	public int[] currentParts() throws NoSuchPointsException, NoSuchPointsException {
		return polygonIterator.currentParts();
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
		if (iter instanceof IteratorGeoDataPolygon)
			polygonIterator = (IteratorGeoDataPolygon) iter;
		if (iter instanceof IteratorDoubleGeoDataPolygon)
			doubleIterator = (IteratorDoubleGeoDataPolygon) iter;
		if (iter instanceof IteratorFloatGeoDataPolygon)
			floatIterator = (IteratorFloatGeoDataPolygon) iter;
	}

}
