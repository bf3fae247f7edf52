package j3.util.pooling;

import com.fennovik.awt.geom.Point2D;
import com.fennovik.util.DynamicObjectPool;

/**
 * Point2D pool.
 *
 */

public class PointsPool extends DynamicObjectPool {

    //========================================= CONSTRUCTORS =====================================================

    /**
     * Constructor.
     */
    public PointsPool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool.
     */
    public PointsPool(int maxSize) {
        super(maxSize);
    }



    //======================================= METHODS ============================================================

    /**
     * Creates an object.
     * 
     * @return an object of the pool.
     */
    protected Object createElement() {
        // This Point2D is the imported class, not java.awt.geom.Point2D, so elements are not
        // java.awt points.
        return new Point2D();
    }

    /**
     * Returns an object of the pool.
     * 
     * @return an object of the pool or null if the pool is empty.
     */
    public Object getObject() {
        // This only delegates to the superclass; callers cast the Object result to that imported
        // Point2D type.
        Object o = super.getObject();
        return o;
    }
}
