/*
 * Multipoint layer iterator that, beside point count and graphic describer, returns the current
 * box and points as double arrays.
 */
package j3.geodata.iterators;

import com.fennovik.geodata.shape.NoSuchPointsException;

import java.util.NoSuchElementException;

public interface IteratorDoubleMultiPointsLayer extends IteratorMultiPointsLayer {
	double[] currentBoxDouble() throws NoSuchElementException,
		NoSuchPointsException;

	double[][] currentPointsDouble() throws NoSuchElementException,
		NoSuchPointsException;
}
