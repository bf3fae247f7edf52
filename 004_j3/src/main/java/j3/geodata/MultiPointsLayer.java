/*
 * Yields nothing to draw or query: every bounds request gets an empty data iterator, the drawing
 * list holds only one plain filter from LayerFilter.getLayerFilter(), and info lookups return null
 * for any position or box.
 */
package j3.geodata;

import j3.geodata.data.NullGeoDataIterator;
import j3.geodata.data.VectorGeoData;
import j3.geodata.filter.layer.InfoLayerFilter;
import j3.geodata.filter.layer.LayerFilter;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.GeoIterator;

import java.awt.geom.Rectangle2D;

public class MultiPointsLayer extends VectorLayer {
	
	public MultiPointsLayer(VectorGeoData gData) {
		super(gData);
	}
	
	protected MultiPointsLayer() {
		super();
	}
	
	protected GeoDataIterator getGeoDataIterator(Rectangle2D bounds) {
		return new NullGeoDataIterator();
	}	

	public GeoIterator[]  getGeoIterator(Rectangle2D bounds) {	
		GeoIterator[] list = { LayerFilter.getLayerFilter() };
		return list;
	}
	
	
	
	public InfoLayerFilter getInfoLayerFilter(double x, double y, double xs, double ys, double[] box) {
		return null;
	}

}
