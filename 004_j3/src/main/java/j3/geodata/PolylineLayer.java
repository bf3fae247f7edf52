/*
 * Builds the chains of iterators and filters that a polyline layer hands out for a rectangle or a
 * picked location, using VectorLayer's geoData, query settings, scale settings and label settings.
 * Each method asks geoData for an iterator and checks for double or float polylines. It wraps that
 * iterator in a query filter when a query is active, then in a scale filter when scale data is
 * set, and uses the outermost wrapper. getGeoIterator packs up to three drawing and label filters
 * into an array. getInfoLayerFilter reuses one box buffer and passes the raw location values,
 * together with the transform, to InfoLayerFilter.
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
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;

import java.awt.geom.Rectangle2D;

/**
 * Layer for polyline data.
 */
public class PolylineLayer extends VectorLayer {

    /**
     * Scratch array of four values reused by each getInfoLayerFilter call for the box handed to
     * getStaticGeoDataIterator; it is overwritten every time.
     */
    private double[] boxBuffer = null;
    /**
     * Forwarded unchanged as the first argument of every InfoLayerFilter.getInfoLayerFilterDouble
     * call; it defaults to true.
     */
    private boolean stat = true;
    
    /**
     * Creates new layer for polyline data.
     * @param gData geographic data
     */
    public PolylineLayer(VectorGeoData gData, boolean stat) {
        super(gData);
        // Allocated once here and reused; getInfoLayerFilter writes into it without a null check.
        boxBuffer = new double[4];
        this.stat = stat;
        }

    /**
     * Creates new layer for polyline data.
     * @param gData geographic data
     */
    public PolylineLayer(VectorGeoData gData) {
        // Same as the two-argument constructor with stat set to true.
        super(gData);
        boxBuffer = new double[4];
        stat = true;
        }

    /**
     * Chains implicitly to VectorLayer's no-argument constructor and leaves boxBuffer null.
     */
    protected PolylineLayer(boolean stat) {
        this.stat = stat;
        }

    protected PolylineLayer() {
        stat = true;
        }

    @Override
    public Object clone() {
        try {
            PolylineLayer obj = (PolylineLayer)super.clone();
            // The box buffer is copied so that a clone and the original each own one, and a
            // clone's getInfoLayerFilter calls never overwrite the original's box. The null check
            // covers the protected constructors.
            if (boxBuffer != null)
                obj.boxBuffer = (double[])boxBuffer.clone();
            return obj;
            }
        catch (Throwable e) {
            // The throw keyword only lets the compiler see that this branch ends; sneakyThrow
            // never returns normally.
            throw sneakyThrow(e);
            }
        }

