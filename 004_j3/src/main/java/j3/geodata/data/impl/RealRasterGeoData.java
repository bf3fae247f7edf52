package j3.geodata.data.impl;

import j3.geodata.data.NullRasterGeoDataIterator;
import j3.geodata.data.RasterDataProvider;
import j3.geodata.data.RasterGeoData;
import j3.geodata.data.RealGeoData;
import j3.geodata.data.TfwFile;
import j3.geodata.iterators.RasterGeoDataIterator;
import j3.geodata.manage.CacheAccessException;

import java.awt.geom.Rectangle2D;

/**
 * Raster dataset backed by a provider's tfw tile list. Bounds and the tile list are cached until
 * releaseCacheData() clears them.
 */
public class RealRasterGeoData implements RasterGeoData, RealGeoData
{
    /** the data provider for obtaining data from external storage. */
    private RasterDataProvider provider = null;
    
    /** the 'home' bounds of this dataset. */
    private Rectangle2D bounds = null;
    
    /** the unique identifier for this dataset. */
    private String id = null;
    
    /** a cache of known image tile sets. */
    private TfwFile[] tfwFiles = null;
    
    /**
     * instantiate an instance of this class.
     * @param dp the data provider for obtaining the binary data.
     * @param id the unique identifier for this dataset.
     * @param bounds the home bounds for this dataset.
     */
    public RealRasterGeoData(RasterDataProvider dp, String id,
                             Rectangle2D bounds)
    {
        this.provider = dp;
        this.id = id;
        this.bounds = bounds;
    }
    
    /**
     * instantiate an instance of this class.  this version does NOT include
     * the bounds initialization and leaves that calculation to the time
     * when bounds are first requested.
     * @param dp the data provider for obtaining the binary data.
     * @param id the unique identifier for this dataset.
     */
    public RealRasterGeoData(RasterDataProvider dp, String id)
    {
        // Bounds stay null here, so the first getBounds() computes them from the tile list.
        this.provider = dp;
        this.id = id;
    }
    
    /**
     * clone this object.
     * @return <b>null</b> since it's not supported.
     */
    public Object clone()
    {
        // Callers must handle a null clone.
        return null;
    }
    
    /**
     *  obtain the bounds for this set of data files.  this method searches
     *  on all available tfw file descriptors.  the definition of bounds is
     *  that rectangle that defines the bounding rectangle for all tfw-defined
     *  tiles.
     *  @return the bounding rectangle for this data object.
     */
    public synchronized Rectangle2D getBounds()
    {
        // A cached value, whether passed to the constructor or computed earlier, is returned
        // without asking the provider again.
        if (bounds != null)
        {
            return bounds;
        }
        
        if (tfwFiles == null)
        {
            try
            {
                tfwFiles = provider.getTfwList(id);
            }
            catch (CacheAccessException e)
            {
                // This NaN rectangle is not cached, so the next call tries the provider again.
                return new Rectangle2D.Double(Double.NaN, Double.NaN,
                                              Double.NaN, Double.NaN);
            }
        }
        if (tfwFiles == null)
        {
            return new Rectangle2D.Double(Double.NaN, Double.NaN,
                                          Double.NaN, Double.NaN);
        }
        // The sentinels start inverted so the first tile always replaces them. Example: tiles
        // (0,0)-(10,10) and (5,-2)-(20,8) give a box of (0,-2)-(20,10), width 20 and height 12.
        double[] box = new double[] {Double.MAX_VALUE, Double.MAX_VALUE,
                                     -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < tfwFiles.length; ++i)
        {
            Rectangle2D rect = tfwFiles[i].getBounds();
            
            box[0] = Math.min(box[0], rect.getMinX());
            box[1] = Math.min(box[1], rect.getMinY());
            box[2] = Math.max(box[2], rect.getMaxX());
            box[3] = Math.max(box[3], rect.getMaxY());
        }
        // An empty tile list leaves the sentinels untouched. They become NaN, and unlike the
        // failure path that NaN rectangle is cached.
        if (box[0] == Double.MAX_VALUE)
        {
            box[0] = Double.NaN;
        }
        if (box[1] == Double.MAX_VALUE)
        {
            box[1] = Double.NaN;
        }
        if (box[2] == -Double.MAX_VALUE)
        {
            box[2] = Double.NaN;
        }
        if (box[3] == -Double.MAX_VALUE)
        {
            box[3] = Double.NaN;
        }
        
        bounds = new Rectangle2D.Double(box[0], box[1],
                                        box[2] - box[0], box[3] - box[1]);
        
        return bounds;
    }
    
    /**
     * obtain an iterator for traversing the data elements of this dataset.
     * @param box a bounding box that describes the region that should be
     * the focus of the iterator.
     * @return a traversal iterator.  if the images are known, then these are
     * passed to the new iterator.
     */
    public synchronized RasterGeoDataIterator getRasterGeoDataIterator(double[] box)
    {
        // Reuses the tile list that getBounds() or an earlier call loaded.
        if (tfwFiles != null)
        {
            return new RasterGeoDataIteratorImpl(id, tfwFiles, provider, box);
        }
        
        try
        {
            tfwFiles = provider.getTfwList(id);
        }
        catch (CacheAccessException e)
        {
            // tfwFiles stays null, so a later call retries the provider.
            return new NullRasterGeoDataIterator();
        }
        
        if (tfwFiles == null)
        {
            return new NullRasterGeoDataIterator();
        }
        return new RasterGeoDataIteratorImpl(id, tfwFiles, provider, box);
    }
    
    /**
     * force current data caches to be released.
     */
    public synchronized void releaseCacheData()
    {
        // This also drops bounds given to the constructor. Later bounds come from the tile list.
        bounds = null;
        tfwFiles = null;
    }
}
