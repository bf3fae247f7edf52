/*
 * Polyline variant of the shared info scale filter. The base class moves the wrapped iterator past
 * objects the scale cannot draw. This class answers bounding box, part and point requests for the
 * current object by delegating to that same iterator, which is cast to the generic, float and
 * double polyline interfaces when it is attached.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;

import java.util.NoSuchElementException;

final class InfoScaleFilterPolyline extends InfoScaleFilter implements
		IteratorDoubleGeoDataPolyline, IteratorFloatGeoDataPolyline

{

	/**
	 * These fields start null and are filled only by setGeoDataIterator. Each holds the most
	 * recently attached iterator that implemented its interface.
	 */
	private IteratorDoubleGeoDataPolyline iterDoublePolyline = null;
	private IteratorFloatGeoDataPolyline iterFloatPolyline = null;
	private IteratorGeoDataPolyline iterPolyline = null;

	InfoScaleFilterPolyline()

	{
		super();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentBoxDouble()
	 */
	public double[] currentBoxDouble() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterDoublePolyline.currentBoxDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentBoxFloat()
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterFloatPolyline.currentBoxFloat();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolyline#currentNumberParts()
	 */
	public int currentNumberParts() throws NoSuchElementException,
			NoSuchPointsException

	{
		// Parts and counts come from the generic field, so they work for either precision.
		return iterPolyline.currentNumberParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolyline#currentNumberPoints()
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterPolyline.currentNumberPoints();
	}

	/**
	 * @see j3.geodata.iterators.IteratorGeoDataPolyline#currentParts()
	 */
	public int[] currentParts() throws NoSuchPointsException,
			NoSuchPointsException

	{
		return iterPolyline.currentParts();
	}

	/**
	 * @see j3.geodata.iterators.IteratorDoubleGeoDataPolyline#currentPointsDouble()
	 */
	public double[][] currentPointsDouble() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterDoublePolyline.currentPointsDouble();
	}

	/**
	 * @see j3.geodata.iterators.IteratorFloatGeoDataPolyline#currentPointsFloat()
	 */
	public float[][] currentPointsFloat() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterFloatPolyline.currentPointsFloat();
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
		if (iter instanceof IteratorGeoDataPolyline)
			iterPolyline = (IteratorGeoDataPolyline) iter;
		if (iter instanceof IteratorDoubleGeoDataPolyline)
			iterDoublePolyline = (IteratorDoubleGeoDataPolyline) iter;
		if (iter instanceof IteratorFloatGeoDataPolyline)
			iterFloatPolyline = (IteratorFloatGeoDataPolyline) iter;
	}
}
