/*
 * Finds which object of a geodata iteration lies under a query point. It wraps a GeoDataIterator
 * and forwards the iteration calls to it. A factory overload picks the point, polyline or polygon
 * subclass and hands it the iterator, the query coordinates and any sizing or transform. When stat
 * is true it returns one shared static instance per kind, so each such call reconfigures the
 * object that earlier callers received. The first call to getObjectIndex, getDataProviderIndex or
 * getBoxObject walks the wrapped iterator forward and asks the subclass's isPointIn about each
 * current object. The indexes and box of the first hit are then cached until setCoords or
 * setGeoDataIterator clears them.
 */
package j3.geodata.filter.layer;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.filter.query.InfoQueryFilter;
import j3.geodata.filter.scale.InfoScaleFilter;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorGeoDataPoint;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.rendering.VectorialIcon;


public abstract class InfoLayerFilter implements GeoDataIterator {

    /**
     * Bounding box of the matched object, filled from getBox on a hit; null before any hit and
     * after every reset.
     */
    private double[] box; //[xmin ymin xmax ymax]
    /**
     * Shared instances handed out by the factories when stat is true; built once in the static
     * block and reconfigured on every such factory call.
     */
    private static InfoLayerFilterDoublePoint pointFilter;
    private static InfoLayerFilterDoublePolygon polygonFilter;
    private static InfoLayerFilterDoublePolyline polylineFilter;

    /**
     * Cached indexes of the matched object; -1 in both means no search has found anything since
     * the last reset.
     */
    private int dataProviderIndex;

    private GeoDataIterator iterator;

    private int objectIndex;

    /**
     * True for the shared static instances; dispose passes disposal on to the wrapped iterator
     * only when this is false.
     */
    private  boolean stat;

    /**
     * Query position handed to isPointIn for every object the search visits.
     */
    private double xCoord;
    private double yCoord;

/**********************  static initialization ***********************/  
    static {
        polygonFilter = null;
        polylineFilter = null;
        pointFilter = null;

        // The shared instances are built with stat true, so dispose never disposes the iterators
        // they are given.
        polygonFilter = new InfoLayerFilterDoublePolygon(true);
        polylineFilter = new InfoLayerFilterDoublePolyline(true);
        pointFilter = new InfoLayerFilterDoublePoint(true);

    }

    /**
     * Starts with no iterator, no cached match and the query point at the origin; st records
     * whether this is a shared instance.
     */
    protected InfoLayerFilter(boolean st) {
        iterator = null;
        xCoord = 0.0 ;
        yCoord = 0.0 ;
        objectIndex = -1;
        dataProviderIndex = -1;
        box = null;
        stat = true;
        stat = st;
    }

    /**
     * Forwards to the wrapped iterator, so this is the iterator's current position; after a hit
     * the search leaves the iterator on the matched object, so the two agree until next is called.
     */
    public int currentDataProviderIndex() { 
      return iterator.currentDataProviderIndex();
    }

    public int currentObjectIndex(){

      return iterator.currentObjectIndex();
    }

    /**
     * A shared instance leaves disposal of its iterator to whoever passed it in.
     */
    public void dispose() {
            if (!stat)
                iterator.dispose();
    }

    /**
     * Returns the bounding box as {xmin,ymin,xmax,ymax}
     */
    protected abstract double[] getBox();

    /**
     * Searches only while both cached indexes are -1. The search consumes the wrapped iterator
     * from its current position and stops early if the iterator reports an index of -1. On a hit
     * it caches the indexes and box without advancing, so the iterator stays on the matched
     * object. The result is null when nothing was hit.
     */
    public double[] getBoxObject(){
   
    if (objectIndex == -1 && dataProviderIndex == -1) {
           int oindex = -1;
           int dindex = -1;
                   while (!iterator.isDone()) {
                           oindex = iterator.currentObjectIndex();
                           dindex = iterator.currentDataProviderIndex();

                           if (oindex == -1 || dindex == -1)
                                   return box;

                           if (isPointIn(xCoord, yCoord)) {
                                   objectIndex = oindex;
                                   dataProviderIndex = dindex;

                                   box = getBox();
                                   return box;
                           }

                           iterator.next();
                   }

           return box;
          }

    return box;

    }

