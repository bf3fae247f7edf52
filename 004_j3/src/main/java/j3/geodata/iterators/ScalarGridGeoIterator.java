/*
 * Scalar grid iterator giving the current box and graphic describer.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

public interface ScalarGridGeoIterator extends GeoIterator {
	
	public double[] currentBox();
	public GraphicDescriber currentGraphicDescriber();
}
