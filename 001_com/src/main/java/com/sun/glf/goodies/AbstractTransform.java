/*
 * Base for shape transforms that run as a chain: preTransform first, then the subclass's
 * transformImpl, then postTransform.
 */
package com.sun.glf.goodies;

import java.awt.Shape;

public abstract class AbstractTransform implements Transform {

    Transform preTransform;
    Transform postTransform;

    /**
     * When the chained transforms follow this same rule, each later concatenate runs before the
     * earlier ones, and each later preConcatenate runs after them.
     */
    public final void concatenate(Transform transform) {
	if (preTransform == null) {
	    preTransform = transform;
	} else {
	    preTransform.concatenate(transform);
	}
    }

    public final void preConcatenate(Transform transform) {
	if (postTransform == null) {
	    postTransform = transform;
	} else {
	    postTransform.preConcatenate(transform);
	}
    }

    public final Shape transform(Shape src) {
	Shape dst = src;
	if (preTransform != null) {
	    dst = preTransform.transform(dst);
	}
	dst = transformImpl(dst);
	if (postTransform != null) {
	    dst = postTransform.transform(dst);
	}
	return dst;
    }

    public abstract Shape transformImpl(Shape shape);
}
