/*
 * Polyline counterpart of the double polygon iterator: box and points of the current object as
 * double arrays.
 */
package j3.geodata.iterators;

public interface IteratorDoubleGeoDataPolyline extends IteratorGeoDataPolyline {
	double[] currentBoxDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	double[][] currentPointsDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
