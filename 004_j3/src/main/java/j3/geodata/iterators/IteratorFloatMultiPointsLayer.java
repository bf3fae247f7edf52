/*
 * Multipoint layer iterator that also returns the current box and points as float arrays, beside
 * count and describer.
 */
package j3.geodata.iterators;

import com.fennovik.geodata.shape.NoSuchPointsException;

import java.util.NoSuchElementException;

public interface IteratorFloatMultiPointsLayer extends IteratorMultiPointsLayer {
	float[] currentBoxFloat() throws NoSuchElementException,
	NoSuchPointsException;

	float[][] currentPointsFloat() throws NoSuchElementException,
	NoSuchPointsException;
}
