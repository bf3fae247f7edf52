/*
 * Transform that can also map arrays of point coordinates between buffers and supply its inverse.
 */
package com.sun.glf.goodies;

public interface TransformExt extends Transform {
    public TransformExt getInverse();
    public void transform(double[] srcPts, int srcOffset,
            double[] dstPts, int dstOffs, int numPts);
    public void transform(float[] srcPts, int srcOffset,
            float[] dstPts, int dstOffs, int numPts);
}
