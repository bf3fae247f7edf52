package j3.util.rendering;

/**
 * Classi che implementano questo metodo possono essere informate delle chiamate di <code>geoRepaint</code>
 * effettuate alle classi GWL.
 * 
 *
 */
public interface GeoPaintListener {

    /** 
     * Invocato prima della chiamata a <code>geoRepaint</code>. 
     */
    void beforeGeoPaint();

    /** 
     * Invocato durante la chiamata a <code>geoRepaint</code>.
     */
    void whileGeoPaint();
    
    /** 
     * Invocato dopo la chiamata a <code>geoRepaint</code>.
     */
    void afterGeoPaint();    
}
