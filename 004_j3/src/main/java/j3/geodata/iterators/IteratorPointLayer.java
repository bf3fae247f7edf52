/*
 * Gives the current point's graphic describer; subinterfaces add coordinates.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

public interface IteratorPointLayer extends GeoIterator {
	GraphicDescriber currentGraphicDescriber();
}
