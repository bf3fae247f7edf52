/*
 * Polygon layer iterator extended with the current box and points as float arrays, next to parts
 * and describer.
 */
package j3.geodata.iterators;

import java.util.NoSuchElementException;

public interface IteratorFloatPolygonLayer extends IteratorPolygonLayer {
	float[] currentBoxFloat() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	float[][] currentPointsFloat() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
