/*
 * Supplies vector geodata for one dataset whose shape, shape-index and attribute files are looked
 * up through a provider using the pair id and parentId. getBounds unions the extents read from
 * every index file and caches the result until releaseCacheData clears it; provider and read
 * failures yield an all-NaN rectangle that is not cached, so the next call retries.
 * getGeoDataIterator picks a point, polyline or polygon iterator from the type of the first index
 * file and hands it the open readers, while the attribute methods wrap each attribute file in a
 * DBFGeoDataAttributes. Failures are logged and answered with null-object placeholders rather than
 * thrown.
 */
package j3.geodata.data.impl;

import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePointReader;
import com.fennovik.geodata.shape.ShapeFilePolyLineReader;
import com.fennovik.geodata.shape.ShapeFilePolygonReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import j3.geodata.data.GeoDataAttributes;
import j3.geodata.data.NullGeoDataAttributes;
import j3.geodata.data.NullGeoDataIterator;
import j3.geodata.data.RealGeoData;
import j3.geodata.data.VectorDataProvider;
import j3.geodata.data.VectorGeoData;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.manage.CacheAccessException;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class RealVectorGeoData implements VectorGeoData, RealGeoData
{
    /**
     * Source of the file arrays; every lookup passes both id and parentId.
     */
    private VectorDataProvider provider = null;

    /**
     * Cached union extent; null means not yet computed or released, and getBounds then recomputes
     * it.
     */
    private Rectangle2D bounds = null;

    private String id = null;

    /**
     * Second half of the lookup key handed with id to each provider call.
     */
    private String parentId = null;

    public RealVectorGeoData(VectorDataProvider dp, String id, String parentId, Rectangle2D bounds)
    {
        this.provider = dp;
        this.id = id;
        this.parentId = parentId;
        this.bounds = bounds;
    }

    /**
     * Leaves bounds null so the extent is read from the index files on the first getBounds call.
     */
    public RealVectorGeoData(VectorDataProvider dp, String id, String parentId)
    {
        this.provider = dp;
        this.id = id;
        this.parentId = parentId;
    }

    /**
     * Yields null rather than a copy of this dataset.
     */
    public Object clone()
    {
        return null;
    }

    /**
     * Overrides Object.finalize with an empty body, and final keeps subclasses from adding cleanup
     * here.
     */
    public final void finalize()
    {
    }

    public synchronized Rectangle2D getBounds()
    {
        if (bounds != null)
        {
            return bounds;
        }

        // Each element is one index file; the dataset extent is the union of their extents.
        File[] files = null;
        try
        {
            files = provider.getShapeIndexFile(id, parentId);
        }
        catch (CacheAccessException cae)
        {
            return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        }
        // Provider errors and a missing list return NaN without setting bounds, so a later call
        // tries again.
        if (files == null)
        {
            return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        }

        // Seeds the minimums with MAX_VALUE and the maximums with -MAX_VALUE so the first file's
        // extent replaces them; for example extents (0,0)-(10,10) and (5,-2)-(20,8) end as box
        // {0,-2,20,10}, giving a rectangle at (0,-2) of width 20 and height 12.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        ShapeIndexFileReader indexReader = null;
        try
        {
            for (int i = 0; i < files.length; i++)
            {
                indexReader = ShapeFile.getShapeIndexFileReader(files[i]);
                Rectangle2D rect = indexReader.getBounds2D();
                // The reader is closed right after reading its extent, since only the bounds are
                // needed here.
                indexReader.close();

                box[0] = Math.min(box[0], rect.getMinX());
                box[1] = Math.min(box[1], rect.getMinY());
                box[2] = Math.max(box[2], rect.getMaxX());
                box[3] = Math.max(box[3], rect.getMaxY());
            }
            // A seed still in place means no file contributed, as with an empty array; that
            // coordinate becomes NaN, and the NaN rectangle is then cached.
            if (box[0] == Double.MAX_VALUE)
                box[0] = Double.NaN;
            if (box[1] == Double.MAX_VALUE)
                box[1] = Double.NaN;
            if (box[2] == -Double.MAX_VALUE)
                box[2] = Double.NaN;
            if (box[3] == -Double.MAX_VALUE)
                box[3] = Double.NaN;
        }
        catch (IOException e)
        {
            Logger.getLogger("j3.geodata.data").log(Priority.WARN, "error opening shape file", e);
            return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        }
        // Converts the corners to origin plus width and height, as Rectangle2D.Double expects.
        bounds = new Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]);
        return bounds;
    }

    /**
     * Queries the provider again on each call; nothing here is cached.
     */
    public GeoDataAttributes[] getGeoDataAttributes()
    {
        GeoDataAttributes[] attributes;
        File[] files = null;
        try
        {
            files = provider.getDBFFile(id, parentId);
            if (files == null)
            {
                // A single placeholder, not an empty array, stands for a missing list; an empty
                // list, however, gives a zero-length array.
                return new GeoDataAttributes[]{new NullGeoDataAttributes()};
            }
            attributes = new DBFGeoDataAttributes[files.length];
            for (int i = 0; i < files.length; i++)
                attributes[i] = new DBFGeoDataAttributes(files[i]);
            return attributes;
        }
        catch (CacheAccessException cae)
        {
            Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN, "error get dbf file from cache", cae);
        }
        catch (IOException ex)
        {
            Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN, "error opening dbf file", ex);
        }
        // Reached only after a logged failure, giving the same one-placeholder answer as a missing
        // list.
        return new GeoDataAttributes[]{new NullGeoDataAttributes()};
    }

    /**
     * Fetches the whole list again and picks one entry, so reading many indexes repeats the
     * provider lookup each time.
     */
    public GeoDataAttributes getGeoDataAttributes(int index)
    {
        File[] files = null;
        try {
            files = provider.getDBFFile(id, parentId);
            // Negative or too-large indexes and a missing list all get a placeholder rather than
            // an exception.
            if (files == null || index < 0 || index >= files.length)
                return new NullGeoDataAttributes();
            return new DBFGeoDataAttributes(files[index]);
        } catch (CacheAccessException cae) {
            Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN, "error get dbf file from cache", cae);
        } catch (IOException ex) {
            Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN, "error opening dbf file", ex);
        }
        return new NullGeoDataAttributes();
    }

    /**
     * Not synchronized, unlike getStaticGeoDataIterator, and it reads no cached field.
     */
    public GeoDataIterator getGeoDataIterator(double[] box)
    {
        File[] shapeFiles = null;
        File[] indexFiles = null;
        try
        {
            shapeFiles = provider.getShapeFile(id, parentId);
            indexFiles = provider.getShapeIndexFile(id, parentId);
        }
        catch (CacheAccessException cae)
        {
            Logger.getLogger("j3.geodata.data.impl")
                    .log(Priority.WARN, "error get shape file from cache", cae);
            return new NullGeoDataIterator();
        }

        // The length check guards the indexReaders[0] access below; an empty shape list is not
        // checked here.
        if (indexFiles == null || shapeFiles == null || indexFiles.length == 0)
        {
            return new NullGeoDataIterator();
        }

        try
        {
            // Every index file is opened before the type is known; the readers then pass to the
            // returned iterator.
            ShapeIndexFileReader[] indexReaders = new ShapeIndexFileReader[indexFiles.length];
            for (int i = 0; i < indexFiles.length; i++)
                indexReaders[i] = ShapeFile.getShapeIndexFileReader(indexFiles[i]);
            // shape types: 1 = point, 3 = polyline, 5 = polygon
            switch (indexReaders[0].getType())
            {
                // Only the first index file's type is read, so all files in the set are treated as
                // that one type.
                case 1:

                    ShapeFilePointReader[] pointReaders = new ShapeFilePointReader[shapeFiles.length];
                    for (int i = 0; i < shapeFiles.length; i++)
                        pointReaders[i] = ShapeFile.getShapeFilePointReader(shapeFiles[i]);
                    // The iterator receives the open readers of both kinds along with the query
                    // box.
                    return new IteratorDoubleGeoDataPointImpl(pointReaders, indexReaders, box);

                case 3:

                    ShapeFilePolyLineReader[] polyLineReaders = new ShapeFilePolyLineReader[shapeFiles.length];
                    for (int i = 0; i < shapeFiles.length; i++)
                        polyLineReaders[i] = ShapeFile.getShapeFilePolyLineReader(shapeFiles[i]);
                    return new IteratorDoubleGeoDataPolylineImpl(polyLineReaders, indexReaders, box);

                case 5:

                    ShapeFilePolygonReader[] polygonReaders = new ShapeFilePolygonReader[shapeFiles.length];
                    for (int i = 0; i < shapeFiles.length; i++)
                        polygonReaders[i] = ShapeFile.getShapeFilePolygonReader(shapeFiles[i]);
                    return new IteratorDoubleGeoDataPolygonImpl(polygonReaders, indexReaders, box);

                default:
                    // An unsupported type leaves no iterator to receive the readers, so they are
                    // closed here before returning the empty iterator.
                    for (int i = 0; i < indexReaders.length; i++)
                        indexReaders[i].close();
                    return new NullGeoDataIterator();
            }
        }
        catch (IOException e)
        {
            // An IOException while opening any reader ends in the empty iterator after logging.
            Logger.getLogger("j3.geodata.data").log(Priority.WARN, "error opening shape file", e);
        }
        return new NullGeoDataIterator();
    }

    /**
     * Same result as getGeoDataIterator; the only difference is holding this object's lock during
     * the call.
     */
    public synchronized GeoDataIterator getStaticGeoDataIterator(double[] box)
    {
        return getGeoDataIterator(box);
    }

    /**
     * Always reports 0 for this class.
     */
    public int getTypeData()
    {
        return 0;
    }

    /**
     * Clears only the extent; file lists are not cached in this class, so nothing else needs
     * dropping.
     */
    public synchronized void releaseCacheData()
    {
        bounds = null;
    }
}
