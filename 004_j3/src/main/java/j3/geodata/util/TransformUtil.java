package j3.geodata.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This interface specifies some utility methods dependent on a specific geo system transformation.
 * 	
 */

public interface TransformUtil {
	/**
	 * These are the unit codes returned by getLastDistanceMU, and each describes only the most
	 * recent distance computation. MU_UNKNOWN is 0, so an int field left at its default reads as
	 * unknown.
	 */
	public static final int MU_UNKNOWN = 0;
	public static final int MU_METERS = 1;
	/**
	 * Read the unit right after computing a distance, because a later computation replaces it.
	 * Kilometre values must be multiplied by 1000 before they are compared with metre values.
	 */
	public static final int MU_KILOMETERS = 2;

	/**
	 * Compute the bounding rectangle of an arbitraty
	 * rectangle in Meters based coordinates after transforming
	 * the coordinates up.
	 * 
	 * @param <b>mi</b>minimum x value in meters.
	 * @param <b>mia</b>minimum y value in meters.
	 * @param <b>ma</b>maximum x value in meters.
	 * @param <b>maa</b>maximum y value in meters.
	 * @return Rectangle2D representing the rectangle with transformed up values.
	 */
	public Rectangle2D computeBounds(
		double mi,
		double mia,
		double ma,
		double maa,
		double zFactor, 
		AffineTransform transformUp);
		
	/**
	 * Returns the distance between two points in coordinates in the
	 * used unit of measure.
	 * 
	 * @param refx x-value of reference point.
	 * @param refy y-value of reference point.
	 * @param otherx x-value of other point.
	 * @param othery y-value of other point.
	 * @return Distance between the two points.
	 */
	public double computeDistance(
		double refx,
		double refy,
		double otherx,
		double othery);
		
	/**
	 * Returns the distance between two points.
	 * 
	 * @param p1 first point.
	 * @param p2 second point.
	 * @return the distance.
	 */
	public double computeDistance(Point2D p1, Point2D p2);
	/**
	 * Compute the logical scale of the transformation matrix.
	 * 
	 * @param <b>mi</b>minimum x value in meters.
	 * @param <b>mia</b>minimum y value in meters.
	 * @param <b>ma</b>maximum x value in meters.
	 * @param <b>maa</b>maximum y value in meters.
	 * @return Computed scale value fo the transformation.
	 */
	public double computeScale(
		double mi,
		double mia,
		double ma,
		double maa,
		AffineTransform transformDown);
		
	/**
	 * Format a given coordinate value.
	 * 
	 * @param <b>v</b>alue to format.
	 * @return formatted value suitable for display.
	 */
	public String formatCoord(double v);
	/**
	 * Format an input distance.
	 * 
	 * @param <b>d</b>istance to format.
	 * @return formatted value.
	 */
	public String formatDistance(double d);
	
	/**
	 * Return the distance measure unit of the last computed distance value.
	 * The returned value should be one of MU_UNKNOWN, MU_METERS oder MU_KILOMETERS.
	 *
	 */
	public int getLastDistanceMU();
	
	
}
