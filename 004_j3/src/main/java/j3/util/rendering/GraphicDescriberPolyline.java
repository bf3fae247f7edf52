package j3.util.rendering;

import java.awt.Color;
import java.awt.Stroke;

/**
 * interface for all types of polylines, what means any
 * drawn line with a stroke and a color<br>
 * The concepts aims to separate the ideas of describing physical objects and
 * graphically presenting graphical objects. Each <i>Graphic...</i> class holds one
 * describer, some <i>Physical...</i> classes will get a <i>Visible...</i>.
 * Therefore <i>Visible...</i>s don't have to know about physical matters and
 * physical objects may specify their representation independently.<br>
 * This interface introduces concepts for any drawn line: it may be border,
 * for that a stroke and a color must be specified.<br>
 * 
 *
 */
public interface GraphicDescriberPolyline extends Cloneable {

    /**
     * @return the color of the border
     */
    Color getBorderColor();

    /**
     * returns the stroke used for the border
     * 
     * @return the stroke
     */
    Stroke getBorderStroke();

    /**
     * @return true if border is enabled
     */
    boolean isBorder();

    /**
     * turns the border to visible
     * 
     * @param border whether the border should be visible
     */
    void setBorder(boolean border);

    /**
     * sets the color of the border
     * 
     * @param bc the color to use
     */
    void setBorderColor(Color bc);

    /**
     * sets the stroke of the border
     * 
     * @param bs - the stroke to be set
     */
    void setBorderStroke(Stroke bs);

    /**
     * copies the describer
     * 
     * @return the copy of this describer
     */
    Object clone();

}
