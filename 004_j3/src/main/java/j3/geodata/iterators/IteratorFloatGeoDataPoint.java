/*
 * Reads the current Data Model point as a float array.
 */
package j3.geodata.iterators;

public interface IteratorFloatGeoDataPoint extends IteratorGeoDataPoint {
	float[] currentPointFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
