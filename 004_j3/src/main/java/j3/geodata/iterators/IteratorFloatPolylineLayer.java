/*
 * Polyline layer iterator extended with the current box and points as float arrays, beside parts
 * and describer.
 */
package j3.geodata.iterators;

public interface IteratorFloatPolylineLayer extends IteratorPolylineLayer {
	float[] currentBoxFloat() throws java.util.NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;

	float[][] currentPointsFloat() throws java.util.NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;
}
