package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

/**
 * Multi-points float coordinates points pool.
 *
 */
public abstract class MultiPointsFloatPool extends DynamicObjectPool {
    
    /**
     * Costructor.
     */
    public MultiPointsFloatPool() {
        // This class declares no createElement, so the element type comes only from a concrete
        // subclass.
        super();
    }    
    
    /**
     * Constructor
     * 
     * @param maxSize maximum size of the pool
     */
    public MultiPointsFloatPool(int maxSize) {
        super(maxSize);
    }
}
