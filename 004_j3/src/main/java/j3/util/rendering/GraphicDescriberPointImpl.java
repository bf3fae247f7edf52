package j3.util.rendering;

/**
 * The <code>GraphicDescriberPointImpl</code> is a class that implements 
 * <code>GraphicDescriberPoint</code> interface.
 *
 */
public class GraphicDescriberPointImpl extends GraphicDescriberPolygonImpl implements GraphicDescriberPoint {

    /**
     * This stays null until set; clone and a fill from this object then copy it as null.
     */
    VectorialIcon icon = null;
    
    /**
     * Clone.
     * 
     * @return a clone of the <code>GraphicDescriberPointImpl object</code>
     */
    public Object clone() {
        GraphicDescriberPointImpl gdpi = (GraphicDescriberPointImpl) super.clone();
        // The copy gets its own icon, so resizing one does not affect the other; a null icon
        // stays null in the copy.
        gdpi.setVectorialIcon(icon == null ? null : (VectorialIcon)icon.clone());
        return gdpi;
    }
    
    /**
     * Fill the object content with the object passed. 
     *  
     * @param gd The <code>GraphicDescriberPoint</code> that fill this object.
     */
    public void fill(GraphicDescriber gd) {
        // Any other describer type is ignored silently. The icon is cloned, but paint and stroke
        // are shared by reference.
        if (gd instanceof GraphicDescriberPoint) {
            GraphicDescriberPoint gdp = (GraphicDescriberPoint) gd;
            setVectorialIcon(gdp.getVectorialIcon() == null ? null : (VectorialIcon)gdp.getVectorialIcon().clone());
            setFill(gdp.isFill());
            setFillPaint(gdp.getFillPaint());
            setFillAlpha(gdp.getFillAlpha());
            setBorder(gdp.isBorder());
            setBorderColor(gdp.getBorderColor());
            setBorderStroke(gdp.getBorderStroke());
        }
    }

    /**
     * Return the <code>GraphicDescriberPointPersister</code> used to store the <code>GraphicDescriberPoint</code> object.
     * @return a <code>GraphicDescriberPointPersister</code>
     */
    public GraphicDescriberPersister getPersister() {
        return new GraphicDescriberPointPersister_v10(this);       
    }

    /**
     * Return the <code>VectorialIcon</code> associated with the <code>GraphicDescriberPointImpl</code>
     * object. 
     * 
     * @return an object that implements a <code>VectorialIcon</code> interface.
     */
    public VectorialIcon getVectorialIcon() {
        return icon;
    }

    /**
     * Set an object that implements a <code>VectorialIcon</code> interface to associate
     * it with the <code>GraphicDescriberPointImpl</code> object.
     * 
     * @param icon An object that implements a <code>VectorialIcon</code> interface.
     */
    public void setVectorialIcon(VectorialIcon icon) {
        this.icon = icon;        
    }

}
