/*
 * Polygon layer iterator extended with the current box and points as double arrays, next to parts
 * and describer.
 */
package j3.geodata.iterators;

import java.util.NoSuchElementException;

public interface IteratorDoublePolygonLayer extends IteratorPolygonLayer {
	double[] currentBoxDouble() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	double[][] currentPointsDouble() throws NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
