/*
 * Builds the chains of iterators and filters that a polygon layer hands out for a rectangle or a
 * picked point, using VectorLayer's geoData, query settings, scale settings and label settings.
 * Each method asks geoData for an iterator and checks whether it carries double or float polygons.
 * It wraps that iterator in a query filter when a query is active, then in a scale filter when
 * scale data is set, and uses the outermost wrapper. getGeoIterator packs drawing and label
 * filters into a fixed three-slot array. getInfoLayerFilter turns a point and a box into an info
 * filter through two scratch arrays that persist across calls.
 */
package j3.geodata;

import j3.geodata.data.NullGeoDataIterator;
import j3.geodata.data.VectorGeoData;
import j3.geodata.filter.LabelFilter;
import j3.geodata.filter.layer.InfoLayerFilter;
import j3.geodata.filter.layer.LayerFilter;
import j3.geodata.filter.query.InfoQueryFilter;
import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.filter.scale.InfoScaleFilter;
import j3.geodata.filter.scale.ScaleFilterGeoData;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;

import java.awt.geom.Rectangle2D;

/**
 * Layer for polygon data.
 */
public class PolygonLayer extends VectorLayer {

    /**
     * Scratch array of four values reused by getInfoLayerFilter. It receives the caller's box,
     * inverse-transformed when a transform is set, and is then passed to getStaticGeoDataIterator,
     * so its contents change on every call.
     */
    private double[] boxBuffer = null;
    /**
     * Scratch (x, y) pair reused by getInfoLayerFilter for the picked point after the optional
     * inverse transform.
     */
    private double[] pointBuffer = null;
    /**
     * Forwarded unchanged as the first argument of every InfoLayerFilter.getInfoLayerFilterDouble
     * call; it stays true unless a constructor is given false.
     */
    private boolean stat = true;

    /**
     * Creates new layer for polygon data.
     * @param gData geographic data
     */
    public PolygonLayer(VectorGeoData gData, boolean stat) {
        super(gData);
        // Both scratch arrays are allocated once here and reused by every getInfoLayerFilter call,
        // which writes into them without a null check.
        boxBuffer = new double[4];
        pointBuffer = new double[2];
        this.stat = stat;
        }

    /**
     * Creates new layer for polygon data.
     * @param gData geographic data
     */
    public PolygonLayer(VectorGeoData gData) {
        // Same as the two-argument constructor with stat set to true.
        super(gData);
        boxBuffer = new double[4];
        pointBuffer = new double[2];
        stat = true;
        }

    /**
     * Chains implicitly to VectorLayer's no-argument constructor, so no geographic data is passed
     * from here.
     */
    protected PolygonLayer(boolean stat) {
        this.stat = stat;
        }

    protected PolygonLayer() {
        stat = true;
        }

    @Override
    public Object clone() {
        try {
            PolygonLayer obj = (PolygonLayer)super.clone();
            // The box and point arrays are copied so a clone does not write into the original's
            // scratch arrays. The null checks cover the protected constructors, which never allocate them.
            if (boxBuffer != null)
                obj.boxBuffer = (double[])boxBuffer.clone();
            if (pointBuffer != null)
                obj.pointBuffer = (double[])pointBuffer.clone();
            return obj;
            }
        catch (Throwable e) {
            // The throw keyword only lets the compiler see that this branch ends; sneakyThrow
            // itself never returns normally.
            throw sneakyThrow(e);
            }
        }

