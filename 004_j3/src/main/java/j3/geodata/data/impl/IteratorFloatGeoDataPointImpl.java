package j3.geodata.data.impl;

import j3.geodata.iterators.IteratorFloatGeoDataPoint;

/**
 * Implements a {@link j3.geodata.iterators.IteratorFloatGeoDataPoint
 * IteratorFloatGeoDataPoint } like empty iterator.
 * This iterator will be called as "null iterator"
 */
public final class IteratorFloatGeoDataPointImpl implements IteratorFloatGeoDataPoint
{

    /**
     * @return -1 because no valid data providers exists
     */
    public int currentDataProviderIndex()
    {
        return -1;
    }

    /**
     * @return <code>null</code> because no object is accessible
     */
    public float[] currentPointFloat()
    {
        // Callers must check for null before using the point.
        return null;
    }

    /**
     * @return -1 because no object is accessible
     */
    public int currentObjectIndex()
    {
        return -1;
    }

    /**
     * Do nothing because is a null iterator
     */
    public void dispose()
    {
    }

    /**
     * @return boolean <code>true</code> i.e : current iterator is over
     */
    public boolean isDone()
    {
        // Always true, so callers that loop on isDone() never reach the accessors, which only
        // return -1 or null.
        return true;
    }

    /**
     * Do nothing because the iterator is always over
     */
    public void next()
    {
    }

}
