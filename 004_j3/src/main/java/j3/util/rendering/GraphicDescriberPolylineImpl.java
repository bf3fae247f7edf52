package j3.util.rendering;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * Implementation-class for polyline-describers, provides a implementation for the
 * GraphicDescriberPolyline-Interface<br>
 *
 * 
 */
public class GraphicDescriberPolylineImpl extends GraphicDescriber implements GraphicDescriberPolyline {

    /** is the border visible? */
    private boolean border = true;

    /** the boderColor */
    private Color borderColor = null;

    /** boarderstroke (how to draw it) */
    private Stroke borderStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    /**
     * overrides the border values with the values
     * from the given graphic describer, if it is a polyline describer
     *
     * @param gd - the instance of the graphicdescriber to fill this describer
     */
    public void fill(GraphicDescriber gd) {
        // Non-polyline describers leave this one unchanged. The color and stroke references are
        // taken exactly as the getters return them.
        if (gd instanceof GraphicDescriberPolyline) {
            GraphicDescriberPolyline gdp = (GraphicDescriberPolyline) gd;
            setBorder(gdp.isBorder());
            setBorderColor(gdp.getBorderColor());
            setBorderStroke(gdp.getBorderStroke());
        }
    }

    /**
     * gives back the color of the border
     *
     * @return the bordercolor
     * @see j3.util.rendering.GraphicDescriberPolyline#getBorderColor()
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * returns the stroke used for the border
     *
     * @return the stroke
     * @see j3.util.rendering.GraphicDescriberPolyline#getBorderStroke()
     */
    public Stroke getBorderStroke() {
        return borderStroke;
    }

    /**
     * returns the persister, which is used for this describer
     *
     * @return a instance of the default persister for this class
     */
    public GraphicDescriberPersister getPersister() {
        // A new persister bound to this instance is created on each call. It writes only the
        // border data.
        return new GraphicDescriberPolylinePersister_v10(this);
    }

    /**
     * is the border enabled?
     *
     * @return true if yes, false if not
     * @see j3.util.rendering.GraphicDescriberPolyline#isBorder()
     */
    public boolean isBorder() {
        return border;
    }

    /**
     * shows the border
     *
     * @param border should the border displayed?
     * @see j3.util.rendering.GraphicDescriberPolyline#setBorder(boolean)
     */
    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * sets the color of the border
     *
     * @param bc the color to use
     * @see j3.util.rendering.GraphicDescriberPolyline#setBorderColor(java.awt.Color)
     */
    public void setBorderColor(Color bc) {
        // A null color is accepted here, but the persister calls getRGB on the border color, so a
        // color must be set before persisting.
        borderColor = bc;
    }

    /**
     * sets the stroke of the border
     *
     * @param bs - the stroke to be set
     * @see j3.util.rendering.GraphicDescriberPolyline#setBorderStroke(java.awt.Stroke)
     */
    public void setBorderStroke(Stroke bs) {
        // The stroke is kept by reference, and only BasicStroke survives persisting and restoring.
        borderStroke = bs;
    }
}
