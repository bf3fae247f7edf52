package j3.mathmodel.geodata;

import j3.geodata.iterators.GeoIterator;

/**
 * Empty iterator: isDone is true from the start, so callers never read a current item, and dispose
 * has nothing to release.
 */
final class NullGeoIterator implements GeoIterator {

    public void dispose() {}

    /**
     * Always true: this iterator has no features to enumerate.
     *
     *
     * @return true
     * @see #next
     *
     */
    public boolean isDone() {
        return true;
    }

    /**
     * Does nothing, since there is no GeoInfo to advance to.
     *
     *
     * @see #isDone
     *
     */
    public void next() {
    }
}
