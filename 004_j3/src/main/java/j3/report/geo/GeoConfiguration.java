/*
 * Contract for a cloneable geographic view setup: a 2D range, view dimensions, axis factors,
 * translations, a forward and an inverse affine transform, range-change listeners, and a persister
 * for storing it.
 */
package j3.report.geo;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public interface GeoConfiguration extends Cloneable {

	public void translate(double tx, double ty);

	/**
	 * Takes int offsets, unlike translate, which takes doubles.
	 */
	public void inverseTranslate(int tx, int ty);

	public void setXFactor(double xf);

	public void setYFactor(double yf);

	public Rectangle2D getLastUncomputeRange2D();

	public AffineTransform getAffineTransform2D();

	public AffineTransform getInverseAffineTransform2D();

	public Rectangle2D getRange2D();

	public void setRange2D(Rectangle2D rangeRect);

	public void setViewDiemsions(Dimension d);

	public void addRangeChangeListener(RangeChangeListener listener);

	public void removeRangeChangeListener(RangeChangeListener listener);

	public Object clone();

	public GeoConfigurationPersister getPersister();
}
