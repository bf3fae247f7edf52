/*
 * Returns the current point of a point layer as doubles.
 */
package j3.geodata.iterators;

public interface IteratorDoublePointLayer extends IteratorPointLayer {
	double[] currentPointDouble() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
