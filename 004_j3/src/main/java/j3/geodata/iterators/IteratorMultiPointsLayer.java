/*
 * Gives the current multipoint item's point count and graphic describer; float and double
 * subinterfaces add its box and points.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

public interface IteratorMultiPointsLayer extends GeoIterator {
	int currentPointsNumber() throws NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;
	GraphicDescriber currentGraphicDescriber();
}
