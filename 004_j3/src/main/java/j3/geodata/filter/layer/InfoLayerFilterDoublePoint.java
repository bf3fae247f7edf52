/*
 * Point variant: an object is hit when the query point lies inside a rectangle the size of the
 * scaled icon, centred on the point's transformed position. It keeps its own iterator reference,
 * index cache and search. Unlike the base search, it scans every remaining point, so the last hit
 * wins. The pooled point objects it borrows are returned within each test.
 */
package j3.geodata.filter.layer;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.util.pooling.PointsDoublePool;
import j3.util.pooling.PointsPool;
import j3.util.rendering.VectorialIcon;

import java.awt.geom.Point2D;


  final  class InfoLayerFilterDoublePoint extends InfoLayerFilter {

    /**
     * Pools of 1000 objects shared by every point filter; isPointIn borrows one object from each
     * and releases both before returning.
     */
    private static PointsDoublePool doublePool = null;
    private static PointsPool pointPool = null;

    /**
     * This match cache is separate from the base class's private fields; setGeoDataIterator resets
     * it but setCoords does not.
     */
    private int dataProviderIndex;
    private double halfHeight;
    private IteratorDoubleGeoDataPoint iterator;
    private int objectIndex;

    private Point2D.Double doublePoint;
    private com.fennovik.awt.geom.Point2D point2D;

    private double[] pointCoords;

    private TransformExt transform;
    private double halfWidth;
    /**
     * Two-element buffer, reused for the transformed x and y of the current point.
     */
    private double[] transformed;

/************************  static initialization **********************/ 
    static {
            doublePool = null;
            pointPool = null;

            doublePool = new  PointsDoublePool(1000);
            pointPool = new PointsPool(1000);
    }

    InfoLayerFilterDoublePoint(boolean stat) {
            super(stat);

            iterator = null;
            halfWidth = 0.0;
            halfHeight = 0.0;
            objectIndex = -1;
            dataProviderIndex = -1;
            transform = null;

            point2D = null;
            doublePoint = null;

            pointCoords = null;
            transformed = null;

            transformed = new double[2];
    }

    /**
     * Points have no box, so a hit stores null as the base box and getBoxObject returns null.
     */
    protected double[] getBox() { 
            return null;
    }

    /**
     * Keeps scanning after a hit, overwriting the cache with each later hit, and leaves the
     * iterator done. When no hit was found, a second call finds the iterator already done and
     * returns -1 again.
     */
    public int getDataProviderIndex(){
	
    if (objectIndex != -1 && dataProviderIndex != -1)
                   return dataProviderIndex;

           int oindex = -1;
           int dindex = -1;
           while (!iterator.isDone()) {
                   oindex = iterator.currentObjectIndex();
                   dindex = iterator.currentDataProviderIndex();

                   if (oindex == -1 || dindex == -1)
                           return dataProviderIndex;

                   if (isPointIn(getXCoord(), getYCoord())) {
                           objectIndex = oindex;
                           dataProviderIndex = dindex;
                   }

                   iterator.next();
           }

           return dataProviderIndex;
    }

    /**
     * Same full scan as getDataProviderIndex, entered only while both cached indexes are -1.
     */
    public int getObjectIndex(){
   
     if (objectIndex == -1 && dataProviderIndex == -1) {
           int oindex = -1;
           int dindex = -1;
                   while (!iterator.isDone()) {
                           oindex = iterator.currentObjectIndex();
                           dindex = iterator.currentDataProviderIndex();

                           if (oindex == -1 || dindex == -1)
                                   return objectIndex;

                           if (isPointIn(getXCoord(), getYCoord())) {
                                   objectIndex = oindex;
                                   dataProviderIndex = dindex;
                           }

                           iterator.next();
                   }

           return objectIndex;
          }

    return objectIndex;

    }

    protected boolean isPointIn(double x, double y) {

            boolean isin = false;

            point2D = (com.fennovik.awt.geom.Point2D)pointPool.getObject();
            doublePoint = (Point2D.Double)doublePool.getObject();
            // currentPointDouble gives x at index 0 and y at index 1.
            pointCoords = iterator.currentPointDouble();
            doublePoint.setLocation(pointCoords[0], pointCoords[1]);
            point2D.setPoint(doublePoint);
            // The transform is set on the pooled point and x and y are read back from it, so the
            // test runs in transformed coordinates.
            point2D.setTransform(transform);

            transformed[0] = point2D.getX();
            transformed[1] = point2D.getY();

            // Inclusive rectangle test: a point transformed to (100, 50) with halfWidth 4 and
            // halfHeight 3 accepts x from 96 to 104 and y from 47 to 53.
            if (x >= (transformed[0] - halfWidth) && x <= (transformed[0] + halfWidth) &&
            y >= (transformed[1] - halfHeight) && y <= (transformed[1] + halfHeight))
            isin = true;

            pointPool.releaseObject(point2D);
            doublePool.releaseObject(doublePoint);
            return isin;
    }

    void setDimIcon(VectorialIcon icon, double x, double y){

            // Half the icon size times the scale factor; an icon 16 wide with x 0.5 gives
            // halfWidth 4.
            halfWidth =  (icon.getWidth()*x)/2.0;
            halfHeight = (icon.getHeight()*y)/2.0;

    }

    /**
     * The cast requires an IteratorDoubleGeoDataPoint, and this class's own cache is cleared along
     * with the base cache.
     */
    void setGeoDataIterator(GeoDataIterator iter) {
            super.setGeoDataIterator(iter);
            iterator = (IteratorDoubleGeoDataPoint)iter;
            objectIndex = -1;
            dataProviderIndex = -1;
    }

    void setTransfor(TransformExt trans){
            transform = trans;
    }

}
