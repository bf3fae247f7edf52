package j3.util.rendering;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An extension of a <code>Shape</code> using a <code>GeneralPath</code>.
 *
 */
public class GeneralPathShape implements Shape {

    /**
     * Every Shape query below is answered by this one mutable path. It starts empty with the
     * non-zero winding rule, so contains and intersects answer false until segments are added.
     */
    GeneralPath generalPath = new GeneralPath();

    /**
     * Tests if the interior of the Shape entirely contains the specified
     * Rectangle2D.
     *
     * @param r The Shape to test for its containment within the interior of this Shape.
     * @return True if the interior of this Shape entirely contains the Rectangle, false if not.
     */
    public boolean contains(java.awt.geom.Rectangle2D r){
        // The Shape contract lets this answer false when containment is costly to decide, so true
        // is conclusive but false is not.
        return generalPath.contains(r);
    }

    /**
     * Tests if a specified coordinate is inside the boundary of the Shape.
     *
     * @param x The specified X coordinate to be tested.
     * @param y The specified Y coordinate to be tested.
     * @return True if the specified coordinates are inside the Shape boundary, false if not.
     */
    public boolean contains(double x, double y){
        return generalPath.contains(x, y);
    }

    /**
     * Tests whether a specified Rectangle2D is inside the boundary of the
     * Shape.
     *
     * @param x The specified X coordinate to be tested.
     * @param y The specified Y coordinate to be tested.
     * @param w The width of the Rectangle2D to be tested.
     * @param h The height of the Rectangle2D to be tested.
     * @return True if the Rectangle2D specified by x, y, w, h is inside the boundary of the Shape; false otherwise.
     */
    public boolean contains(double x, double y, double w, double h){
        return generalPath.contains(x, y, w, h);
    }

    /**
     * Tests if a specified Point2D is inside the boundary of the Shape.
     *
     * @param p The Point2D being tested.
     * @return True if the specified <code>Point2D</code> is inside the Shape boundary; false otherwise.
     */
    public boolean contains(Point2D p){
        return generalPath.contains(p);
    }

    /**
     * Returns an integer <code>Rectangle</code> that completely encloses the <code>Shape</code>.
     *
     * @return An integer <code>Rectangle</code> that completely encloses the <code>Shape</code>.
     */
    public Rectangle getBounds(){
        // This rounds outward to whole units, so it can be larger than getBounds2D; an empty path
        // gives a zero-sized rectangle.
        return generalPath.getBounds();
    }

    /**
     * Returns a high precision and more accurate bounding box of the <code>Shape</code> than the <code>getBounds</code>
     * method.
     *
     * @return A <code>Rectangle2D</code> that is a high-precision bounding box of the <code>Shape</code>.
     */
    public Rectangle2D getBounds2D(){
        return generalPath.getBounds2D();
    }

    /**
     * Returns the <code>GeneralPath</code> of this <code>GeneralPathShape</code>.
     *
     * @return A <code>GeneralPath</code> object.
     */
    public GeneralPath getGeneralPath(){
        // This returns the live path, not a copy: appending segments to it changes what every
        // other method of this shape reports.
        return generalPath;
    }

    /**
     * Returns an iteration object that defines the boundary of the shape of this <code>GeneralPathShape</code>.
     *
     * @param at The optional <code>AffineTransform</code> to be applied to the coordinates as they are returned in the
     *           iteration, or null if untransformed coordinates are desired.
     * @param flatness The maximum distance that the line segments used to approximate the curved segments are permitted
     *                 to be from the mathematically correct curve.
     * @return the <code>GeneralPath PathIterator</code> for this <code>GeneralPathShape</code>.
     */
    public PathIterator getPathIterator(AffineTransform at, double flatness){
        // A null transform yields untransformed coordinates; curves come out as line segments no
        // farther than flatness from the true curve.
        return generalPath.getPathIterator( at, flatness);
    }

    /**
     * Returns an iteration object that defines the boundary of the shape of this <code>GeneralPathShape</code>.
     *
     * @param at The optional <code>AffineTransform</code> to be applied to the coordinates as they are returned in the
     *           iteration, or null if untransformed coordinates are desired.
     * @return the <code>GeneralPath PathIterator</code> for this <code>GeneralPathShape</code>.
     */
    public PathIterator getPathIterator(AffineTransform at){
        return generalPath.getPathIterator(at);
    }

    /**
     * Tests if the <code>GeneralPathShape</code> intersects the specified <code>Rectangle2D</code>.
     *
     * @param r The <code>Rectangle2D</code> to test for intersection.
     * @return True if the <code>GeneralPathShape</code> intersects the specified Rectangle2D; false otherwise
     */
    public boolean intersects(Rectangle2D r){
        // The Shape contract lets this answer true when intersection is costly to decide, so only
        // false is conclusive.
        return generalPath.intersects(r);
    }
    /**
     * Tests if the <code>GeneralPathShape</code> intersects the interior of a specified set of rectangular coordinates.
     *
     * @param x The specified X coordinate.
     * @param y The specified Y coordinate.
     * @param w The width of the specified rectangular coordinates.
     * @param h The height of the specified rectangular coordinates.
     * @return True if the <code>GeneralPathShape</code> intersects the specified <code>Rectangle2D</code>; false otherwise.
     */
    public boolean intersects(double x, double y, double w, double h){
        return generalPath.intersects(x, y, w, h);
    }
}
