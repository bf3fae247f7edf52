/*
 * Vectorial grid iterator: current box and overall max box, current x, y, z as floats, intensity
 * values and a graphic describer.
 */
package j3.geodata.iterators;

import j3.util.rendering.GraphicDescriber;

public interface VectorialGridGeoIterator extends GeoIterator {
	
	public double[] currentBox();
	public double[] maxBox();
	public float currentX();
	public float currentY();
	public float currentZ();
	public float modMaxZIntensity();
	public float maxIntensity();
	
	public GraphicDescriber currentGraphicDescriber();
}
