/*
 * Draws a scalar grid as contour lines, with one joined path per level. buildContour lets
 * ContourSlice compute the levels and segments and then joins them into GeneralPaths through
 * getPolylineContour. getGeoIterator rebuilds the paths when updateCountour is set and maps the
 * requested bounds into grid coordinates the same way the polygon slice does. It returns a single
 * iterator that yields the paths touching that box, each with its level's describer.
 */
package j3.mathmodel;

import com.fennovik.awt.geom.PartialShape2D;
import com.fennovik.awt.geom.Shape2D;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.ShapeGeoIterator;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class ContourPolylineSlice extends ContourSlice {
    private GeneralPath[] polylines = null;
    
    public ContourPolylineSlice(String id, float[][] data, double[][] xranges, double[][] yranges) {
        super(id, data, xranges, yranges);
    }
    
    public void buildContour() {
        super.buildContour();
        // Must come after the parent build, because getPolylineContour reads the level, contour
        // and levelGD arrays set there.
        polylines = getPolylineContour();
    }
    
    public GeoIterator[] getGeoIterator(Rectangle2D bounds) {
        // Rebuilds on the first request and after setScaleProvider marks the contour stale.
        if(updateCountour) buildContour();
        updateCountour = false;
        // minX, minY, maxX, maxY in grid coordinates, as the iterator's intersects test expects.
        double[] box = new double[4];
        if(transform == null) {
            box[0] = bounds.getMinX();
            box[1] = bounds.getMinY();
            box[2] = bounds.getMaxX();
            box[3] = bounds.getMaxY();
        } else {
            
            // The view x bounds are paired with zrange as the second coordinate and
            // inverse-transformed, and the resulting second coordinates become the grid x extent;
            // the y bounds are unchanged.
            if(zrangeType == 1) {
                box[0] = zrange;
                box[1] = bounds.getMinX();
                box[2] = zrange;
                box[3] = bounds.getMaxX();
                transform.getInverse().transform(box, 0, box, 0, 2);
                box[0] = box[1];
                box[1] = bounds.getMinY();
                box[2] = box[3];
                box[3] = bounds.getMaxY();
            } else if(zrangeType == 2) {
                // The x bounds are inverse-transformed with zrange as y, then y is reset to the
                // view's own bounds.
                box[0] = bounds.getMinX();
                box[1] = zrange;
                box[2] = bounds.getMaxX();
                box[3] = zrange;
                transform.getInverse().transform(box, 0, box, 0, 2);
                box[1] = bounds.getMinY();
                box[3] = bounds.getMaxY();
            } else {
                // Both corners are inverse-transformed as two points.
                box[0] = bounds.getMinX();
                box[1] = bounds.getMinY();
                box[2] = bounds.getMaxX();
                box[3] = bounds.getMaxY();
                transform.getInverse().transform(box, 0, box, 0, 2);
            }
        }
        
        // levelGD is passed as it is, and it has one entry per path.
        GeoIterator it = new CountourPolylineIterator(polylines, box, levelGD);
        GeoIterator[] gi = new GeoIterator[1];
        gi[0] = it;
        return gi;
    }
    
    public ScaleDataProvider getScaleProvider() {
        // A cached provider is returned untouched; only a provider freshly obtained from the
        // parent is cloned with the line describer.
        if(scaleDP != null) return scaleDP;
        ScaleDataProvider provider = super.getScaleProvider();
        // The caller receives the clone built from the line describer, not the provider returned
        // by super.
        provider = (ScaleDataProvider) provider.clone(getTypeGraphicDescriber());
        return provider;
    }
    
    protected GraphicDescriber getTypeGraphicDescriber() {
        return GraphicDescriber.getGraphicDescriberPolyline(Color.black);
    } 
    
    /**
     * Walks the per-level paths in order and yields those meeting box, wrapped with the owner's
     * transform settings as read on each next.
     */
    private class CountourPolylineIterator implements ShapeGeoIterator {
        private GeneralPath[] polylines = null;
        /**
         * -1 means before the first path; the first advance moves to 0.
         */
        private int index = -1;
        private double[] box = null;
        private boolean done = false;
        private GraphicDescriber[] levelDescriptors = null;
        private Shape shape = null;
        private final ContourPolylineSlice owner;
        
        private CountourPolylineIterator(GeneralPath[] contour, double[] bounds, GraphicDescriber[] levelGD) {
            owner = ContourPolylineSlice.this;
            this.polylines = contour;
            this.box = bounds;
            this.levelDescriptors = levelGD;
            index = -1;
            next();
        }
        
        public GraphicDescriber currentGraphicDescriber() {
            // polylines and levelGD both have one entry per level, so index picks the describer of
            // the current path's level.
            return this.levelDescriptors[index];
        }
        
        public Shape currentShape() {
            return shape;
        }
        
        public void dispose() {
            
        }
        
        public boolean isDone() {
            return done;
        }
        
        public void next() {
            // Skips paths whose shape misses box and stops when the paths run out.
            do {
                advance();
                if(isDone()) return ;
            } while(!shape.intersects(box[0], box[1], box[2] - box[0], box[3] - box[1]));
            // zrangeType 1 and 2 give PartialShape2D axis 0 or 1 with zrange; any other value uses
            // Shape2D.
            if(owner.zrangeType == 1) {
                shape  = new PartialShape2D(shape, owner.transform, 0, owner.zrange);
            } else if(owner.zrangeType == 2) {
                shape  = new PartialShape2D(shape, owner.transform, 1, owner.zrange);
            } else {
                shape  = new Shape2D(shape, owner.transform);
            }
        }
        
        private void advance() {
            // After the last path, done is set and index stays on that path.
            if(index < polylines.length - 1) {
                index++;
                shape = polylines[index];
            } else {
                done = true;
            }
        }
    }
}