    @Override
    protected GeoDataIterator getGeoDataIterator(Rectangle2D bounds) {
        // Bounds are used untransformed, laid out as minX, minY, maxX, maxY.
        double[] rect = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        GeoDataIterator iterator = geoData.getGeoDataIterator(rect);

        // The query filter comes first and the scale filter wraps it. An iterator that is neither
        // a double nor a float polyline iterator becomes a NullGeoDataIterator.
        if (iterator instanceof IteratorDoubleGeoDataPolyline) {
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorDoubleGeoDataPolyline)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorDoubleGeoDataPolyline)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // Example: with scaleDP set and no active query, this returns the scale filter
            // wrapping the raw iterator.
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
        else if (iterator instanceof IteratorFloatGeoDataPolyline) {
            // Float counterpart of the branch above.
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorFloatGeoDataPolyline)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorFloatGeoDataPolyline)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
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
        // Slots are filled in order: the background layer (query show type 0 only), the main
        // layer, then the label filter. For example, an active query of another show type with
        // labels on gives [main, label, null].
        int idxlst = 0;
        GeoIterator[] lstgiter = new GeoIterator[3];
        double[] rect = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        
        if (getTransform() != null) {
            // Both corners of rect are mapped in place through the inverse layer transform; the
            // same rect then bounds the label filter.
            getTransform().getInverse().transform(rect, 0, rect, 0, 2);
            }        
        
        GeoDataIterator iterator = geoData.getGeoDataIterator(rect);

        if (iterator instanceof IteratorDoubleGeoDataPolyline) {
            GeoIterator giter = null;
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorDoubleGeoDataPolyline)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorDoubleGeoDataPolyline)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // show type 0: the whole unfiltered layer is added beneath the query result
            if (queryInf.isActiveQuery() && (queryInf.getTypeShow() == 0)) {
                // A fresh iterator is taken from geoData for the background, separate from the one
                // the query filter already wraps; when scale-filtered, it gets no graphic
                // describer.
                if (scaleDP != null) {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterDouble(ScaleFilterGeoData.getScaleFilterGeoData(
                                (IteratorDoubleGeoDataPolyline)geoData.getGeoDataIterator(rect), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
                    }
                else {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPolyline)geoData.getGeoDataIterator(rect), getGraphicDescriber());
                    }
                idxlst++;
                }
            
            // The outermost wrapper becomes the main layer; the scale-filter form takes no graphic
            // describer.
            if (sfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(sfilter);
                }
            else if (qfilter != null) {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(qfilter, getGraphicDescriber());
                }
            else {
                lstgiter[idxlst] = LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPolyline)iterator, getGraphicDescriber());
                }
            idxlst++;

            // Label settings are copied onto a new LabelFilter on every call, using the
            // transformed rect.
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
        else if (iterator instanceof IteratorFloatGeoDataPolyline) {
            // Float counterpart, using getLayerFilterFloat.
            GeoIterator giter = null;
            QueryFilterGeoData qfilter = null;
            ScaleFilterGeoData sfilter = null;
  
            if (queryInf.isActiveQuery()) {
                qfilter = QueryFilterGeoData.getQueryFilterGeoData(
                                ((IteratorFloatGeoDataPolyline)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(((IteratorFloatGeoDataPolyline)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
                }
            
            // show type 0: the whole unfiltered layer is added beneath the query result
            if (queryInf.isActiveQuery() && (queryInf.getTypeShow() == 0)) {
                if (scaleDP != null) {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterFloat(ScaleFilterGeoData.getScaleFilterGeoData(
                                (IteratorFloatGeoDataPolyline)geoData.getGeoDataIterator(rect), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
                    }
                else {
                    lstgiter[idxlst] = 
                        LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPolyline)geoData.getGeoDataIterator(rect), getGraphicDescriber());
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
                lstgiter[idxlst] = LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPolyline)iterator, getGraphicDescriber());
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
            // Any other iterator type gives a single default LayerFilter and no label filter.
            lstgiter[idxlst] = LayerFilter.getLayerFilter();
            idxlst++;
            return lstgiter;
            }
        }

    /**
     * Builds an info filter for a picked location. Only the box is inverse-transformed here; x, y,
     * xs and ys go to InfoLayerFilter untouched, along with the transform itself. Returns null
     * unless the static iterator is a double polyline iterator.
     */
    public InfoLayerFilter getInfoLayerFilter(double x, double y, double xs, double ys, double[] box) {
        // Without a transform, the box is copied as it is. With one, both corners go through the
        // inverse transform into boxBuffer, so the caller's box array is left unchanged.
        if (getTransform() == null) {
            boxBuffer[0] = box[0];
            boxBuffer[1] = box[1];
            boxBuffer[2] = box[2];
            boxBuffer[3] = box[3];
            }
        else {
            getTransform().getInverse().transform(box, 0, boxBuffer, 0, 2);
            }

        InfoLayerFilter info = null;
        // Static iterator over the box held in boxBuffer.
        GeoDataIterator iterator = geoData.getStaticGeoDataIterator(boxBuffer);

        if (iterator instanceof IteratorDoubleGeoDataPolyline) {
            InfoQueryFilter qfilter = null;
            InfoScaleFilter sfilter = null;

            if (queryInf.isActiveQuery()) {
                qfilter = InfoQueryFilter.getInfoQueryFilter(
                                ((IteratorDoubleGeoDataPolyline)iterator), queryInf.getIndexs(), queryInf.getTypeShow());
                }
            // When an info query filter exists, the info scale filter wraps it; neither info
            // overload takes the graphic describer.
            if (scaleDP != null) {
                if (qfilter == null)
                    sfilter = InfoScaleFilter.getInfoScaleFilter(((IteratorDoubleGeoDataPolyline)iterator), scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                else
                    sfilter = InfoScaleFilter.getInfoScaleFilter(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
                }

            // Precedence is scale filter, else query filter, else the raw iterator.
            if ((info == null) && (sfilter != null))
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, sfilter, getTransform(), x, y, xs, ys);
            if ((info == null) && (qfilter != null))
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, qfilter, getTransform(), x, y, xs, ys);
            if (info == null)
                info = InfoLayerFilter.getInfoLayerFilterDouble(stat, (IteratorDoubleGeoDataPolyline)iterator, getTransform(), x, y, xs, ys);
            }

        return info;
        }

    // rethrows any exception from super.clone() unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
        }

    }
