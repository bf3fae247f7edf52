/*
 * Extends the pre, impl and post chain to point arrays, with subclasses supplying both array
 * transformImpl variants and an inverse. Chained transforms are cast to TransformExt, so a plain
 * Transform added by concatenate or preConcatenate fails here with ClassCastException.
 */
package com.sun.glf.goodies;

public abstract class AbstractTransformExt
    extends AbstractTransform
    implements TransformExt {

    public abstract TransformExt getInverse();

    public final void transform(double[] srcPts, int srcOffset,
            double[] dstPts, int dstOffs, int numPts) {
	if (preTransform != null) {
	    ((TransformExt) preTransform).transform(srcPts, srcOffset,
                                                dstPts, dstOffs, numPts);
	}

	transformImpl(srcPts, srcOffset, dstPts, dstOffs, numPts);

	if (postTransform != null) {
	    ((TransformExt) postTransform).transform(srcPts, srcOffset,
                                                 dstPts, dstOffs, numPts);
	}
    }

    /**
     * Once a pre transform has written dstPts, that output becomes the source for transformImpl.
     * The post transform then rewrites dstPts in place, so the stages compound.
     */
    public final void transform(float[] srcPts, int srcOffset,
            float[] dstPts, int dstOffs, int numPts) {
	if (preTransform != null) {
	    ((TransformExt) preTransform).transform(srcPts, srcOffset,
                                                dstPts, dstOffs, numPts);
	    srcPts = dstPts;
	    srcOffset = dstOffs;
	}

	transformImpl(srcPts, srcOffset, dstPts, dstOffs, numPts);

	if (postTransform != null) {
	    ((TransformExt) postTransform).transform(dstPts, dstOffs,
                                                 dstPts, dstOffs, numPts);
	}
    }

    public abstract void transformImpl(
            double[] srcPts, int srcOffset,
            double[] dstPts, int dstOffs, int numPts
    );

    public abstract void transformImpl(
            float[] srcPts, int srcOffset,
            float[] dstPts, int dstOffs, int numPts
    );
}
