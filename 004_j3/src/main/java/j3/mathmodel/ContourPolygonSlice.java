/*
 * Turns a scalar grid into filled contour bands and passes them to rendering through a shape
 * iterator. buildContour takes the levels and raw segments computed by ContourSlice and asks
 * PolylineClosing for one closed region per level. It then intersects and subtracts neighbouring
 * regions so each Area holds only its own band. getGeoIterator rebuilds the bands when
 * updateCountour is set and maps the requested bounds into grid coordinates through the inverse
 * transform. It hands bands, box and per-level describers to an inner iterator that skips bands
 * outside the box and wraps the rest with the owner's transform.
 */
package j3.mathmodel;

import com.fennovik.awt.geom.PartialShape2D;
import com.fennovik.awt.geom.Shape2D;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.ShapeGeoIterator;
import j3.util.countour.PolylineClosing;
import j3.util.rendering.GraphicDescriber;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ContourPolygonSlice extends ContourSlice {
    /**
     * Level describers taken from the parent at build time; the iterator indexes them with the
     * same index it uses for areas.
     */
    private GraphicDescriber[] levelGDs = null;
    private Area[] areas = null;
    private GeneralPath[] polylines = null;
    
    public ContourPolygonSlice(String id, float[][] data, double[][] xranges, double[][] yranges) {
        super(id, data, xranges, yranges);
    }
    
    public void buildContour() {
        super.buildContour();
        levelGDs = levelGD;
        // One slot per level; the array may be shortened below when a level yields no region.
        areas = new Area[levelGD.length];
        PolylineClosing joining = new PolylineClosing(data, xranges, yranges);
        // Stays true until the first level that produces a joined polygon, so only the leading run
        // of empty levels gets the full grid bounds.
        boolean lowLevels = true;
        int numlevel;
        for(numlevel = 0; numlevel < areas.length; numlevel++) {
            GeneralPath gp = joining.getJoinedPolygonsAsGeneralPath(contour[numlevel], level[numlevel]);
            if(gp == null) {
                // levels below the data minimum cover the whole grid
                if(lowLevels) gp = joining.getBoundsGeneralPath();
            } else {
                lowLevels = false;
            }
            // A null after the first non-empty level ends the loop, and numlevel keeps the count
            // of filled slots. Example: with 5 levels, levels 0-1 null (bounds), 2-3 polygons and
            // 4 null, numlevel stops at 4.
            if(gp == null) break;
            areas[numlevel] = new Area(gp);
        }
        // Reached when no level produced a polygon; every slot then gets an empty Area, so the
        // iterator has nothing that intersects the box.
        if(lowLevels) {
            Logger.getLogger("j3.mathmodel").log(Priority.WARN, "Tutti i livelli sono vuoti.");
            for(numlevel = 0; numlevel < areas.length; numlevel++) {
                areas[numlevel] = new Area();
            }
            return ;
        }
        // Drops the unfilled tail after an early break; in the example above the array shrinks
        // from 5 to 4 entries.
        if( numlevel < areas.length ) {
            Area[] newPolylines = new Area[numlevel];
            for(int i = 0; i < newPolylines.length; i++) {
                newPolylines[i] = areas[i];    
            }
            areas = newPolylines;
        }
        if(areas.length > 1) {
            // make each area the band between its level and the next one
            for(int i = 1; i < areas.length; i++) {
                // Running intersection: after this pass area i lies inside every lower area, so
                // the regions nest with higher levels innermost. Area i-1 is already intersected
                // when area i uses it, which is why the loop goes upward.
                areas[i].intersect(areas[i - 1]);    
            }
            for(int i = 0; i < areas.length - 1; i++) {
                 // Runs low to high so area i+1 is still the full nested region when it is
                 // subtracted from area i. Example: regions A0 ⊇ A1 ⊇ A2 become A0−A1, A1−A2 and
                 // A2.
                 areas[i].subtract(areas[i + 1]);
            }
        }
    }
    
    public GeoIterator[] getGeoIterator(Rectangle2D bounds) {
        // The build is lazy: it runs on the first request and again after setScaleProvider sets
        // updateCountour.
        if(updateCountour) buildContour();
        updateCountour = false;
        // box holds minX, minY, maxX, maxY in grid coordinates, the layout the iterator's
        // intersects test expects.
        double[] box = new double[4];
        if(transform == null) {
            box[0] = bounds.getMinX();
            box[1] = bounds.getMinY();
            box[2] = bounds.getMaxX();
            box[3] = bounds.getMaxY();
        } else {
            
            // The view x bounds are paired with zrange as the second coordinate of two points and
            // inverse-transformed. Only the resulting second coordinates are kept as the grid x
            // extent, while the y bounds pass through unchanged.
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
        // The iterator moves to the first visible band inside its constructor, so currentShape is
        // valid before any call to next.
        GeoIterator ait = new CountourPolygonIterator(areas, box, levelGDs);
        GeoIterator[] gi = new GeoIterator[1];
        gi[0] = ait;
        return gi;
    }

    protected GraphicDescriber getTypeGraphicDescriber() {
        return GraphicDescriber.getGraphicDescriberPolygon(Color.black, true, Color.black);
    }

    /**
     * Walks the areas in level order and yields only those that meet box, each wrapped for drawing
     * with the owner's transform. owner.zrangeType and owner.transform are read on every next, not
     * fixed at construction.
     */
    private class CountourPolygonIterator implements ShapeGeoIterator {
        private Area[] areas = null;
        /**
         * -1 means before the first area; the first advance moves to 0.
         */
        private int index = -1;
        private double[] box = null;
        private boolean done = false;
        private GraphicDescriber[] levelDescriptors = null;
        private Shape shape = null;
        private final ContourPolygonSlice owner;
        
        private CountourPolygonIterator(Area[] contour, double[] bounds, GraphicDescriber[] levelGD) {
            owner = ContourPolygonSlice.this;
            this.areas = contour;
            this.box = bounds;
            this.levelDescriptors = levelGD;
            index = -1;
            next();
        }
        
        public GraphicDescriber currentGraphicDescriber() {
            // Valid because areas keeps levelGD's order; after the trim in buildContour the
            // shorter areas array still lines up with the first describers.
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
            // Skips areas that do not intersect box, with width and height taken as max minus min,
            // and stops once the areas run out.
            do {
                advance();
                if(isDone()) return ;
            } while(!shape.intersects(box[0], box[1], box[2] - box[0], box[3] - box[1]));
            // zrangeType 1 and 2 give PartialShape2D axis 0 or 1 with zrange; any other value uses
            // Shape2D with the transform alone.
            if(owner.zrangeType == 1) {
                shape  = new PartialShape2D(shape, owner.transform, 0, owner.zrange);
            } else if(owner.zrangeType == 2) {
                shape  = new PartialShape2D(shape, owner.transform, 1, owner.zrange);
            } else {
                shape  = new Shape2D(shape, owner.transform);
            }
        }
        
        private void advance() {
            // Once the last area is consumed, done is set and index stays on that last area.
            if(index < areas.length - 1) {
                index++;
                shape = areas[index];
            } else {
                done = true;
            }
        }
    }
}