    @Override
    protected GeoDataIterator getGeoDataIterator(Rectangle2D bounds) {
        // The bounds are used as given, with no inverse transform, unlike getGeoIterator; the
        // array is laid out as minX, minY, maxX, maxY.
        double[] rect = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        GeoDataIterator iterator = geoData.getGeoDataIterator(rect);

        // Only double and float polygon iterators are wrapped; any other iterator type is replaced
        // by a NullGeoDataIterator.
        if (iterator instanceof IteratorDoubleGeoDataPolygon) {
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorDoubleGeoDataPolygon)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            // When a query filter exists, the scale filter wraps it, so both apply, query first;
            // that overload also receives the graphic describer.
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorDoubleGeoDataPolygon)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // The outermost wrapper is returned: scale filter, else query filter, else the raw
            // iterator. Example: with an active query and scaleDP null, the query filter is
            // returned.
            if (sfilter != null) {
                return sfilter;
                }
            else if (qfilter != null) {
                return qfilter;
                }
            else {
                return iterator;
                }
            }
        else if (iterator instanceof IteratorFloatGeoDataPolygon) {
            // Same chain as the double branch, built with the float iterator overloads.
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorFloatGeoDataPolygon)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorFloatGeoDataPolygon)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            if (sfilter != null) {
                return sfilter;
                }
            else if (qfilter != null) {
                return qfilter;
                }
            else {
                return iterator;
                }
            }
        else {
            return new NullGeoDataIterator();
            }
        }

    @Override
    public GeoIterator[] getGeoIterator(Rectangle2D bounds) {
        // idxlst is the next free slot. lstgiter has room for the three possible entries: the
        // background layer for show type 0, the main layer and the label filter. Unfilled slots
        // stay null, so with no query and no labels the result is [main, null, null].
        int idxlst = 0;
        GeoIterator[] lstgiter = new GeoIterator[3];
        double[] rect = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        
        if (getTransform() != null) {
            // Both corners of rect are mapped in place through the inverse of the layer transform
            // before geoData is queried; the label filter later receives this same transformed
            // rect.
            getTransform().getInverse().transform(rect, 0, rect, 0, 2);
            }
        
        GeoDataIterator iterator = geoData.getGeoDataIterator(rect);

        if (iterator instanceof IteratorDoubleGeoDataPolygon) {
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorDoubleGeoDataPolygon)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorDoubleGeoDataPolygon)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // show type 0: the whole unfiltered layer is added beneath the query result
            if (queryInf.isActiveQuery() && (queryInf.getTypeShow() == 0)) {
                // A second iterator is requested from geoData instead of reusing iterator, which
                // the query filter already wraps. With scale data, this background is
                // scale-filtered and gets no graphic describer.
                if (scaleDP != null) {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterDouble(ScaleFilterGeoData.getScaleFilterGeoData(
                                (IteratorDoubleGeoDataPolygon)geoData.getGeoDataIterator(rect), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
                    }
                else {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPolygon)geoData.getGeoDataIterator(rect), getGraphicDescriber());
                    }
                idxlst++;
                }
            
            // The main entry uses the outermost wrapper, as in getGeoDataIterator; only the
            // scale-filter form omits the graphic describer.
            if (sfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(sfilter);
                }
            else if (qfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(qfilter, getGraphicDescriber());
                }
            else {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPolygon)iterator, getGraphicDescriber());
                }
            idxlst++;

            // Labels take the next free slot. With query show type 0 and labels active, the three
            // slots hold background, main and labels.
            if (labelInf.isActiveLabel()) {
                LabelFilter lblfil = new LabelFilter(labelInf.getColor(), labelInf.getFont(), labelInf.getListLabel(), labelInf.getListCoord(), rect);
                lblfil.setAutoDimension(labelInf.isAutoDimension());
                lblfil.setAutoDimKonst(labelInf.getAutoDimKonst());
                lblfil.setOverlapping(labelInf.isOverlapping());
                lblfil.setDuplicated(labelInf.isDuplicated());
                lstgiter[idxlst] = lblfil;
                idxlst++;
                }
            return lstgiter;
            }
        else if (iterator instanceof IteratorFloatGeoDataPolygon) {
            // Float counterpart of the double branch, using getLayerFilterFloat.
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorFloatGeoDataPolygon)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorFloatGeoDataPolygon)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // show type 0: the whole unfiltered layer is added beneath the query result
            if (queryInf.isActiveQuery() && (queryInf.getTypeShow() == 0)) {
                if (scaleDP != null) {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterFloat(ScaleFilterGeoData.getScaleFilterGeoData(
                                (IteratorFloatGeoDataPolygon)geoData.getGeoDataIterator(rect), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
                    }
                else {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPolygon)geoData.getGeoDataIterator(rect), getGraphicDescriber());
                    }
                idxlst++;
                }
            
            if (sfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterFloat(sfilter);
                }
            else if (qfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterFloat(qfilter, getGraphicDescriber());
                }
            else {
                lstgiter[idxlst] = LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPolygon)iterator, getGraphicDescriber());
                }
            idxlst++;

            if (labelInf.isActiveLabel()) {
                LabelFilter lblfil = new LabelFilter(labelInf.getColor(), labelInf.getFont(), labelInf.getListLabel(), labelInf.getListCoord(), rect);
                lblfil.setAutoDimension(labelInf.isAutoDimension());
                lblfil.setAutoDimKonst(labelInf.getAutoDimKonst());
                lblfil.setOverlapping(labelInf.isOverlapping());
                lblfil.setDuplicated(labelInf.isDuplicated());
                lstgiter[idxlst] = lblfil;
                idxlst++;
                }

            return lstgiter;
            }
        else {
            // For any other iterator type, the result holds a single default LayerFilter in slot 0
            // and no label filter.
            lstgiter[idxlst] = LayerFilter.getLayerFilter();
            idxlst++;
            return lstgiter;
            }
        }

    /**
     * Builds an info filter for the point (x, y) inside box. It returns null when the static
     * iterator is not a double polygon iterator, and that includes float polygon iterators.
     */
    public InfoLayerFilter getInfoLayerFilter(double x, double y, double xs, double ys, double[] box) {
        // Without a transform, box and point are copied as they are. With one, both go through the
        // inverse transform into the scratch arrays, so the caller's box array is left unchanged.
        if (getTransform() == null) {
            boxBuffer[0] = box[0];
            boxBuffer[1] = box[1];
            boxBuffer[2] = box[2];
            boxBuffer[3] = box[3];
            pointBuffer[0] = x;
            pointBuffer[1] = y;
            }
        else {
            getTransform().getInverse().transform(box, 0, boxBuffer, 0, 2);
            pointBuffer[0] = x;
            pointBuffer[1] = y;
            // Transformed in place as a single (x, y) pair.
            getTransform().getInverse().transform(pointBuffer, 0, pointBuffer, 0, 1);
            }

        InfoLayerFilter info = null;
        // Queries with getStaticGeoDataIterator, not getGeoDataIterator, over the box now held in
        // boxBuffer.
        GeoDataIterator iterator = geoData.getStaticGeoDataIterator(boxBuffer);

        if (iterator instanceof IteratorDoubleGeoDataPolygon) {
            InfoQueryFilter qfilter = null;
            InfoScaleFilter sfilter = null;

            if (queryInf.isActiveQuery()) {
                qfilter = InfoQueryFilter.getInfoQueryFilter(
                                ((IteratorDoubleGeoDataPolygon)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            // When an info query filter exists, the info scale filter wraps it; neither info
            // overload takes the graphic describer.
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = InfoScaleFilter.getInfoScaleFilter(((IteratorDoubleGeoDataPolygon)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = InfoScaleFilter.getInfoScaleFilter(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                }

            // Precedence is scale filter, else query filter, else the raw iterator, and each is
            // given the point from pointBuffer.
            if ((info == null) && (sfilter != null))
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, sfilter, pointBuffer[0], pointBuffer[1]);
            if ((info == null) && (qfilter != null))
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, qfilter, pointBuffer[0], pointBuffer[1]);
            if (info == null)
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, (IteratorDoubleGeoDataPolygon)iterator, pointBuffer[0], pointBuffer[1]);
            }

        return info;
        }

    // rethrows any exception from super.clone() unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
        }

    }
