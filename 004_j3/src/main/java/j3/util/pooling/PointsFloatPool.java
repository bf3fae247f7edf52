package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

import java.awt.geom.Point2D;

/**
 * Float coordinates Point2D pool.
 *
 */

public class PointsFloatPool extends DynamicObjectPool {


    //=================================== CONSTRUCTORS ==============================================

    /**
     * Costruttore.
     */
    public PointsFloatPool() {
        super();
    }
    
    /**
     * Costruttore.
     * 
     * @param maxSize dimensione massima del pool
     */
    public PointsFloatPool(int maxSize) {
        super(maxSize);
    }



    //=================================== METHODS ===================================================

    /**
     * Crea un nuovo oggetto del pool.
     * 
     * @return oggetto da aggiungere al pool
     */
    protected Object createElement() {
        // Each call builds a new Point2D.Float at (0, 0).
        return new Point2D.Float();
    }

    /**
     * Ottiene un oggetto disponibile nel pool.
     * 
     * @return un oggetto del pool o null se il pool e' vuoto
     */
    public Object getObject() {

        // This only delegates to the superclass; the result is typed Object, so callers cast it to
        // Point2D.Float.
        Object o = super.getObject();
        return o;
    }
}
