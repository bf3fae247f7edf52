/*
 * Returns the current point of a point layer as floats.
 */
package j3.geodata.iterators;

public interface IteratorFloatPointLayer extends IteratorPointLayer {
	float[] currentPointFloat() throws java.util.NoSuchElementException,
			com.fennovik.geodata.shape.NoSuchPointsException;
}
