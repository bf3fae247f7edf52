/*
 * Converts west-zone Gauss-Boaga easting/northing pairs into longitude/latitude in degrees. It
 * works like the east-zone class except that 1500000 is taken off each easting before the shared
 * pigi call. The zone angle is picked from the easting's leading digit, and radians become
 * degrees. With inv true it builds a LatLonToGaussBoagaOvest(false) as its inverse, and the false
 * stops the two from creating each other without end.
 */
package j3.geodata.util;

import com.sun.glf.goodies.TransformExt;

import java.awt.Shape;

/**
 * Transform from Gauss-Boaga west zone coords
 * to lat/lon coords.
 * Use inverse for georeference point.
 */

public final class GaussBoagaOvestToLatLon extends GaussBoagaToLatLon {

    private double radToDeg;
    private double[] pigiData;
    private TransformExt inverse = null;

    public GaussBoagaOvestToLatLon(boolean inv) {
        super();
        pigiData = new double[4];
        radToDeg = 180.0 / Math.PI;
        if (inv) {
            inverse = new LatLonToGaussBoagaOvest(false);
        }
    }

    public GaussBoagaOvestToLatLon() {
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
        // For in-place calls where the output begins inside the input, the whole input block is
        // moved first, then reading continues from dstOff.
        if ( (dstPts == srcPts) && (dstOff > srcOff) && (dstOff < (srcOff + (numPts << 1)))) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts << 1);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            // Zone number from the leading digit of the easting: 1 = 9 deg, otherwise 15 deg
            int zone = (int) (srcPts[srcOff] / 1000000.0);
            // Slots 0 and 1 of the reused pigiData carry easting offset and northing into pigi;
            // slots 2 and 3 come back in radians.
            pigiData[0] = srcPts[srcOff++]-1500000.0;
            pigiData[1] = srcPts[srcOff++];
            pigi(pigiData);
            double lon;
            // Example: easting 1,500,000 gives (int)1.5 = 1, so 9 degrees is added; any other
            // leading digit adds 15 degrees.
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
            pigiData[0] = srcPts[srcOff++]-1500000.0;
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
     * Shape input passes through untouched.
     */
    public Shape transformImpl(Shape shape) {
        return shape;
    }
}
