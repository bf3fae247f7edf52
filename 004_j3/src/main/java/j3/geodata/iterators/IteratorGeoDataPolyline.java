/*
 * Gives the current polyline's parts array, part count and point count; the float and double
 * subinterfaces add its box and coordinates.
 */
package j3.geodata.iterators;

public interface IteratorGeoDataPolyline extends GeoDataIterator {
	int[] currentParts() throws com.fennovik.geodata.shape.NoSuchPointsException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	int currentNumberParts() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	int currentNumberPoints() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
