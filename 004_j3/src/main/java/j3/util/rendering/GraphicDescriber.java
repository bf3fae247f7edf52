package j3.util.rendering;

import j3.util.rendering.icons.IconIndex;

import java.awt.Color;

/**
 * The <code>GraphicDescriber</code> is an abstract class used to store the graphical behaviour
 * of an object. Currently it contains information used to render point, polyline and 
 * polygons by using the <code>Renderer</code> class. The GraphicDescriber is supposed
 * to be extended to enable other uses, not graphic.
 *
 */
public abstract class GraphicDescriber implements Cloneable {

    /**
     * This class never reads this value; clone copies the reference, so a clone and its source
     * share one widget-values object.
     */
    private Object dialogWidgetValues;  

    /**
     * Clone.
     * 
     * @return a clone of the <code>GraphicDescriber</code>
     */
    public Object clone() {
        try {
            // Object.clone makes a shallow field copy; subclasses holding mutable parts must
            // replace them after calling this.
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            // This is unreachable, because the class implements Cloneable and super.clone
            // therefore never throws here.
            throw new InternalError();
        }
    }

    /**
     * Fill the object content with the object passed. 
     *  
     * @param gd The <code>GraphicDescriber</code> that fill this object.
     */
    public abstract void fill(GraphicDescriber gd);

    /**
     * Return an <code>Object</code> used by the <code>GraphicDescriberEditorDialog</code> object
     * to store widget information abput the last composition of the <code>GraphicDescriberEditorDialog</code> itself.  
     * 
     * @return an object containing widget values.
     */
    public Object getDialogWidgetValues() {
        return dialogWidgetValues;
    }

    /**
     * Return a default <code>GraphicDescriverArrowPolyline</code>.
     * 
     * @param color The <code>Color</code> to use as border color.
     * @return a default <code>GraphicDescriverArrowPolyline</code>
     */
    public static GraphicDescriber getGraphicDescriberArrowPolyline(Color color) {
        GraphicDescriberArrowPolylineImpl gd = new GraphicDescriberArrowPolylineImpl();
        // Only the border colour is set; every other setting keeps the new instance's defaults.
        gd.setBorderColor(color);
        return gd; 
    }

    /**
     * Return a default <code>GraphicDescriverPoint</code>.
     * 
     * @param color The <code>Color</code> to use as border color. 
     * @param fill Set if the <code>GraphicDescriber</code> render need to fill the point.
     * @param fillColor The <code>Color</code> to use for the background fill.
     * @return a default <code>GraphicDescriverPoint</code>
     */
    public static GraphicDescriber getGraphicDescriberPoint(Color color, boolean fill, Color fillColor) {
        GraphicDescriberPointImpl gd = new GraphicDescriberPointImpl();
        gd.setBorderColor(color);
        gd.setFill(fill);
        gd.setFillPaint(fillColor);
        // Only the point factory sets an icon. GraphicDescriberPointImpl.clone and its persister
        // dereference it, so a point describer without one throws NullPointerException there.
        gd.setVectorialIcon(IconIndex.getIcon());
        return gd; 
    }

    /**
     * Return a default <code>GraphicDescriverPolygon</code>.
     * 
     * @param color The <code>Color</code> to use as border color.
     * @param fill Set if the <code>GraphicDescriber</code> render need to fill the polygon object.
     * @param fillColor The <code>Color</code> to use for the background fill.
     * @return a default <code>GraphicDescriverPolygon</code>
     */
    public static GraphicDescriber getGraphicDescriberPolygon(Color color, boolean fill, Color fillColor) {
        GraphicDescriberPolygonImpl gd = new GraphicDescriberPolygonImpl();
        gd.setBorderColor(color);
        gd.setFill(fill);
        // The fill paint is stored whether or not fill is true.
        gd.setFillPaint(fillColor);
        return gd; 
    }

    /**
     * Return a default <code>GraphicDescriverPolyline</code>.
     * 
     * @param color The <code>Color</code> to use as border color.
     * @return a default <code>GraphicDescriverPolyline</code>
     */
    public static GraphicDescriber getGraphicDescriberPolyline(Color color) {
        GraphicDescriberPolylineImpl gd = new GraphicDescriberPolylineImpl();
        gd.setBorderColor(color);
        return gd; 
    }

    /**
     * Return a <code>GraphicDescriberPersister</code> to store the
     * <code>GraphicDescriber</code> object.
     * 
     * @return a <code>Persister</code>
     */
    public abstract GraphicDescriberPersister getPersister();

    /**
     * Set an <code>Object</code> used by the <code>GraphicDescriberEditorDialog</code> object
     * to store widget information abput the last composition of the <code>GraphicDescriberEditorDialog</code> itself.  
     * 
     * @param dialogWidgetValues An object containing widget values.
     */
    public void setDialogWidgetValues(Object dialogWidgetValues) {
        this.dialogWidgetValues = dialogWidgetValues;
    }
}
