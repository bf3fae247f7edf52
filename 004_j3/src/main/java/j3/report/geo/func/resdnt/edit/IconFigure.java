/*
 * Draws an image icon centered on a geographic point, hit-tests it, and keeps the point tied to
 * the coordinate transform of the figure's geo system. The constructor and both listener callbacks
 * fetch that transform from TransformManager and set it on the attach point. The constructor also
 * registers the figure as a listener. paint maps the point through the view transform, centers the
 * image there and can draw text at the image's top-right corner.
 */
package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Point2D;

import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.util.data.Persister;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class IconFigure extends j3.report.geo.func.resdnt.edit.Figure implements TransformChangeListener
 {
	Point2D attachPoint;
	ImageIcon image;
	/**
	 * Half the icon's width and height, used to center the image on the point.
	 */
	int xPixelAround;
	int yPixelAround;

    private TransformExt geoTransform=null;

	/**
	 * Scratch point that paint and contains overwrite on each call, so no point is allocated per
	 * call.
	 */
	java.awt.geom.Point2D  pixPoint = new java.awt.geom.Point2D.Double();

	public IconFigure(ImageIcon image, java.awt.geom.Point2D point) {
		this.image = image;
		xPixelAround = image.getIconWidth() / 2;
		yPixelAround = image.getIconHeight() / 2;
		attachPoint = new Point2D();
		attachPoint.setPoint(point);
        geoTransform = TransformManager.getTransform(geoSystem);
	    attachPoint.setTransform(geoTransform);
        TransformManager.addTransformChangeListener(this);
	}

	/**
	 * Maps the attach point with the inverse of transform, builds a box the icon's size around it,
	 * maps that box forward with transform and tests point against the result. A transform that
	 * cannot be inverted counts as no hit.
	 */
	public boolean contains(java.awt.geom.Point2D point, AffineTransform transform) {
		AffineTransform inv = null;
		try {
			inv = transform.createInverse();
			inv.transform(attachPoint, pixPoint);
			int x = (int) pixPoint.getX();
			int y = (int) pixPoint.getY();
			Rectangle2D recPix = new Rectangle2D.Double(x - xPixelAround, y -
				yPixelAround, xPixelAround * 2, yPixelAround * 2);
			Shape rec = transform.createTransformedShape(recPix);
			return (rec.contains(point));
		}
		catch (NoninvertibleTransformException ex) {
			return false;
		}
	}
	
    public Persister getPersister(){
        return  new j3.report.geo.func.resdnt.edit.IconFigurePersister_v10(this);
    }

	public void paint(Graphics2D graphic, AffineTransform transform) {
		transform.transform(attachPoint, pixPoint);
		int x = (int) pixPoint.getX();
		int y = (int) pixPoint.getY();
		graphic.drawImage(image.getImage(), x - xPixelAround, y - yPixelAround, null);
        if(isShowText){
            // Text starts at the icon's top-right corner: a 16x16 icon at pixel (100,50) puts it
            // at (108,42).
            pixPoint.setLocation( x + xPixelAround, y - yPixelAround);
            drawText(graphic, pixPoint);
        }
	}

	/**
	 * Logs the path at WARN, then each segment's first x and y and the name of its type.
	 */
	public void printGeneralPath(GeneralPath gp) {
		Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"GeneralPath=" + gp);
		PathIterator pi = gp.getPathIterator(null);
		double[] coordinate = new double[6];
		while (!pi.isDone()) {
			int type = pi.currentSegment(coordinate);
			Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"coordinate x=" + coordinate[0]);
			Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"coordinate y=" + coordinate[1]);
			if (type == PathIterator.SEG_LINETO) {
				Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"type=LINETO");
			}
			if (type == PathIterator.SEG_MOVETO) {
				Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"type=MOVETO");
			}
			if (type == PathIterator.SEG_CLOSE) {
				Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"type=CLOSE");
			}
			if (type == PathIterator.SEG_CUBICTO) {
				Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"type=CUBICTO");
			}
			if (type == PathIterator.SEG_QUADTO) {
				Logger.getLogger("j3.report.geo.func").log(Priority.WARN,"type=QUADTO");
			}
			pi.next();
		}
	}

    /**
     * Listener callback that fetches this figure's transform again and sets it on the point.
     */
    public void transformChange(){
        geoTransform = TransformManager.getTransform(geoSystem);
        attachPoint.setTransform(geoTransform);
    }

   /**
    * Fetches the transform again after geoSystem changes, so the point follows the new system.
    */
   public void updatedGeoSystem(){
        geoTransform = TransformManager.getTransform(geoSystem);
        attachPoint.setTransform(geoTransform);
    }

}
