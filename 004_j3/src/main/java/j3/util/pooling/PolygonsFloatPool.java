package j3.util.pooling;

import com.fennovik.awt.geom.Polygon2D;
import com.fennovik.util.DynamicObjectPool;

/**
 * Float coordinates Polygon2D pool.
 *
 */

public class PolygonsFloatPool extends DynamicObjectPool {

    //========================================= CONSTRUCTORS =====================================================

    /**
     * Constructor.
     */
    public PolygonsFloatPool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool.
     */
    public PolygonsFloatPool(int maxSize) {
        super(maxSize);
    }


    //======================================= METHODS ============================================================

    /**
     * Creates an object.
     * 
     * @return an object of the pool.
     */
    protected Object createElement() {
        // Each call builds a new, separate Polygon2D.Float, so no instance is shared between
        // calls.
        return new Polygon2D.Float();
    }

    /**
     * Returns an object of the pool.
     * 
     * @return an object of the pool or null if the pool is empty.
     */
    public Object getObject() {
        // This only delegates to the superclass; callers cast the Object result to
        // Polygon2D.Float.
        Object o = super.getObject();
        return o;
    }
}
