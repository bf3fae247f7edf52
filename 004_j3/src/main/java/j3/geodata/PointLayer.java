/*
 * Builds the iterator chains that draw, label and hit-test a point layer. Each entry point asks
 * the layer's geodata for the points inside a box. It then branches on whether the returned
 * iterator holds double or float points. It wraps that iterator in a query filter when a query is
 * active, and in a scale filter when scale data is set, with scale chained over query when both
 * apply. getGeoIterator turns the result into an ordered array of layer and label filters for
 * drawing, while getInfoLayerFilter builds an info filter for a position, writing into a
 * per-instance box buffer that clone copies.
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
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.util.rendering.GraphicDescriberPoint;

import java.awt.geom.Rectangle2D;

public class PointLayer extends VectorLayer {
	
	/**
	 * Four-slot buffer (minX, minY, maxX, maxY) that getInfoLayerFilter overwrites on each call;
	 * only the two public constructors allocate it, the protected ones leave it null.
	 */
	private double[] transformedBox = null;
	/**
	 * Passed unchanged as the first argument of every info filter this layer builds; true unless a
	 * constructor is given false.
	 */
	private boolean stat = true;
	
	public PointLayer(VectorGeoData gData, boolean stat) {
		super(gData);
		transformedBox = new double[4];
		this.stat = stat;
	}

	public PointLayer(VectorGeoData gData) {
		super(gData);
		transformedBox = new double[4];
		stat = true;
	}
	
	protected PointLayer(boolean stat) {
		super();
		this.stat = stat;
	}
	
	protected PointLayer() {
		super();
		stat = true;
	}
	
	/**
	 * Copies the box buffer so a clone and its source never write into the same array; any failure
	 * from super.clone is rethrown as it is rather than wrapped.
	 */
	public Object clone() {
	    try {
			PointLayer obj = (PointLayer)super.clone();
			if (transformedBox != null) {
				obj.transformedBox = (double[])transformedBox.clone();
			}
			return obj;
	    }
	    catch( Throwable ex ) {
	    	throw rethrow(ex);
	    }
	}
	
	/**
	 * Uses the bounds as given, with no inverse transform, and returns the outermost filter built:
	 * scale if present, else query, else the raw iterator; iterators that are neither point type
	 * give an empty iterator.
	 */
	protected GeoDataIterator getGeoDataIterator(Rectangle2D bounds) {
		// This ordering lets the array be read as two (x, y) corner points.
		double[] box = new double[]{bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
		GeoDataIterator iterator = geoData.getGeoDataIterator(box); 
		if (iterator instanceof IteratorDoubleGeoDataPoint) {
			QueryFilterGeoData qfilter = null;
			ScaleFilterGeoData sfilter = null;
			if (queryInf.isActiveQuery())
				qfilter = QueryFilterGeoData.getQueryFilterGeoData((IteratorDoubleGeoDataPoint)iterator, queryInf.getIndexs(), queryInf.getTypeShow());
			if (scaleDP != null) {
				if (qfilter == null) {					
					// Without a query the scale filter reads the raw iterator; with one it wraps
					// the query filter, so scaling applies on top of the query's output.
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData((IteratorDoubleGeoDataPoint)iterator, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				} else {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
				}
			} 
			if (sfilter != null) {
				return sfilter;
			} else if (qfilter != null) {
				return qfilter;
			} else {
				return iterator;
			}
		} else if (iterator instanceof IteratorFloatGeoDataPoint) { 
			QueryFilterGeoData qfilter = null;
			ScaleFilterGeoData sfilter = null;
			if (queryInf.isActiveQuery())
				qfilter = QueryFilterGeoData.getQueryFilterGeoData((IteratorFloatGeoDataPoint)iterator, queryInf.getIndexs(), queryInf.getTypeShow());
			if (scaleDP != null) {
				if (qfilter == null) {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData((IteratorFloatGeoDataPoint)iterator, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				} else {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
				}
			}
			if (sfilter != null) {
				return sfilter;
			} else if (qfilter != null) {
				return qfilter;
			} else {
				return iterator;
			}
		} else {
			return new NullGeoDataIterator();
		}
	}	

	/**
	 * Fills up to three slots in draw order and leaves unused slots null. Example: active query
	 * with show type 0, scale data and labels on gives [scaled full layer, scaled query layer,
	 * labels]; no query and no labels gives [plain layer, null, null].
	 */
	public GeoIterator[]  getGeoIterator(Rectangle2D bounds) {	
		
		int idxlst = 0;
		GeoIterator[] lstgiter = new GeoIterator[3];
		double[] box = new double[]{bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
		// Maps both corners back through the inverse of the layer transform so the box is in the
		// data's own coordinates; the count 2 means two points, i.e. four doubles.
		if (getTransform() != null)
			getTransform().getInverse().transform(box, 0, box, 0, 2);
		GeoDataIterator iterator = geoData.getGeoDataIterator(box); 
		if (iterator instanceof IteratorDoubleGeoDataPoint) {
			QueryFilterGeoData qfilter = null;
			ScaleFilterGeoData sfilter = null;
			if (queryInf.isActiveQuery())
				qfilter = QueryFilterGeoData.getQueryFilterGeoData((IteratorDoubleGeoDataPoint)iterator, queryInf.getIndexs(), queryInf.getTypeShow());
			if (scaleDP != null) {
				if (qfilter == null) {					
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData((IteratorDoubleGeoDataPoint)iterator, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				} else {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
				}
			} 
			
			// With show type 0 the whole layer is drawn first and the query result after it; a
			// second iterator is requested for that full layer rather than reusing the one the
			// query filter wraps.
			if ((queryInf.isActiveQuery()) && (queryInf.getTypeShow() == 0)) {
				if (scaleDP != null) {
					lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(ScaleFilterGeoData.getScaleFilterGeoData((IteratorDoubleGeoDataPoint)geoData.getGeoDataIterator(box), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
				} else {
					lstgiter[idxlst] = LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPoint)geoData.getGeoDataIterator(box), getGraphicDescriber());
				}
				idxlst++;
			}
			if (sfilter != null) {
				// Only the outermost filter is added, because it already wraps the inner ones.
				lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(sfilter);
			} else if (qfilter != null) {
				lstgiter[idxlst] = LayerFilter.getLayerFilterDouble(qfilter, getGraphicDescriber());
			} else {
				lstgiter[idxlst] = LayerFilter.getLayerFilterDouble((IteratorDoubleGeoDataPoint)iterator, getGraphicDescriber());
			}
			idxlst++;
			if (labelInf.isActiveLabel()) {
				// The label filter gets the same inverse-transformed box as the point query.
				LabelFilter lblfil = new LabelFilter(labelInf.getColor(), labelInf.getFont(), labelInf.getListLabel(), labelInf.getListCoord(), box);
				// Labels are offset by half the icon height rounded up, e.g. height 15 gives
				// ceil(7.5) = 8; the cast fails with ClassCastException unless the describer is a
				// GraphicDescriberPoint.
				lblfil.setYOffset((int)Math.ceil(((GraphicDescriberPoint)getGraphicDescriber()).getVectorialIcon().getHeight() / 2.0));
				lblfil.setAutoDimension(labelInf.isAutoDimension());
				lblfil.setAutoDimKonst(labelInf.getAutoDimKonst());
				lblfil.setOverlapping(labelInf.isOverlapping());
				lblfil.setDuplicated(labelInf.isDuplicated());
				lstgiter[idxlst] = lblfil;
				idxlst++;
			}
			return lstgiter;
		} else if (iterator instanceof IteratorFloatGeoDataPoint) { 
			QueryFilterGeoData qfilter = null;
			ScaleFilterGeoData sfilter = null;
			if (queryInf.isActiveQuery())
				qfilter = QueryFilterGeoData.getQueryFilterGeoData((IteratorFloatGeoDataPoint)iterator, queryInf.getIndexs(), queryInf.getTypeShow());
			if (scaleDP != null) {
				if (qfilter == null) {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData((IteratorFloatGeoDataPoint)iterator, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				} else {
					sfilter = ScaleFilterGeoData.getScaleFilterGeoData(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale(), getGraphicDescriber());
				}
			}

			// Same layering as the double branch: full layer first, then the filtered result, then
			// labels.
			if ((queryInf.isActiveQuery()) && (queryInf.getTypeShow() == 0)) {
				if (scaleDP != null) {
					lstgiter[idxlst] = LayerFilter.getLayerFilterFloat(ScaleFilterGeoData.getScaleFilterGeoData((IteratorFloatGeoDataPoint)geoData.getGeoDataIterator(box), scaleDP.getOriginalData(), scaleDP.getCurrentScale()));
				} else {
					lstgiter[idxlst] = LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPoint)geoData.getGeoDataIterator(box), getGraphicDescriber());
				}
				idxlst++;
			}
			if (sfilter != null) {
				lstgiter[idxlst] = LayerFilter.getLayerFilterFloat(sfilter);
			} else if (qfilter != null) {
				lstgiter[idxlst] = LayerFilter.getLayerFilterFloat(qfilter, getGraphicDescriber());
			} else {
				lstgiter[idxlst] = LayerFilter.getLayerFilterFloat((IteratorFloatGeoDataPoint)iterator, getGraphicDescriber());
			}
			idxlst++;
			if (labelInf.isActiveLabel()) {
				LabelFilter lblfil = new LabelFilter(labelInf.getColor(), labelInf.getFont(), labelInf.getListLabel(), labelInf.getListCoord(), box);
				lblfil.setYOffset((int)Math.ceil(((GraphicDescriberPoint)getGraphicDescriber()).getVectorialIcon().getHeight() / 2.0));
				lblfil.setAutoDimension(labelInf.isAutoDimension());
				lblfil.setAutoDimKonst(labelInf.getAutoDimKonst());
				lblfil.setOverlapping(labelInf.isOverlapping());
				lblfil.setDuplicated(labelInf.isDuplicated());
				lstgiter[idxlst] = lblfil;
				idxlst++;
			}
			return lstgiter;
		} else {
			// Other iterator types still yield one plain layer filter, followed by two nulls.
			lstgiter[idxlst] = LayerFilter.getLayerFilter();
			idxlst++;
			return lstgiter;
		}
	}
	
	/**
	 * Builds the info filter for the given x, y, xs, ys and box from the static iterator rather
	 * than the drawing one; only double-precision point data produces a filter, and float or other
	 * iterators make it return null.
	 */
	public InfoLayerFilter getInfoLayerFilter(double x, double y, double xs, double ys, double[] box) {
		// Without a transform the box is copied as is into the shared buffer; with one, its two
		// corners are inverse-mapped into it.
		if (getTransform() == null) {
			transformedBox[0] = box[0];
			transformedBox[1] = box[1];
			transformedBox[2] = box[2];
			transformedBox[3] = box[3];
		} else {
			getTransform().getInverse().transform(box, 0, transformedBox, 0, 2);
		}
		InfoLayerFilter info = null;
		GeoDataIterator iterator = geoData.getStaticGeoDataIterator(transformedBox); 
		if (iterator instanceof IteratorDoubleGeoDataPoint) {
			InfoQueryFilter qfilter = null;
			InfoScaleFilter sfilter = null;
			if (queryInf.isActiveQuery())
				qfilter = InfoQueryFilter.getInfoQueryFilter((IteratorDoubleGeoDataPoint)iterator, queryInf.getIndexs(), queryInf.getTypeShow());
			if (scaleDP != null) {
				if (qfilter == null) {					
					sfilter = InfoScaleFilter.getInfoScaleFilter((IteratorDoubleGeoDataPoint)iterator, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				} else {
					// The info scale filter wraps the info query filter when both apply, matching
					// the drawing chain.
					sfilter = InfoScaleFilter.getInfoScaleFilter(qfilter, scaleDP.getOriginalData(), scaleDP.getCurrentScale());
				}
			} 
			
			// Precedence is scale filter, then query filter, then the raw iterator; each choice
			// also gets the layer transform and the point icon, which needs a point graphic
			// describer.
			if (info == null) {
				if (sfilter != null) {
					info = InfoLayerFilter.getInfoLayerFilterDouble(stat, sfilter, getTransform(), x, y, xs, ys, ((GraphicDescriberPoint)getGraphicDescriber()).getVectorialIcon());
				}
			}
			if (info == null) {
				if (qfilter != null) {
					info = InfoLayerFilter.getInfoLayerFilterDouble(stat, qfilter, getTransform(), x, y, xs, ys, ((GraphicDescriberPoint)getGraphicDescriber()).getVectorialIcon());
				}
			}
			if (info == null) {
				info = InfoLayerFilter.getInfoLayerFilterDouble(stat, (IteratorDoubleGeoDataPoint)iterator, getTransform(), x, y, xs, ys, ((GraphicDescriberPoint)getGraphicDescriber()).getVectorialIcon());
			}
		}
		return info;
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
