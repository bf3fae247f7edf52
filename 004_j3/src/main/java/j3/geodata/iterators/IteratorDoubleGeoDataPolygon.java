/*
 * Extends the polygon Data Model iterator, which gives parts and counts, with box and points as
 * doubles.
 */
package j3.geodata.iterators;

public interface IteratorDoubleGeoDataPolygon extends IteratorGeoDataPolygon {
	double[] currentBoxDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	double[][] currentPointsDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
