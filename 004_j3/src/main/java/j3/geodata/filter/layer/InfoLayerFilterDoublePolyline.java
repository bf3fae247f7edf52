/*
 * Polyline variant: a hit means the current line passes within three pixel sizes of the query
 * point, measured in transformed coordinates. The object's box is mapped through the transform and
 * widened by that margin for a quick rejection. The parts are then copied into pooled Polyline2D
 * objects that carry the same transform. These are tested for intersection with a small square
 * around the point, and all pooled objects are released before the test returns.
 */
package j3.geodata.filter.layer;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Polyline2D;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.util.pooling.PolylinesDoublePool;
import j3.util.pooling.RectangleDoublePool;

import java.awt.geom.Rectangle2D;


  final  class InfoLayerFilterDoublePolyline extends InfoLayerFilter {

    /**
     * Pools of 1000 objects shared by all polyline filters.
     */
    private static PolylinesDoublePool polylinePool = null;
    private static RectangleDoublePool rectPool = null;

    /**
     * Untransformed bounding box of the current object, as {xmin, ymin, xmax, ymax}.
     */
    private double[] box;
    /**
     * Reused buffer for the two box corners after transformation.
     */
    private double[] transformedBox;

    private IteratorDoubleGeoDataPolyline iterator;

    private int numberParts;
    /**
     * Start index of each part in the coordinate arrays; the last part ends at numberPoints.
     */
    private int[] partStarts;
    private double[][] points;
    private int numberPoints;

    private Rectangle2D.Double rect;
    private Polyline2D.Double polyline;
    private Polyline2D.Double[] subPolylines;

    private TransformExt transform;

    /**
     * Size of one pixel in query units, set on each factory call; the hit tolerance is three times
     * these values.
     */
    private double pixelWidth;
    private double pixelHeight;

    static {

            polylinePool = null;
            rectPool = null;
            polylinePool = new PolylinesDoublePool(1000);
            rectPool = new RectangleDoublePool(1000);
    }

    InfoLayerFilterDoublePolyline(boolean stat) {

            super(stat);

            box = null;
            transformedBox = null;
            iterator = null;

            partStarts = null;
            points = null;
            numberPoints = 0;
            numberParts = 0;

            rect = null;
            polyline = null;
            subPolylines = null;

            transform = null;
            pixelWidth = 0.0;
            pixelHeight = 0.0;

            transformedBox = new double[4];
    }

    protected double[] getBox() { 
           return iterator.currentBoxDouble();
    }

    protected boolean isPointIn(double x, double y) {

    	box = iterator.currentBoxDouble();

            // With no transform the box is copied unchanged, so query and data coordinates are
            // then the same space; otherwise the two corner points are mapped as two (x, y) pairs.
            if (transform == null) {
                    transformedBox[0] = box[0];
                    transformedBox[1] = box[1];
                    transformedBox[2] = box[2];
                    transformedBox[3] = box[3];
            } else
                    transform.transform(box, 0, transformedBox, 0, 2);

            // Rejects points more than three pixels outside the transformed box; e.g. a box
            // spanning x 10 to 20 with pixelWidth 0.5 keeps x from 8.5 to 21.5.
            if (x < transformedBox[0] - (pixelWidth *3) || x > transformedBox[2] + (pixelWidth *3) ||
            y < transformedBox[1] - (pixelHeight *3) || y > transformedBox[3] + (pixelHeight *3))
            return false;

            boolean isin = false;
            numberParts = iterator.currentNumberParts();
            numberPoints = iterator.currentNumberPoints();
            partStarts = iterator.currentParts();
            points = iterator.currentPointsDouble();	

            // The multi-part case splits the arrays by partStarts: the first part goes into the
            // main polyline, middle parts are handled in the loop, and the last part ends at
            // numberPoints.
            if (numberParts != 1) {
                    subPolylines = new Polyline2D.Double[numberParts - 1];
                    polyline = (Polyline2D.Double)polylinePool.getObject();
                    rect = (Rectangle2D.Double)rectPool.getObject();
                    // The bounding rectangle uses the untransformed box, while the transform is
                    // set on the polyline separately.
                    rect.x = box[0];
                    rect.y = box[1];
                    rect.width = (box[2] - box[0]);
                    rect.height = ((box[3] - box[1]));

                    double[] tmpx = new double[partStarts[1] - partStarts[0]];
                    double[] tmpy = new double[partStarts[1] - partStarts[0]];
                    System.arraycopy(points[0], partStarts[0], tmpx, 0, 
                    partStarts[1] - partStarts[0]);

                    System.arraycopy(points[1], partStarts[0], tmpy, 0,
                    partStarts[1] - partStarts[0]);

                    polyline.setPoints(tmpx, tmpy, partStarts[1] - partStarts[0]
                    , false, rect);
                    // Every piece gets the same transform, so the lines are mapped the same way as
                    // the box was.
                    polyline.setTransform(transform);

                    for (int i = 1; i < numberParts - 1; i++) {
                            subPolylines[i - 1] =
                            (Polyline2D.Double)polylinePool.getObject();
                            tmpx = new double[partStarts[i + 1] - partStarts[i]];
                            tmpy = new double[partStarts[i + 1] - partStarts[i]];
                            System.arraycopy(points[0], partStarts[i], tmpx, 0,
                            partStarts[i + 1] - partStarts[i]);
                            System.arraycopy(points[1], partStarts[i], tmpy, 0,
                            partStarts[i + 1] - partStarts[i]);
                            subPolylines[i - 1].setPoints(tmpx, tmpy, 
                            partStarts[i + 1] - partStarts[i], false);

                            subPolylines[i - 1].setTransform(transform);
                            polyline.addPolyline2D(subPolylines[i - 1]);
                    }


                    subPolylines[numberParts - 2] = (Polyline2D.Double)
                    polylinePool.getObject();
                    tmpx = new double[numberPoints - partStarts[numberParts - 1]];
                    tmpy = new double[numberPoints - partStarts[numberParts - 1]];
                    System.arraycopy(points[0], partStarts[numberParts - 1], tmpx, 0,
                    numberPoints - partStarts[numberParts - 1]);
                    System.arraycopy(points[1], partStarts[numberParts - 1], tmpy, 0,
                    numberPoints - partStarts[numberParts - 1]);

                    subPolylines[numberParts - 2].setPoints(tmpx, tmpy,
                    numberPoints - partStarts[numberParts - 1], false);

                    subPolylines[numberParts - 2].setTransform(transform);
                    polyline.addPolyline2D(subPolylines[numberParts - 2]);
                    // The test square is centred on the query point and six pixels wide; with
                    // pixel sizes 0.5 at (100, 40) it spans x 98.5 to 101.5 and y 38.5 to 41.5.
                    isin = polyline.intersects(x - (pixelWidth *3), y - (pixelHeight *3) ,
                    (pixelWidth *6), (pixelHeight *6));
                    polylinePool.releaseObject(polyline);
                    rectPool.releaseObject(rect);

                    // Sub-polylines go back to the pool after the main polyline and the rectangle.
                    for (int i = 0; i < numberParts - 1; i++)
                            polylinePool.releaseObject(subPolylines[i]);

            }
            else {
                    polyline = (Polyline2D.Double)polylinePool.getObject();
                    rect = (Rectangle2D.Double)rectPool.getObject();
                    rect.x = box[0];
                    rect.y = box[1];
                    rect.width = (box[2] - box[0]);
                    rect.height = ((box[3] - box[1]));
                    // A single part uses the iterator's arrays directly, with no copying.
                    polyline.setPoints(points[0], points[1],
                    numberPoints, false, rect);
                    polyline.setTransform(transform);
                    isin = polyline.intersects(x - (pixelWidth *3), y - (pixelHeight *3) ,
                    (pixelWidth *6), (pixelHeight *6));
                    polylinePool.releaseObject(polyline);
                    rectPool.releaseObject(rect);
            }


        return isin;
    }

    /**
     * Receives the factory's xs and ys and is applied on every later isPointIn call.
     */
    void setDimPix(double x, double y){
        pixelWidth = x;
        pixelHeight = y;
    }

    /**
     * The cast requires an IteratorDoubleGeoDataPolyline; the base call clears the cached match.
     */
    void setGeoDataIterator(GeoDataIterator iter) {
            super.setGeoDataIterator(iter);
            iterator = (IteratorDoubleGeoDataPolyline)iter;
    }

    /**
     * A null transform makes isPointIn compare the query point with the untransformed box.
     */
    void setTransfor(TransformExt trans){
    		transform = trans;
    }

}
