package j3.geodata.data.impl;

import j3.geodata.data.RasterDataProvider;
import j3.geodata.data.TfwFile;
import j3.geodata.iterators.RasterGeoDataIterator;
import j3.geodata.manage.CacheAccessException;

import java.util.NoSuchElementException;

import javax.media.jai.PlanarImage;

/**
 * Implements a {@link RasterGeoDataIterator RasterGeoDataIterator }
 *
 */
public final class RasterGeoDataIteratorImpl implements RasterGeoDataIterator
{
    /** RasterDataProvider que entrega las imagenes
     *
     */
    private RasterDataProvider provider = null;

    /**
     * Identificador que se pasa al RasterDataProvider al pedir una imagen
     */
    private String id=null;

    /**
     * tfws collection of {@link j3.geodata.data.TfwFile TfwFile } containing
     * data position of each image
     */
    private TfwFile[] tfws = null;

    /**
     * boolean attribute to find out whether the iteration is over
     */
    private boolean done = false;

    /**
     * current index position in TfwFile collection
     */
    private int index = 0;

    /**
     * definition of visible area
     */
    private double[] searchBox = null;

    /**
     * ltfw must be non-empty, because tfws[0] is read before any length check. The iterator starts
     * on the first tfw whose bounds overlap sbox, with inclusive edges.
     */
    RasterGeoDataIteratorImpl(String id,TfwFile[] ltfw, RasterDataProvider dp, double[] sbox)
    {
        this.id=id;
        tfws = ltfw;
        provider = dp;
        searchBox = sbox;
        index = 0;
        done = false;

        while (!isDone())
        {
            double xmin = tfws[index].getBounds().getMinX();
            double ymin = tfws[index].getBounds().getMinY();
            double xmax = tfws[index].getBounds().getMaxX();
            double ymax = tfws[index].getBounds().getMaxY();

            if ((xmin <= searchBox[2]) && (xmax >= searchBox[0]) && (ymin <= searchBox[3]) && (ymax >= searchBox[1])) break;
            // next() already skips tfws that do not overlap, so this loop calls it at most once.
            next();
        }
    }

    /**
     * Returns the index of the data provider.
     *
     * @return Type <code>int</code> with the value of index in the data providers' list.
     * @see RasterGeoDataIterator#currentDataProviderIndex
     */
    public int currentDataProviderIndex()
    {
        if (done) return -1;
        else return 0;
    }

    /**
     * @return a PlanarImage for the current tfwFile
     * @throws NoSuchElementException
     * @see RasterGeoDataIterator#currentImage
     */
    public PlanarImage currentImage() throws NoSuchElementException
    {
        try {
			// Asks the provider for the image on every call. A cache failure is reported as
			// NoSuchElementException.
			return provider.getImage(id, tfws[index]);
		} catch (CacheAccessException e) {
			 throw new NoSuchElementException();
		}
    }

    /**
     * Return index of current object; -1 when the iteration is over
     *
     * @return Type <code> int </code> with index object in layer
     * @see RasterGeoDataIterator#currentObjectIndex
     */
    public int currentObjectIndex()
    {
        if (done) return -1;
        else return index;
    }

    /**
     * @return a TfwFile object that contains referencing data for the current image
     */
    public TfwFile currentTfw()
    {
        // Only valid while not done. After the end, index equals tfws.length.
        return tfws[index];
    }

    /**
     * Does nothing; no resources are held
     */
    public void dispose()
    {

    }

    /**
     * reports boolean flag true is the iterator is over
     *
     * @return boolean <code>true</code> the iterator is over
     * */
    public boolean isDone()
    {
        return done;
    }

    /**
     * move iterator to the next object; when iterator goes over last object
     * <code>isDone</code> returns true
     *
     *
     * @see RasterGeoDataIterator#next
     *
     */
    public void next()
    {
        do
        {
            index++;
            // Past the last tfw the iteration is over, and index stays at tfws.length.
            if (index >= tfws.length)
            {
                done = true;
                return;
            }
            double xmin = tfws[index].getBounds().getMinX();
            double ymin = tfws[index].getBounds().getMinY();
            double xmax = tfws[index].getBounds().getMaxX();
            double ymax = tfws[index].getBounds().getMaxY();
            // Each failed comparison continues the loop with the next index.
            if (!(xmin <= searchBox[2])) continue;
            if (!(xmax >= searchBox[0])) continue;
            if (!(ymin <= searchBox[3])) continue;
            if (!(ymax >= searchBox[1])) continue;

            break;
        } while (true);
    }
}
