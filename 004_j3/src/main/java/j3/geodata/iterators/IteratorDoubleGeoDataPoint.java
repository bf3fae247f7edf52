/*
 * Reads the current Data Model point as a double array.
 */
package j3.geodata.iterators;

public interface IteratorDoubleGeoDataPoint extends IteratorGeoDataPoint {
	double[] currentPointDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
