package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

/**
 * Multi-points double coordinates points pool.
 *
 */
public abstract class MultiPointsDoublePool extends DynamicObjectPool {
    
    /**
     * Constructor.
     */
    public MultiPointsDoublePool() {
        // This class declares no createElement, so the element type comes only from a concrete
        // subclass.
        super();
    }
    
    /**
     * Constructor
     * 
     * @param maxSize maximum size of the pool
     */
    public MultiPointsDoublePool(int maxSize) {
        super(maxSize);
    }
}
