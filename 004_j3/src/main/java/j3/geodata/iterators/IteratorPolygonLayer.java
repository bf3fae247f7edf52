/*
 * Gives the current polygon item's parts, part and point counts and graphic describer; float and
 * double subinterfaces add box and points.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

import java.util.NoSuchElementException;

/**
 * Extends GeoIterator directly, so it has no object or provider index.
 */
public interface IteratorPolygonLayer extends GeoIterator {
	int[] currentParts() throws NoSuchElementException, com.fennovik.geodata.shape.NoSuchPointsException;
	int currentNumberParts() throws NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;
	int currentNumberPoints() throws NoSuchElementException,
		com.fennovik.geodata.shape.NoSuchPointsException;

	GraphicDescriber currentGraphicDescriber();
}
