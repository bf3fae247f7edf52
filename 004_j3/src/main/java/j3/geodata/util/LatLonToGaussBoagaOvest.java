package j3.geodata.util;

import com.sun.glf.goodies.TransformExt;

import java.awt.Shape;

/**
 * Transform from lat/lon coords to
 * Gauss-Boaga west zone coords.
 * Use inverse for georeference point.
 */

public final class LatLonToGaussBoagaOvest extends LatLonToGaussBoaga {

    private double degToRad;
    private double[] gipiData;
    private TransformExt inverse = null;

    /**
     * Passes false to the inverse so the two constructors do not keep creating each other.
     */
    public LatLonToGaussBoagaOvest(boolean inv) {
        super();
        gipiData = new double[4];
        degToRad = Math.PI / 180.0;
        if (inv) {
            inverse = new GaussBoagaOvestToLatLon(false);
        }
    }

    public LatLonToGaussBoagaOvest() {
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
        // Overlap in the same array with the output ahead of the input: move the input to dstOff
        // first, two values per point, so none is overwritten before it is read.
        if ( (dstPts == srcPts) && (dstOff > srcOff) && (dstOff < (srcOff + (numPts << 1))) ) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts << 1);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            // Longitude relative to the 9 deg central meridian of the west zone
            gipiData[0] = srcPts[srcOff++] * degToRad - 0.1570796327;
            gipiData[1] = srcPts[srcOff++] * degToRad;
            gipi(gipiData);
            // Adds the 1,500,000 west false easting to the offset from gipi.
            dstPts[dstOff++] = gipiData[2] + 1500000.00;
            dstPts[dstOff++] = gipiData[3];
        }
    }

    public void transformImpl(float[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
        if ( (dstPts == srcPts) && (dstOff > srcOff) && (dstOff < (srcOff + (numPts << 1))) ) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts << 1);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            // Longitude relative to the 9 deg central meridian of the west zone
            gipiData[0] = srcPts[srcOff++] * degToRad - 0.1570796327;
            gipiData[1] = srcPts[srcOff++] * degToRad;
            gipi(gipiData);
            // Narrowing to float: near 1,500,000 a float step is 0.125.
            dstPts[dstOff++] = (float) (gipiData[2] + 1500000.00);
            dstPts[dstOff++] = (float) gipiData[3];
        }
    }

    public Shape transformImpl(Shape shape) {
        return shape;
    }
}
