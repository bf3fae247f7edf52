/*
 * Gives the current polyline item's parts, part and point counts and graphic describer; float and
 * double subinterfaces add box and points.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

/**
 * Extends GeoIterator directly, so it has no object or provider index.
 */
public interface IteratorPolylineLayer extends GeoIterator {
	int[] currentParts() throws java.util.NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;
	int currentNumberParts() throws java.util.NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;
	int currentNumberPoints() throws java.util.NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;

	public GraphicDescriber currentGraphicDescriber();
}
