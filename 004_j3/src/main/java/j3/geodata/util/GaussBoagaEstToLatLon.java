/*
 * Converts east-zone Gauss-Boaga easting/northing pairs into longitude/latitude in degrees. Each
 * point has 2520000 taken off its easting and goes through the inherited pigi routine. An angle is
 * then added by the easting's leading digit, and the result is scaled from radians to degrees.
 * Built with inv true, it keeps a LatLonToGaussBoagaEst as its inverse, and builds that one with
 * false so the two constructors do not keep creating each other.
 */
package j3.geodata.util;

import com.sun.glf.goodies.TransformExt;

import java.awt.Shape;

/**
 * Transform from Gauss-Boaga east zone coords
 * to lat/lon coords.
 * Use inverse for georeference point.
 */

public final class GaussBoagaEstToLatLon extends GaussBoagaToLatLon {

    private double radToDeg;
    private double[] pigiData;
    private TransformExt inverse = null;

    public GaussBoagaEstToLatLon(boolean inv) {
        super();
        pigiData = new double[4];
        radToDeg = 180.0 / Math.PI;
        if (inv) {
            inverse = new LatLonToGaussBoagaEst(false);
        }
    }

    public GaussBoagaEstToLatLon() {
        this(true);
    }

    /**
     * Ottiene la trasformazione direttamente associata al
     * risultato di questa (per ottenere riferimento:).
     */
    public TransformExt getInverse() {
        return inverse;
    }

    public void transformImpl(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
        // When both arrays are the same and the output starts inside the unread input, the input
        // is first moved to the output position so results cannot overwrite points not yet read;
        // each point is two values, hence numPts << 1.
        if ( (dstPts == srcPts) && (dstOff > srcOff) && (dstOff < (srcOff + (numPts << 1)))) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts << 1);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            // Zone number from the leading digit of the easting: 1 = 9 deg, otherwise 15 deg
            int zone = (int) (srcPts[srcOff] / 1000000.0);
            // pigiData is a scratch buffer reused for every point: slots 0 and 1 go in, pigi fills
            // slots 2 and 3 with longitude offset and latitude in radians.
            pigiData[0] = srcPts[srcOff++]-2520000.0;
            pigiData[1] = srcPts[srcOff++];
            pigi(pigiData);
            double lon;
            // Example: easting 2,520,000 gives zone 2, so the 15 degree angle is added.
            if (zone==1) {
                lon = pigiData[2] + 0.1570796327;
            }
            else {
                lon = pigiData[2] + 0.2617993878;
            }
            dstPts[dstOff++] = lon * radToDeg;
            dstPts[dstOff++] = pigiData[3] * radToDeg;
        }
    }

    public void transformImpl(float[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
        if ( (dstPts == srcPts) && (dstOff > srcOff) && (dstOff < (srcOff + (numPts << 1)))) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts << 1);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            int zone = (int) (srcPts[srcOff] / 1000000.0);
            pigiData[0] = srcPts[srcOff++]-2520000.0;
            pigiData[1] = srcPts[srcOff++];
            pigi(pigiData);
            double lon;
            if (zone==1) {
                lon = pigiData[2] + 0.1570796327;
            }
            else {
                lon = pigiData[2] + 0.2617993878;
            }
            dstPts[dstOff++] = (float) (lon * radToDeg);
            dstPts[dstOff++] = (float) (pigiData[3] * radToDeg);
        }
    }

    /**
     * Shapes are returned as given, not reprojected.
     */
    public Shape transformImpl(Shape shape) {
        return shape;
    }
}
