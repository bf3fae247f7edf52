package j3.util.pooling;

import com.fennovik.awt.geom.Polygon2D;
import com.fennovik.util.DynamicObjectPool;

/**
 * Double coordinates Polygon2D pool.
 *
 */

public class PolygonsDoublePool extends DynamicObjectPool {

    //========================================= CONSTRUCTORS =====================================================

    /**
     * Constructor.
     */
    public PolygonsDoublePool() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param maxSize max size of the pool.
     */
    public PolygonsDoublePool(int maxSize) {
        super(maxSize);
    }


    //======================================= METHODS ============================================================

    /**
     * Creates an object.
     * 
     * @return an object of the pool.
     */
    protected Object createElement() {
        // Each call builds a new, separate Polygon2D.Double, so no instance is shared between
        // calls.
        return new Polygon2D.Double();
    }

    /**
     * Returns an object of the pool.
     * 
     * @return an object of the pool or null if the pool is empty.
     */
    public Object getObject() {
        // This only delegates to the superclass; callers cast the Object result to
        // Polygon2D.Double.
        Object o = super.getObject();
        return o;
    }
}
