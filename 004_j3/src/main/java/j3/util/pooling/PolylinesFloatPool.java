package j3.util.pooling;

import com.fennovik.awt.geom.Polyline2D;
import com.fennovik.util.DynamicObjectPool;

/**
 * Float coordinates Polyline2D pool.
 *
 */

public class PolylinesFloatPool extends DynamicObjectPool {

    //========================================= CONSTRUCTORS =====================================================

    /**
     * Constructor.
     */
    public PolylinesFloatPool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool.
     */
    public PolylinesFloatPool(int maxSize) {
        super(maxSize);
    }


    //======================================= METHODS ============================================================

    /**
     * Creates an object.
     * 
     * @return an object of the pool.
     */
    protected Object createElement() {
        // Each call builds a new, separate Polyline2D.Float, so no instance is shared between
        // calls.
        return new Polyline2D.Float();
    }

    /**
     * Returns an object of the pool.
     * 
     * @return an object of the pool or null if the pool is empty.
     */
    public Object getObject() {
        // This only delegates to the superclass; callers cast the Object result to
        // Polyline2D.Float.
        Object o = super.getObject();
        return o;
    }
}
