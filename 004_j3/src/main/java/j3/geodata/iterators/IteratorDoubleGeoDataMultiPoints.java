/*
 * Extends the multipoint Data Model iterator with the current object's box and points returned as
 * double arrays.
 */
package j3.geodata.iterators;

public interface IteratorDoubleGeoDataMultiPoints extends
		IteratorGeoDataMultiPoints {
	double[] currentBoxDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	double[][] currentPointsDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
