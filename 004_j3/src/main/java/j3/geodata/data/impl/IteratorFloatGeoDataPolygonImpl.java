package j3.geodata.data.impl;

import j3.geodata.iterators.IteratorFloatGeoDataPolygon;

import java.util.NoSuchElementException;

/**
 * Implements a IteratorFloatGeoDataPolygon like empty iterator.
 * This iterator will be called as a nullIterator
 */
public final class IteratorFloatGeoDataPolygonImpl implements IteratorFloatGeoDataPolygon
{
	/**
	 * @return <code>null</code> because no object is accessible
	 */
	public float[] currentBoxFloat() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException
	{
		// Returns null rather than throwing the declared exception, so callers must check for
		// null.
		return null;
	}

	/**
	 * @return -1 because no valid data providers exists
	 */
	public int currentDataProviderIndex()
	{
		return -1;
	}

	/**
	 * @return 0 because no object is accessible
	 */
	public int currentNumberParts() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException
	{
		// Zero counts make any loop sized by parts or points run no iterations.
		return 0;
	}

	/**
	 * @return 0 because no object is accessible
	 */
	public int currentNumberPoints() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException
	{
		return 0;
	}

	/**
	 * @return -1 because no object is accessible
	 */
	public int currentObjectIndex()
	{
		return -1;
	}

	/**
	 * @return <code>null</code> because no object is accessible
	 */
	public int[] currentParts() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException
	{
		return null;
	}

	/**
	 * @return <code>null</code> because no object is accessible
	 */
	public float[][] currentPointsFloat()
			throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException
	{
		return null;
	}

	/**
	 * This method not do anything, because is a null iterator
	 */
	public void dispose()
	{
	}

	/**
	 * @return boolean <code>true</code> i.e : current polygon iterator is over
	 */
	public boolean isDone()
	{
		// Always true: the iterator is empty from construction, and next() never changes that.
		return true;
	}

	/**
	 * This method not do anything, because the iterator is always over
	 */
	public void next()
	{
	}

}
