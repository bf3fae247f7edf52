/*
 * Extends the polygon Data Model iterator with the current box and points as float arrays.
 */
package j3.geodata.iterators;

public interface IteratorFloatGeoDataPolygon extends IteratorGeoDataPolygon {
	float[] currentBoxFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	float[][] currentPointsFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
