package j3.util.rendering;

import java.awt.AlphaComposite;
import java.awt.Paint;

/**
 * The <code>GraphicDescriberPolygonImpl</code> is a class that implements 
 * <code>GraphicDescriberPolygon</code> interface.
 *
 */
public class GraphicDescriberPolygonImpl extends GraphicDescriberPolylineImpl implements GraphicDescriberPolygon {

    private float        fillAlpha;        
    private boolean      fill              = false;
    private Paint        fillPaint         = null;
    /**
     * This is kept in step with fillAlpha: every alpha change rebuilds this SRC_OVER composite.
     */
    AlphaComposite       alphaComposite;
    
    
    /**
     * Constructor.
     */ 
    public GraphicDescriberPolygonImpl() {
        fillAlpha = 1.0f;
        // Alpha 1.0 makes the default fill fully opaque.
        alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha);
    }

    /**
     * Fill the object content with the object passed. 
     *  
     * @param gd The <code>GraphicDescriberPolygon</code> that fill this object.
     */
    public void fill(GraphicDescriber gd) {
        // Other describer types are ignored silently. Paint and stroke are shared by reference,
        // and setFillAlpha rebuilds the composite.
        if (gd instanceof GraphicDescriberPolygon) {
            GraphicDescriberPolygon gdp = (GraphicDescriberPolygon) gd;
            setFill(gdp.isFill());
            setFillPaint(gdp.getFillPaint());
            setFillAlpha(gdp.getFillAlpha());
            setBorder(gdp.isBorder());
            setBorderColor(gdp.getBorderColor());
            setBorderStroke(gdp.getBorderStroke());
        }
    }

    /**
     * Return the alpha value used to fill the polygon object.
     * 
     * @return a <code>float</code> representing the alpha value (from 0 to 1).
     */
    public float getFillAlpha() {
        return fillAlpha;
    }
    
    /**
     * Return the alpha composite used to fill the polygon object.
     * 
     * @return an <code>AlphaComposite</code>.
     */
    public AlphaComposite getFillAlphaComposite() {
        // AlphaComposite is immutable, so callers cannot change this describer through the
        // returned object.
        return alphaComposite;
    }
    
    /**
     * Return the fill operation <code>Paint</code> associated to 
     * the <code>GraphicDescriberPolygonImpl</code> object. 
     * A <code>null</code> value indicates that fill operation is not provided.
     * 
     * @return a <code>Paint</code> object representing the background fill color.
     */
    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * Return the <code>GraphicDescriberPolygonpersister</code> used to store the <code>GraphicDescriberPolygonImpl</code> object.
     * @return a <code>GraphicDescriberPolygonpersister</code>
     */
    public GraphicDescriberPersister getPersister() {
        // A new persister is built on each call, bound to this describer.
        return new GraphicDescriberPolygonPersister_v10(this);       
    }

    /**
     * Return if if the <code>GraphicDescriberPolygonImpl</code> enables the background color
     * fill operation.
     * 
     * @return <code>true</code> if the <code>GraphicDescriberPolygonImpl</code> enables the background color
     * fill operation, <code>false</code> otherwise.
     */
    public boolean isFill() {
        return fill;
    }
    
    /**
     * Set if the <code>GraphicDescriberPolygonImpl</code> enables the background color
     * fill operation.
     * 
     * @param fill <code>true</code> if the <code>GraphicDescriberPolygonImpl</code> need to enable the background color
     * fill operation, <code>false</code> otherwise.
     */
    public void setFill(boolean fill) {
        // Only the flag changes; the stored fill paint is kept.
        this.fill = fill;
    }

    /**
     * Set the alpha value used to fill the polygon object.
     * 
     * @param alpha The <code>float</code> value representing the alpha value (from 0 to 1).
     */
    public void setFillAlpha(float alpha) {
        fillAlpha = alpha;
        // AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0 to 1; for
        // example, 0.5 draws the fill at half opacity over what lies below.
        alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha);
    }
    
    /**
     * Set the fill operation <code>Paint</code> associated to 
     * the <code>GraphicDescriberPolygonImpl</code> object. 
     * A <code>null</code> value indicates that fill operation is not provided.
     * 
     * @param fp An <code>Paint</code> object representing the background fill color.
     */
    public void setFillPaint(Paint fp) {
        this.fillPaint = fp;
    }
}
