/*
 * Polygon variant of the shared info scale filter. The base class moves the wrapped iterator past
 * objects the scale cannot draw. This class answers bounding box, part and point requests for the
 * current object by delegating to that same iterator, which is cast to the generic, float and
 * double polygon interfaces when it is attached.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;

import java.util.NoSuchElementException;

final class InfoScaleFilterPolygon extends InfoScaleFilter implements
		IteratorDoubleGeoDataPolygon, IteratorFloatGeoDataPolygon

{
	/**
	 * These fields start null and are filled only by setGeoDataIterator. Each holds the most
	 * recently attached iterator that implemented its interface.
	 */
	private IteratorDoubleGeoDataPolygon iterDoublePolygon = null;
	private IteratorFloatGeoDataPolygon iterFloatPolygon = null;
	private IteratorGeoDataPolygon iterPolygon = null;

	InfoScaleFilterPolygon()

	{
		super();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentBoxDouble()
	 */
	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterDoublePolygon.currentBoxDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterFloatPolygon.currentBoxFloat();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolygon#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException

	{
		// Parts and counts come from the generic field, so they work for either precision.
		return iterPolygon.currentNumberParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolygon#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterPolygon.currentNumberPoints();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolygon#currentParts()
	 */
	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException

	{
		return iterPolygon.currentParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolygon#currentPointsDouble()
	 */
	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterDoublePolygon.currentPointsDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolygon#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterFloatPolygon.currentPointsFloat();
	}

	/**
	 * @see j3.geodata.filter.scale.InfoScaleFilter#setGeoDataIterator(j3.geodata.iterators.GeoDataIterator)
	 */
	void setGeoDataIterator(GeoDataIterator iter)

	{
		// The base call replaces the shared iterator and resets the indexes first. Each instanceof
		// test then refreshes a field only if the new iterator supports that interface, so a field
		// can keep a reference to an earlier iterator.
		super.setGeoDataIterator(iter);
		if (iter instanceof IteratorGeoDataPolygon)
			iterPolygon = (IteratorGeoDataPolygon) iter;
		if (iter instanceof IteratorDoubleGeoDataPolygon)
			iterDoublePolygon = (IteratorDoubleGeoDataPolygon) iter;
		if (iter instanceof IteratorFloatGeoDataPolygon)
			iterFloatPolygon = (IteratorFloatGeoDataPolygon) iter;
	}
}
