package j3.util.pooling;

import com.fennovik.awt.geom.Polyline2D;
import com.fennovik.util.DynamicObjectPool;

/**
 * Double coordinates Polyline2D pool.
 *
 */

public class PolylinesDoublePool extends DynamicObjectPool {

    //========================================= CONSTRUCTORS =====================================================

    /**
     * Constructor.
     */
    public PolylinesDoublePool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool.
     */
    public PolylinesDoublePool(int maxSize) {
        super(maxSize);
    }


    //======================================= METHODS ============================================================

    /**
     * Creates an object.
     * 
     * @return an object of the pool.
     */
    protected Object createElement() {
        // Each call builds a new, separate Polyline2D.Double, so no instance is shared between
        // calls.
        return new Polyline2D.Double();
    }

    /**
     * Returns an object of the pool.
     * 
     * @return an object of the pool or null if the pool is empty.
     */
    public Object getObject() {
        // This only delegates to the superclass; callers cast the Object result to
        // Polyline2D.Double.
        Object o = super.getObject();
        return o;
    }
}
