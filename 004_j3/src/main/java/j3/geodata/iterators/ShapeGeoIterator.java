/*
 * Iterates AWT shapes, giving each current Shape with its graphic describer.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

import java.awt.Shape;

public interface ShapeGeoIterator extends GeoIterator {
	Shape currentShape();
	GraphicDescriber currentGraphicDescriber();
}
