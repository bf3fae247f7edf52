/*
 * Polyline layer iterator extended with the current box and points as double arrays, beside parts,
 * counts and describer.
 */
package j3.geodata.iterators;

public interface IteratorDoublePolylineLayer extends IteratorPolylineLayer {
	double[] currentBoxDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;

	double[][] currentPointsDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
