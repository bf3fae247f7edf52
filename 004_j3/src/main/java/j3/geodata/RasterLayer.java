package j3.geodata;

import j3.geodata.data.RasterGeoData;
import j3.geodata.data.TfwFile;
import j3.geodata.data.impl.LocalRasterGeoData;
import j3.geodata.filter.layer.LayerFilter;
import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.RasterGeoDataIterator;
import j3.system.SystemProperties;
import j3.util.BorderedLayer;
import j3.util.LayerPersister;
import j3.util.LegendItem;
import j3.util.TransparencyLayer;
import j3.util.rendering.GraphicDescriber;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

/**
 * This class is the raster layer.
 * 
 */
public class RasterLayer extends GeoLayer implements BorderedLayer, TransparencyLayer {

  /**
   * Legend entry with no graphic describer. Its id, name and drawable flag are read from the
   * enclosing layer on every call.
   */
  private class RasterLegendLayer implements LegendItem {
    private final RasterLayer owner = RasterLayer.this;

    public GraphicDescriber getDefaultGraphicDescriber() {
      return null;
    }

    public Enumeration getGraphicDescriberElementIterator() {
      return null;
    }

    public String getItemId() {
      return owner.getId();
    }

    public String getLayerName() {
      return owner.getLabel();
    }

    public boolean isDrawable() {
      return owner.isDrawable();
    }
  }

	private boolean bordered = true;
	private RasterGeoData geoData;
	/**
	 * Scratch buffers that getGeoIterator and getSimpleGeoInfo overwrite on every call. Their
	 * previous contents have no meaning.
	 */
	private double[] box = null;
	private double[] point = null;
	private boolean transparent = false;


	/**
	 * This is the value-constructor of RasterLayer object.
	 * 
	 * @param gData
	 * 				Specifies the raster geodata of the layer.
	 */
	public RasterLayer(RasterGeoData gData) {
		super();

		geoData = gData;
		box = new double[4];
		point = new double[2];
		bordered = true;
	}

	/* (non-Javadoc)
	 * @see j3.util.BorderedLayer#isBordered()
	 */
	public boolean isBordered() {
		return bordered;
	}

