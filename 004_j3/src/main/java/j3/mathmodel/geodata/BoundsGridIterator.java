/*
 * Walks a work grid like its superclass, but reports one fixed describer for every cell, built in
 * the constructor as a black polygon style.
 */
package j3.mathmodel.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.util.rendering.GraphicDescriber;

import java.awt.Color;

class BoundsGridIterator extends WorkGridIterator {
	private GraphicDescriber graphicDescriber = null;

	BoundsGridIterator(
			final double[][] xranges,
			final double[][] yranges,
			final double[] box,
			final TransformExt trans,
			final GraphicDescriber gDesc) {
		// The caller's describer still goes to the superclass, but currentGraphicDescriber below
		// does not return it.
		super(xranges, yranges, box, trans, gDesc);
		graphicDescriber = GraphicDescriber.getGraphicDescriberPolygon(
				Color.black, false, Color.black);
	}

	/**
	 * Returns the same instance on every call, whatever the current position of the iteration.
	 */
	public GraphicDescriber currentGraphicDescriber() {
		return graphicDescriber;
	}

}
