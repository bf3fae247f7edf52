/*
 * Adds the current multipoint object's point count to the Data Model iterator.
 */
package j3.geodata.iterators;

import java.util.NoSuchElementException;

public interface IteratorGeoDataMultiPoints extends GeoDataIterator {
	int currentPointsNumber() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
