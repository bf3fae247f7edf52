/*
 * Float counterpart of the double multipoint iterator: the current Data Model object's box and
 * points as float arrays.
 */
package j3.geodata.iterators;

public interface IteratorFloatGeoDataMultiPoints extends
		IteratorGeoDataMultiPoints {
	float[] currentBoxFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	float[][] currentPointsFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
