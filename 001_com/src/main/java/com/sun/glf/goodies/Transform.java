/*
 * Shape transform that can be chained before or after others.
 */
package com.sun.glf.goodies;

import java.awt.Shape;

public interface Transform {
    public void concatenate(Transform transform);
    public void preConcatenate(Transform transform);
    public Shape transform(Shape shape);
}