    /**
     * Same search as getBoxObject, but entered when either cached index is still -1; returns -1
     * when the iterator runs out or reports -1 before any object contains the query point.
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

                   if (isPointIn(xCoord, yCoord)) {
                           objectIndex = oindex;
                           dataProviderIndex = dindex;

                           box = getBox();
                           return dataProviderIndex;
                   }

                   iterator.next();
           }

           return dataProviderIndex;
    }
    
    /**
     * The scale filter is cast to IteratorGeoDataPoint, so it must implement that interface; every
     * icon-taking overload builds a point filter.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoScaleFilter filter, TransformExt trans, double x, double y, double xs, double ys, VectorialIcon icon){
    	  return getInfoLayerFilterDouble(stat, (IteratorGeoDataPoint)filter, trans, x, y, xs, ys, icon);
    }
    
    /**
     * With a transform and pixel sizes but no icon, the filter is cast and treated as a polyline
     * iterator.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoScaleFilter filter, TransformExt trans, double x, double y, double xs, double ys){
       return getInfoLayerFilterDouble(stat, (IteratorGeoDataPolyline)filter, trans, x, y, xs ,ys);
    }
          
    /**
     * With only coordinates, the filter is cast and treated as a polygon iterator.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoScaleFilter filter, double x, double y){
        return getInfoLayerFilterDouble(stat,(IteratorGeoDataPolygon)filter, x, y);     	
    }

    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoQueryFilter filter, TransformExt trans, double x, double y, double xs, double ys, VectorialIcon icon){
    	  return getInfoLayerFilterDouble(stat, (IteratorGeoDataPoint)filter, trans, x, y, xs, ys, icon);
    }
    
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoQueryFilter filter, TransformExt trans, double x, double y, double xs, double ys){
       return getInfoLayerFilterDouble(stat, (IteratorGeoDataPolyline)filter, trans, x, y, xs ,ys);
    }
          
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, InfoQueryFilter filter, double x, double y){
        return getInfoLayerFilterDouble(stat,(IteratorGeoDataPolygon)filter, x, y);     	
    }

    /**
     * xs and ys scale the icon's width and height to size the hit rectangle around each point, and
     * trans maps each data point before it is compared with x and y.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, IteratorGeoDataPoint iterator, 
    TransformExt trans, double x, double y, double xs, double ys, VectorialIcon icon) {
            if (stat) {
                    pointFilter.setGeoDataIterator(iterator);
                    pointFilter.setCoords(x, y);
                    pointFilter.setDimIcon(icon, xs, ys);
                    pointFilter.setTransfor(trans);        
                    return pointFilter;
            }

            InfoLayerFilterDoublePoint dPoi =  new InfoLayerFilterDoublePoint(stat);
            dPoi.setGeoDataIterator(iterator);
            dPoi.setCoords(x,y);
            dPoi.setDimIcon(icon, xs, ys);
            dPoi.setTransfor(trans);        
            return (InfoLayerFilter)dPoi;
    }

    /**
     * xs and ys are the size of one pixel and set the tolerance band around the lines; trans maps
     * the box and the lines before they are compared with x and y.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, IteratorGeoDataPolyline iterator,
    TransformExt trans, double x, double y, double xs, double ys) {
            if (stat) {
                    polylineFilter.setGeoDataIterator(iterator);
                    polylineFilter.setCoords(x, y);
                    polylineFilter.setDimPix(xs, ys);
                    polylineFilter.setTransfor(trans);
                    return polylineFilter;
            }

            InfoLayerFilterDoublePolyline dPol =  new InfoLayerFilterDoublePolyline(stat);
            dPol.setGeoDataIterator(iterator);
            dPol.setCoords(x,y);
            dPol.setDimPix(xs, ys);
            dPol.setTransfor(trans);        
            return (InfoLayerFilter)dPol;
    }

    /**
     * Polygon tests use neither a transform nor a tolerance, so x and y are compared with the
     * objects' untransformed coordinates.
     */
    public static InfoLayerFilter getInfoLayerFilterDouble(boolean stat, IteratorGeoDataPolygon iterator,
    double x, double y) {
            if (stat) {
                    polygonFilter.setGeoDataIterator(iterator);
                    polygonFilter.setCoords(x, y);
                    return polygonFilter;
            }

            InfoLayerFilterDoublePolygon dPol =  new InfoLayerFilterDoublePolygon(stat);
            dPol.setGeoDataIterator(iterator);
            dPol.setCoords(x,y);
            return (InfoLayerFilter)dPol;
    }

    /**
     * Returns the cached object index, or runs the same search as getBoxObject when both indexes
     * are -1; -1 means no hit.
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

                           if (isPointIn(xCoord, yCoord)) {
                                   objectIndex = oindex;
                                   dataProviderIndex = dindex;

                                   box = getBox();
                                   return objectIndex;
                           }

                           iterator.next();
                   }

           return objectIndex;
    }

    return objectIndex;

    }

        double getXCoord() {
                return xCoord;
        }

        double getYCoord() {
                return yCoord;
        }

        public boolean isDone() {

                return iterator.isDone();
        }

        /**
         * Tests if the specified coordinates hit the iterator's current object.
         */
        protected abstract boolean isPointIn(double x, double y);

        /**
         * Advancing by hand moves the position that later searches start from, but it keeps any
         * cached match.
         */
        public void next() { iterator.next();}

        /**
         * Clearing the cache makes the next index or box query search again with the new point.
         */
        void setCoords(double x, double y){
                xCoord = x;
                yCoord = y;      		

                objectIndex = -1;
                dataProviderIndex = -1;
                box = null;
        }

        /**
         * The cached match is dropped because its indexes refer to the previous iterator.
         */
        void setGeoDataIterator(GeoDataIterator iter) {
                iterator = iter;
                objectIndex = -1;
                dataProviderIndex = -1;
                box = null;
        }
}