	/* (non-Javadoc)
	 * @see j3.geodata.GeoLayer#clone()
	 */
	public Object clone() {
		try {
			RasterLayer obj = (RasterLayer) super.clone();
			// geoData and box are copied so the clone does not share them with this layer.
			obj.geoData = (RasterGeoData)geoData.clone();
			obj.box = (double[])box.clone();
			return obj;
		} catch (Throwable thrown) {
			// Rethrows any failure as it is, including checked exceptions, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * This method returns the bounds of the geodata with the layer transform applied.
	 * 
	 */
	public Rectangle2D getBounds() {
		// Check if there is a transform.
		if (getTransform() == null) {
			return geoData.getBounds();
		} else {
			Rectangle2D rect = geoData.getBounds();
			// This local array hides the field. The transform treats it as two points, the min and
			// max corners. Example: a scale of 2 maps (0,0,10,5) to (0,0,20,10), which gives width
			// 20 and height 10.
			double[] box = {rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY()};

			// Apply the tranform to the real world object.
			getTransform().transform(box, 0, box, 0, 2);

			return new Rectangle2D.Double(Math.min(box[0], box[2]), Math.min(box[1], box[3]),
					Math.abs(box[2] - box[0]), Math.abs(box[3] - box[1]));
		}
	}


	/**
	 * Raster layers return no complete info.
	 */
	public CompleteGeoInfo getCompleteGeoInfo(double x, double y, double xs, double ys, double[] box) {
		return null;
	}

	/**
	 * bounds is given in real-world coordinates. It is mapped through the inverse transform into
	 * the layer's file coordinates before the geodata is queried.
	 */
	public GeoIterator[] getGeoIterator(Rectangle2D bounds) {

		// Translate the bounds to RasterLayer scale
		// that is the original scale (in the file).
		this.box[0] = bounds.getMinX();
		this.box[1] = bounds.getMinY();
		this.box[2] = bounds.getMaxX();
		this.box[3] = bounds.getMaxY();

		// Check if there is a transform.
		if (getTransform() != null) {

			// Transform from real world coordinates to world layer
			// coordinates.
			getTransform().getInverse().transform(this.box, 0, this.box, 0, 2);
		}

		RasterGeoDataIterator iterator = geoData.getRasterGeoDataIterator(this.box);
		// A single-element array holding the iterator wrapped with the current border and
		// transparency flags.
		GeoIterator[] list = { LayerFilter.getLayerFilter(iterator, bordered, transparent)}; 
		return  list;
	}

	/**
	 * Raster layers provide no services information.
	 * 
	 * @param x
	 * 			The x real coordinate where the mouse is
	 * @param y
	 * 			The y real coordinate where the mouse is
	 * @param xs
	 * 			The x screen coordinate where the mouse is
	 * @param ys
	 * 			The y screen coordinate where the mouse is
	 * @param box
	 * 			The area where the user is searching
	 * @return ServicesGeoInfo
	 * 			Always null
	 */
	public ServicesGeoInfo getServicesGeoInfo(double x, double y,
								 double xs, double ys, double[] box) {

		return null;
	}

	
	/**
	 * Gets the information of the raster image located under the given point.
	 * 
	 * @param x
	 * 			The x real coordinate where the mouse is
	 * @param y
	 * 			The y real coordinate where the mouse is
	 * @param xs
	 * 			The x screen coordinate where the mouse is
	 * @param ys
	 * 			The y screen coordinate where the mouse is
	 * @param box
	 * 			The area where the user is searching
	 * @return SimpleGeoInfo
	 * 			Object with the image info, 
	 * 			  null if no data found
	 */
	public SimpleGeoInfo getSimpleGeoInfo(double x, double y,
								 double xs, double ys, double[] box) {
		// Translate the bounds and the used point to RasterLayer scale
		// that is the original scale (in the file).
		// Check if there is a transform.
		if (getTransform() != null) {
			// Transform from real world coordinates to world layer
			// coordinates.
			getTransform().getInverse().transform(box, 0, this.box, 0, 2);
			// The caller's box is read, never written. Both the box and the point are moved into
			// file coordinates in this.box and point.
			point[0] = x;
			point[1] = y;
			getTransform().getInverse().transform(point, 0, point, 0, 1);
		} else {
			this.box[0] = box[0];
			this.box[1] = box[1];
			this.box[2] = box[2];
			this.box[3] = box[3];
			
			point[0] = x;
			point[1] = y;
		}
		
		TfwFile tfw = null;

	    RasterGeoDataIterator iterator = geoData.getRasterGeoDataIterator(this.box);

	    while (!iterator.isDone()) {

	      tfw = iterator.currentTfw();
	      // The first TFW whose bounds contain the point wins, and the edges count as inside.
	      if (   point[0] >= tfw.getBounds().getMinX()
	    	  && point[0] <= tfw.getBounds().getMaxX()
	    	  && point[1] >= tfw.getBounds().getMinY()
	    	  && point[1] <= tfw.getBounds().getMaxY()) {

		        DefaultSimpleInfo info = new DefaultSimpleInfo();
		        
		        // TODO Improve description refering to tfw file.
		        info.setLabel(SystemProperties.getSystemResourceBundle().getString("j3.geodata.labelrasterimage"));
		        info.setInfo(tfw.getTfwFile().getName());

		        // Release the iterator.
		        iterator.dispose();

		        // Return the info.
		        return info;
	      }
	      // The iterator is disposed on both the match path and the no-match path.
	      iterator.next();
	    }

	    // Release the iterator.
	    iterator.dispose();

		
		return null;
	}


	public boolean isBorderable() {
		return true;
	}

	public boolean isTransparentable() {
		return true;
	}

	public void setBordered(boolean bord) {
		bordered = bord;
	}


	/**
	 * This method sets the raster geo data of the layer.
	 * 
	 * @param gData
	 * 				the raster geo data to set
	 */
	public void setGeoData(RasterGeoData gData) {
		geoData = gData;
	}


	/* (non-Javadoc)
	 * @see j3.util.TransparencyLayer#setTransparent(boolean)
	 */
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	/* (non-Javadoc)
	 * @see j3.util.TransparencyLayer#isTransparent()
	 */
	public boolean isTransparent() {
		return transparent;
	}

	public LegendItem[] getLegendItem() {
		LegendItem lli[]={new RasterLegendLayer()};
		return lli;
	}

	public LayerPersister getPersister() {
		// Local raster geodata gets its own persister. Every other kind uses the generic v11
		// persister.
		if(geoData instanceof LocalRasterGeoData)
			return new LocalRasterLayerPersister_v11(this);
		return new RasterLayerPersister_v11(this);
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Thanks to the unchecked cast and erasure, any Throwable passes through. The
		// RuntimeException return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
