package j3.util.rendering;

import java.awt.AlphaComposite;
import java.awt.Paint;

/**
 * <code>GraphicDescriberPolygon</code> is an interface used to store the graphical behavior
 * of a polygon object. The interface defines additional methods used
 * to get and set the type of filling (<code>Paint</code>), and the alpha 
 * transparency color for fill operation.
 *
 */
public interface GraphicDescriberPolygon extends GraphicDescriberPolyline {

    /**
     * Return the alpha value used to fill the polygon object.
     * 
     * @return a <code>float</code> representing the alpha value (from 0 to 1).
     */
    float getFillAlpha();
    
    /**
     * Return the alpha composite used to fill the polygon object.
     * 
     * @return an <code>AlphaComposite</code>.
     */
    AlphaComposite getFillAlphaComposite();

    /**
     * Return the fill operation <code>Paint</code> associated to 
     * the <code>GraphicDescriberPolygonImpl</code> object. 
     * A <code>null</code> value indicates that fill operation is not provided.
     * 
     * @return a <code>Paint</code> object representing the background fill color.
     */
    Paint getFillPaint();
    
    /**
     * Return if the <code>GraphicDescriberPolygon</code> enables the background color
     * fill operation.
     * 
     * @return <code>true</code> if the <code>GraphicDescriberPolygon</code> enables the background color
     * fill operation, <code>false</code> otherwise.
     */
    boolean isFill();
    
    /**
     * Set if the <code>GraphicDescriberPolygon</code> enables the background color
     * fill operation.
     * 
     * @param enabled <code>true</code> if the <code>GraphicDescriberPolygon</code> need to enable the background color
     * fill operation, <code>false</code> otherwise.
     */
    void setFill(boolean enabled);

    /**
     * Set the alpha value used to fill the polygon object.
     * 
     * @param alpha The <code>float</code> value representing the alpha value (from 0 to 1).
     */
    void setFillAlpha(float alpha);
    
    /**
     * Set the fill operation <code>Paint</code> associated to 
     * the <code>GraphicDescriberPolyline</code> object. 
     * A <code>null</code> value indicates that fill operation is not provided.
     * 
     * @param paint An <code>Paint</code> object representing the background fill color.
     */
    void setFillPaint(Paint paint);
}
