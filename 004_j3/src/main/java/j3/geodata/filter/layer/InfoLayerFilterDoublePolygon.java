/*
 * Polygon variant: a hit means the query point lies inside the current polygon, tested in the
 * data's own coordinates with no transform. The point is first checked against the object's
 * bounding box. The polygon's parts are then copied out of the iterator's coordinate arrays into
 * pooled Polygon2D objects, combined into one shape and queried with contains. Every pooled object
 * borrowed in a test is released before it returns.
 */
package j3.geodata.filter.layer;

import com.fennovik.awt.geom.Polygon2D;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.util.pooling.PolygonsDoublePool;
import j3.util.pooling.RectangleDoublePool;

import java.awt.geom.Rectangle2D;

 final  class InfoLayerFilterDoublePolygon extends InfoLayerFilter {

        /**
         * Pools of 1000 objects shared by all polygon filters.
         */
        private static PolygonsDoublePool polygonPool = null;
        private static RectangleDoublePool rectPool = null;

        /**
         * Last bounding box read in isPointIn, as {xmin, ymin, xmax, ymax}; separate from the base
         * class's box.
         */
        private double[] box;
        private IteratorDoubleGeoDataPolygon iterator;
        private int numberParts;
        /**
         * Index in the coordinate arrays where each part begins; part i runs up to the next start,
         * and the last part runs up to numberPoints.
         */
        private int[] partStarts;
        /**
         * points[0] holds the x values and points[1] the y values of all parts, one after another.
         */
        private double[][] points;
        private int numberPoints;
        private Rectangle2D.Double rect;
        private Polygon2D.Double polygon;
        private Polygon2D.Double[] subPolygons;
        
        static {
            polygonPool = null;
            rectPool = null;

            polygonPool = new PolygonsDoublePool(1000);
            rectPool = new RectangleDoublePool(1000);
        }

        InfoLayerFilterDoublePolygon(boolean stat) {
                super(stat);
                box = null;
                iterator = null;
                partStarts = null;
                points = null;
                numberPoints = 0;
                numberParts = 0;
                rect = null;
                polygon = null;
                subPolygons = null;
        }

        /**
         * Called by the base search on a hit, while the iterator is still on the matched object.
         */
        protected double[] getBox() { 
             return iterator.currentBoxDouble();
        }

        protected boolean isPointIn(double x, double y) {

                box = iterator.currentBoxDouble();

                // Quick rejection: a point outside the box cannot be inside the polygon, so no
                // shape is built for it.
                if (x < box[0] || x > box[2] || y < box[1] || y > box [3])
                        return false;

                boolean isin = false;
                numberParts = iterator.currentNumberParts();
                numberPoints = iterator.currentNumberPoints();
                partStarts = iterator.currentParts();
                points = iterator.currentPointsDouble();

                // Multi-part case, e.g. three parts with starts {0, 5, 9} and 12 points: indices 0
                // to 4 go into the main polygon, 5 to 8 and 9 to 11 into sub-polygons, so
                // subPolygons holds numberParts - 1 = 2 entries.
                if (numberParts != 1) {
                        subPolygons = new Polygon2D.Double[numberParts - 1];
                        polygon = (Polygon2D.Double)polygonPool.getObject();
                        rect = (Rectangle2D.Double)rectPool.getObject();
                        rect.x = box[0];
                        rect.y = box[1];
                        rect.width = (box[2] - box[0]);
                        rect.height = ((box[3] - box[1]));
                        // Each part is copied into fresh arrays because setPoints takes whole
                        // arrays with a count starting at index 0.
                        double[] tmpx = new double[partStarts[1] - partStarts[0]];
                        double[] tmpy = new double[partStarts[1] - partStarts[0]];
                        System.arraycopy(points[0], partStarts[0], tmpx, 0,
                        partStarts[1] - partStarts[0]);
                        System.arraycopy(points[1], partStarts[0], tmpy, 0,
                        partStarts[1] - partStarts[0]);

                        // Only the main polygon is given the bounding rectangle; the other parts
                        // are added to it afterwards.
                        polygon.setPoints(tmpx, tmpy, partStarts[1] - partStarts[0]
                        , false, rect);

                        // Covers only the middle parts; the last part is handled after the loop
                        // because its end comes from numberPoints rather than a following start.
                        for (int i = 1; i < numberParts - 1; i++) {

                                subPolygons[i - 1] = (Polygon2D.Double)polygonPool.getObject();
                                tmpx = new double[partStarts[i + 1] - partStarts[i]];
                                tmpy = new double[partStarts[i + 1] - partStarts[i]];
                                System.arraycopy(points[0], partStarts[i], tmpx, 0,
                                partStarts[i + 1] - partStarts[i]);
                                System.arraycopy(points[1], partStarts[i], tmpy, 0,
                                partStarts[i + 1] - partStarts[i]);
                                subPolygons[i - 1].setPoints(tmpx, tmpy,
                                partStarts[i + 1] - partStarts[i], false);
                                polygon.addPolygon2D(subPolygons[i - 1]);

                        }

                        subPolygons[numberParts - 2] = (Polygon2D.Double)polygonPool.getObject();
                        tmpx = new double[numberPoints - partStarts[numberParts - 1]];
                        tmpy = new double[numberPoints - partStarts[numberParts - 1]];
                        System.arraycopy(points[0], partStarts[numberParts - 1], 
                        tmpx, 0,numberPoints - partStarts[numberParts - 1]);

                        System.arraycopy(points[1], partStarts[numberParts - 1], 
                        tmpy, 0,numberPoints - partStarts[numberParts - 1]);

                        subPolygons[numberParts - 2].setPoints(tmpx, tmpy,
                        numberPoints - partStarts[numberParts - 1], false);
                        polygon.addPolygon2D(subPolygons[numberParts - 2]);

                        // contains is asked of the combined shape, so the answer covers all parts
                        // as Polygon2D combines them.
                        isin = polygon.contains(x, y);
                        polygonPool.releaseObject(polygon);
                        rectPool.releaseObject(rect);

                        // Sub-polygons go back to the pool after the main polygon and the
                        // rectangle.
                        for (int i = 0; i < numberParts - 1; i++){
                                polygonPool.releaseObject(subPolygons[i]);
                        }
                }
                else {
                        polygon = (Polygon2D.Double)polygonPool.getObject();
                        rect = (Rectangle2D.Double)rectPool.getObject();
                        rect.x = box[0];
                        rect.y = box[1];
                        rect.width = (box[2] - box[0]);
                        rect.height = ((box[3] - box[1]));

                        // A single part uses the iterator's arrays directly, with no copying.
                        polygon.setPoints(points[0], points[1],numberPoints,
                        false, rect);
                        isin = polygon.contains(x, y);
                        polygonPool.releaseObject(polygon);
                        rectPool.releaseObject(rect);
                }
                return isin;
        }

        /**
         * The cast requires an IteratorDoubleGeoDataPolygon; the base call clears the cached
         * match.
         */
        void setGeoDataIterator(GeoDataIterator iter) {
                super.setGeoDataIterator(iter);
                iterator = (IteratorDoubleGeoDataPolygon)iter;
        }
}
