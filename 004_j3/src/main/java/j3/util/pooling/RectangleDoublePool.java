package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

import java.awt.geom.Rectangle2D;

/**
 * Double coordinates Rectangle2D pool.
 *
 */

public class RectangleDoublePool extends DynamicObjectPool {

    //=================================== CONSTRUCTORS ==============================================

    /**
     * Constructor.
     */
    public RectangleDoublePool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool
     */
    public RectangleDoublePool(int maxSize) {
        super(maxSize);
    }


    //=================================== METHODS ===================================================

    /**
     * Creates an element.
     * 
     * @return an element of the pool
     */
    protected Object createElement() {
        // Each call builds a new Rectangle2D.Double with x, y, width and height all 0.
        return new Rectangle2D.Double();
    }

    /**
     * Returns an element of the pool. Null if the pool is full.
     * 
     * @return an element of the pool
     */
    public Object getObject() {
        // This only delegates to the superclass; the result is typed Object, so callers cast it to
        // Rectangle2D.Double.
        Object o = super.getObject();
        return o;
    }
}
