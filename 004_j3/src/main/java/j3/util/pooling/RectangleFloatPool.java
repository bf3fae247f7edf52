package j3.util.pooling;

import com.fennovik.util.DynamicObjectPool;

import java.awt.geom.Rectangle2D;

/**
 * Float coordinates Rectangle pool.
 *
 */
public class RectangleFloatPool extends DynamicObjectPool {

    //=================================== CONSTRUCTORS ==============================================

    /**
     * Costruttore.
     */
    public RectangleFloatPool() {
        super();
    }
    
    /**
     * Costruttore.
     * 
     * @param maxSize dimensione massima del pool
     */
    public RectangleFloatPool(int maxSize) {
        super(maxSize);
    }


    //=================================== METHODS ===================================================

    /**
     * Crea un nuovo oggetto del pool.
     * 
     * @return oggetto da aggiungere al pool
     */
    protected Object createElement() {
        // Each call builds a new Rectangle2D.Float with x, y, width and height all 0.
        return new Rectangle2D.Float();
    }

    /**
     * Ottiene un oggetto disponibile nel pool.
     * 
     * @return un oggetto del pool o null se il pool e' vuoto
     */
    public Object getObject() {

        // This only delegates to the superclass; the result is typed Object, so callers cast it to
        // Rectangle2D.Float.
        Object o = super.getObject();
        return o;
    }
}
