package j3.util.rendering;

/**
 * <code>GraphicDescriberPoint</code> is an interface used to store the graphical behavior
 * of a point object. The interface defines an additional method used
 * to get and set an object implementing <code>VectorialIcon</code> interface. 
 *
 */
public interface GraphicDescriberPoint extends GraphicDescriberPolygon {

    
    /**
     * Return the <code>VectorialIcon</code> associated with the <code>GraphicDescriberPoint</code>
     * object. 
     * 
     * @return an object that implements a <code>VectorialIcon</code> interface.
     */
    VectorialIcon getVectorialIcon();

    /**
     * Set an object that implements a <code>VectorialIcon</code> interface to associate
     * it with the <code>GraphicDescriberPoint</code> object.
     * 
     * @param icon An object that implements a <code>VectorialIcon</code> interface.
     */
    void setVectorialIcon(VectorialIcon icon);
}
