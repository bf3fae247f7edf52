package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

import java.awt.geom.Point2D;

/**
 * Double coordinates Point2D pool.
 *
 */

public class PointsDoublePool extends DynamicObjectPool {

    //=================================== CONSTRUCTORS ==============================================

    /**
     * Constructor.
     */
    public PointsDoublePool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool
     */
    public PointsDoublePool(int maxSize) {
        super(maxSize);
    }


    //=================================== METHODS ===================================================

    /**
     * Creates an element.
     * 
     * @return an element of the pool
     */
    protected Object createElement() {
        // Each call builds a new Point2D.Double at (0, 0).
        return new Point2D.Double();
    }

    /**
     * Returns an element of the pool. Null if the pool is full.
     * 
     * @return an element of the pool
     */
    public Object getObject() {

        // This only delegates to the superclass; the result is typed Object, so callers cast it to
        // Point2D.Double.
        Object o = super.getObject();
        return o;
    }
}
