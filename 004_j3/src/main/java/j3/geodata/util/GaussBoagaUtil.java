package j3.geodata.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Utility functions for computing distance, scale,
 * bounds and formatting coordinates for Gauss Boaga projections.
 */

class GaussBoagaUtil implements TransformUtil {

    private DecimalFormat coordFormat = null;
    private DecimalFormat distanceFormatKm = null;
    private DecimalFormat distanceFormatM = null;

    private int lastDistanceUnit = 0;

    /**
     * getNumberInstance uses the default locale, so grouping and decimal separators follow it.
     */
    GaussBoagaUtil() {
        coordFormat = (DecimalFormat)NumberFormat.getNumberInstance();
        coordFormat.applyPattern("#,##0.00");
        distanceFormatKm = (DecimalFormat)NumberFormat.getNumberInstance();
        distanceFormatKm.applyPattern("#,##0.0");
        distanceFormatM = (DecimalFormat)NumberFormat.getNumberInstance();
        distanceFormatM.applyPattern("#,##0");
    }

    /**
     * Compute the new bounds changing the original scale to
     * scale, using current bounds at original scale and
     * keeping the same central point.
     */
    public Rectangle2D computeBounds(double scale, double x1, double y1, double x2, double y2, AffineTransform af) {
        // The new size is the old size times scale/actualScale around the same centre. At 5,000
        // with 10,000 requested, width and height double. Coincident corners make actualScale NaN.
        double actualScale = computeScale(x1, y1, x2, y2, af);
        double conv = scale/actualScale;
        
        double w  = x2 - x1;
        double h  = y2 - y1;
        double xc = x1 + w/2;
        double yc = y1 + h/2;
        double nw = w*conv;
        double nh = h*conv;
        double newx1 = xc - nw/2;
        double newx2 = xc + nw/2;
        double newy1 = yc - nh/2;
        double newy2 = yc + nh/2;
        
        return new Rectangle2D.Double(newx1,newy1,newx2-newx1,newy2-newy1);
    }

    /**
     * Compute &quot;straight distance&quot; between two points,
     * in a working unit of measures.
     * Sets getLastDistanceMU() to 1 (meters) or 2 (kilometers)
     * according to result distance.
     */
    public double computeDistance(double x1, double y1, double x2, double y2) {
        double dist = Point2D.distance(x1, y1, x2, y2);
        // From 10,000 up the result is in kilometres: 12,500 becomes 12.5 with unit 2, while 9,999
        // stays in metres with unit 1.
        lastDistanceUnit = (dist >= 10000.0)?2:1;
        return (dist >= 10000.0)?(dist/1000.0):dist;
    }
    
    /**
     * @see #computeDistance(double,double,double,double)
     */
    public double computeDistance(Point2D point1, Point2D point2) {
        double dist = point1.distance(point2);
        lastDistanceUnit = (dist >= 10000.0)?2:1;
        return (dist >= 10000.0)?(dist/1000.0):dist;
    }
    
    /**
     * Plain Euclidean distance in the units of the coordinates, with no unit switching.
     */
    private double straightDistance(double x1, double y1, double x2, double y2) {
        double dist = Point2D.distance(x1, y1, x2, y2);
        return dist;
    }

    /**
     * Compute current estimated map scale.
     */
    public double computeScale(double x1, double y1, double x2, double y2, AffineTransform af) {
        // Headless runs assume 100 dpi. dotsPerMeter is dpi/0.0254, about 3,937 at 100 dpi.
        double dotsPerInch = (GraphicsEnvironment.isHeadless())?100:Toolkit.getDefaultToolkit().getScreenResolution();
        double dotsPerMeter = dotsPerInch / 0.0254d;

        af.getScaleX();
        af.getScaleY();
        
        Point2D sp = af.transform(new Point2D.Double(x1,y1), null);
        Point2D ep = af.transform(new Point2D.Double(x2,y2), null);

        double diagPixel = Math.sqrt(Math.pow(sp.getX()-ep.getX(),2)+Math.pow(sp.getY()-ep.getY(),2));
        double diagMeter = diagPixel / dotsPerMeter;
        
        double diagRealMeter = straightDistance(x1,y1,x2,y2);
        // Real diagonal over on-screen diagonal. 1,000 units shown across 400 px at 100 dpi is
        // 0.1016 m on screen, so the scale is about 9,843.
        double scale = diagRealMeter / diagMeter;
        return scale;
    }

    /**
     * Format simgle coordinates.
     */
    public String formatCoord(double coord) {
        return coordFormat.format(coord);        
    }

    /**
     * Format a distance, in a working unit of measures.
     */
    public String formatDistance(double distance) {
        // Depends on the unit set by the last computeDistance call, so that call must come first.
        // Any unit other than 1 uses the one-decimal format.
        if (lastDistanceUnit == 1) {
            return distanceFormatM.format(distance);
        }
        else {
            return distanceFormatKm.format(distance);
        }
    }
    
    /**
     * Valore di unita' di misura utillizzate durante l'ultimo
     * calcolo di distanza: 1 (metri) o 2 (km).
     * @see #computeDistance(double,double,double,double)
     */
    public int getLastDistanceMU() {
        return lastDistanceUnit;
    }
}
