package j3.geodata.data.impl;

import com.fennovik.geodata.shape.NoSuchPointsException;
import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFilePolyLineReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implements a {@link IteratorDoubleGeoDataPolyline IteratorDoubleGeoDataPolyline}
 * for MultiPolyline vector data
 *
 */
public final class IteratorDoubleGeoDataPolylineImpl implements IteratorDoubleGeoDataPolyline
{

    /**
     * indexr collection of {@link com.fennovik.geodata.shape.ShapeIndexFileReader ShapeIndexFileReader}
     * used to obtain object locations according a data providers' list
     */
    private ShapeIndexFileReader[] indexReaders = null;

    /**
     * shaper collection of {@link com.fennovik.geodata.shape.ShapeFilePolyLineReader ShapeFilePolyLineReader}
     * used to retrieve object associate to each data provider
     */
    private ShapeFilePolyLineReader[] shapeReaders = null;

    /**
     * boolean attribute to find out whether the iteration is over
     */
    private boolean done = false;

    /**
     * current data provider index
     */
    private int providerIndex = 0;

    /**
     * index of the current object within the current data provider
     */
    private int objectIndex = 0;

    /**
     * current index object location of the data provider
     */
    private SIFRecordOffset currentOffset = null;

    /**
     * current object item for the current data provider
     */
    private Object currentObject = null;

    /**
     * definition of visible area
     */
    private double[] searchBox = null;

    /**
     * Positions the iterator on the first object whose bounding box overlaps searchBox, given as
     * xmin, ymin, xmax, ymax. Providers with an empty index are skipped; when all are empty the
     * iteration ends with both indices at -1.
     */
    IteratorDoubleGeoDataPolylineImpl(ShapeFilePolyLineReader[] shapeReaders, ShapeIndexFileReader[] indexReaders,
            double[] searchBox)
    {
        super();
        this.searchBox=searchBox;
        this.shapeReaders = shapeReaders;
        this.indexReaders = indexReaders;
        done = false;
        providerIndex = 0;
        objectIndex = 0;

        // The first offset is read directly rather than through advance, so objectIndex stays 0
        // for the first object.
        while (!loadNextOffset())
        {
            if (++providerIndex < indexReaders.length) continue;
            done = true;
            providerIndex = -1;
            objectIndex = -1;
            return;
        }
        // skip to the first object whose box intersects the search box
        try {
		while (!isDone())
        	{
        		double[] box = this.currentBoxDouble();
        		// The comparisons are inclusive, so a box that only touches the search box counts:
        		// box 0,0,10,10 against search 10,5,20,20 passes, because 0<=20, 10>=10, 0<=20 and
        		// 10>=5.
        		if ((box[0] <= searchBox[2]) && (box[2] >= searchBox[0]) && (box[1] <= searchBox[3]) && (box[3] >= searchBox[1]))
        		{
        			return;
        		}
        		advance();
        	}
		}
		catch (RuntimeException ex)
		{
    		// A runtime failure while reading boxes, such as the NoSuchElementException for an
    		// unreadable record, ends the iteration instead of leaving the constructor.
    		done = true;
    		providerIndex = -1;
    		objectIndex = -1;
		}
    }

    /**
     * @return double[] with minimum-x, minimum-y, maximum-x, maximum-y coordinates
     * describing a bounding rectangle of the polyline object.
     * @throws NoSuchElementException
     */
    public double[] currentBoxDouble() throws NoSuchElementException, NoSuchPointsException
    {
        // Only valid while isDone() is false, because providerIndex is -1 afterwards. The record
        // at currentOffset is read once and kept in currentObject until advance clears it. The box
        // comes from the reader's state after that read. An IOException is reported as
        // NoSuchElementException.
        try
        {
            if (currentObject == null)
            {
                currentObject = (Object) shapeReaders[providerIndex].nextObjectWithoutHeader(currentOffset.getOffset());
            }
        }
        catch (IOException iox)
        {
            throw new NoSuchElementException();
        }
        return shapeReaders[providerIndex].getPolyLineBox();
    }

    /**
     * Returns the index of the data provider.
     *
     * @return Type <code>int</code> with the value of index in the data providers' list.
     */
    public int currentDataProviderIndex()
    {
        return providerIndex;
    }

    /**
     * @return the number of parts in the current polyline object
     * @throws NoSuchElementException there are no more current elements
     */
    public int currentNumberParts() throws NoSuchElementException, NoSuchPointsException
    {
        // Reads the record lazily, as currentBoxDouble does.
        try
        {
            if (currentObject == null)
            {
                currentObject = (Object) shapeReaders[providerIndex].nextObjectWithoutHeader(currentOffset.getOffset());
            }
        }
        catch (IOException iox)
        {
            throw new NoSuchElementException();
        }
        return shapeReaders[providerIndex].getPolyLineNumberParts();
    }

    /**
     * @return the number of points in the current polyline object
     * @throws NoSuchElementException there are no more current elements
     */
    public int currentNumberPoints() throws NoSuchElementException, NoSuchPointsException
    {
        try
        {
            if (currentObject == null)
            {
                currentObject = (Object) shapeReaders[providerIndex].nextObjectWithoutHeader(currentOffset.getOffset());
            }
        }
        catch (IOException iox)
        {
            throw new NoSuchElementException();
        }
        return shapeReaders[providerIndex].getPolyLineNumberPoints();
    }

    /**
     * @return the index of current object. The method returnes 0 for the first object in each data provider
     *
     */
    public int currentObjectIndex()
    {
        return objectIndex;
    }

    /**
     * @return an int[] with the indices to the first points of the parts in the current polyline object
     * @throws NoSuchElementException there are no more current elements
     */
    public int[] currentParts() throws NoSuchElementException, NoSuchPointsException
    {
        try
        {
            if (currentObject == null)
            {
                currentObject = (Object) shapeReaders[providerIndex].nextObjectWithoutHeader(currentOffset.getOffset());
            }
        }
        catch (IOException iox)
        {
            throw new NoSuchElementException();
        }
        return shapeReaders[providerIndex].getPolyLineParts();
    }

    /**
     * @return an double[][] with the points in the current polyline object
     * @throws NoSuchElementException there are no more current elements
     */
    public double[][] currentPointsDouble() throws NoSuchElementException, NoSuchPointsException
    {
        try
        {
            if (currentObject == null)
            {
                currentObject = (Object) shapeReaders[providerIndex].nextObjectWithoutHeader(currentOffset.getOffset());
            }
        }
        catch (IOException iox)
        {
            throw new NoSuchElementException();
        }
        return shapeReaders[providerIndex].getPolyLinePoints();
    }

    /**
     * Closes every reader, including those advance has already closed. The first IOException stops
     * the loops, and any readers after it are not closed.
     */
    public void dispose()
    {
        try
        {
            for (int i = 0; i < shapeReaders.length; i++)
            {
                shapeReaders[i].close();
            }
            for (int i = 0; i < indexReaders.length; i++)
            {
                indexReaders[i].close();
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger("j3.geodata.data").log(Priority.WARN,"shape file not closed regularly", ex);
        }
    }

    /**
     * Runs dispose on garbage collection, so readers can be closed again after an explicit
     * dispose.
     */
    public final void finalize()
    {
        dispose();
    }

    /**
     * @return true if the enumeration is over
     */
    public boolean isDone()
    {
        return done;
    }

    /**
     * move iterator to the next object; when iterator goes over last object
     * <code>isDone</code> returns true
     */
    public void next()
    {
        // Advances until an object's box overlaps searchBox. Each failed comparison continues the
        // loop with another advance.
        try
        {
            do
            {
                advance();
                // advance sets done once past the last provider. The indices are set to -1 so
                // callers see no current object.
                if (isDone())
                {
                    providerIndex = -1;
                    objectIndex = -1;
                    return;
                }
                double[] box = currentBoxDouble();
                if (!(box[0] <= searchBox[2])) continue;
                if (!(box[2] >= searchBox[0])) continue;
                if (!(box[1] <= searchBox[3])) continue;
                if (!(box[3] >= searchBox[1])) continue;
                return;
            } while(true);
        }
        catch (RuntimeException ex)
        {
        	// A runtime failure while reading a box ends the iteration, as in the constructor.
        	done = true;
    		providerIndex = -1;
    		objectIndex = -1;
        }
    }

    /**
     * Clearing currentObject first forces the next accessor to read the new record. When the
     * current index is exhausted, that provider's readers are closed and the next provider starts
     * with objectIndex 0.
     */
    private void advance()
    {
        currentObject = null;
        try
        {
            currentOffset = (SIFRecordOffset) indexReaders[providerIndex].next();
            objectIndex++;
        }
        catch (NoSuchElementException imx)
        {
            try
            {
                indexReaders[providerIndex].close();
                shapeReaders[providerIndex].close();
            }
            catch (IOException iox)
            {
                Logger.getLogger("j3.geodata.data").log(Priority.WARN,"shape file not closed regularly", iox);
            }
            if (++providerIndex >= indexReaders.length)
            {
                done = true;
                providerIndex = -1;
                objectIndex = -1;
                return;
            }
            // An empty index in the next provider is skipped and the following providers are
            // tried.
            while (!loadNextOffset())
            {
                if (++providerIndex >= indexReaders.length)
                {
                    done = true;
                    providerIndex = -1;
                    objectIndex = -1;
                    return;
                }
            }
            objectIndex = 0;
        }
    }

    /**
     * Returns false and closes the current provider's readers when its index has no entries.
     */
    private boolean loadNextOffset()
    {
        boolean tmp = true;
        try
        {
            currentOffset = (SIFRecordOffset) indexReaders[providerIndex].next();
        }
        catch (NoSuchElementException nex)
        {
            tmp = false;
            try
            {
                indexReaders[providerIndex].close();
                shapeReaders[providerIndex].close();
            }
            catch (IOException iox)
            {
                Logger.getLogger("j3.geodata.data").log(Priority.WARN,"shape file not closed regularly", iox);
            }
        }
        return tmp;
    }

    /**
     * Restarts on the same readers with a new searchBox, rebuilding state as the constructor does.
     */
    void reset(double[] searchBox)
    {
        try
        {
            for (int i = 0; i < shapeReaders.length; i++)
            {
                shapeReaders[i].close();
            }
            for (int i = 0; i < indexReaders.length; i++)
            {
                indexReaders[i].close();
            }
        }
        catch (IOException ex)
        {
        	 Logger.getLogger("j3.geodata.data").log(Priority.WARN,"shape file not closed regularly", ex);
        }
        // Cleared so that a record cached before the reset is not returned for the new position.
        currentOffset = null;
        currentObject = null;

       this.searchBox=searchBox;
       done = false;
       providerIndex = 0;
       objectIndex = 0;

       while (!loadNextOffset())
       {
           if (++providerIndex < indexReaders.length) continue;
           done = true;
           providerIndex = -1;
           objectIndex = -1;
           return;
       }
       try
       {
    		while (!isDone())
    		{
    			double[]  box = this.currentBoxDouble();
    			if ((box[0] <= searchBox[2]) && (box[2] >= this.searchBox[0]) && (box[1] <= searchBox[3]) && (box[3] >= this.searchBox[1]))
    			{
    				return;
    			}
    			advance();
    		}
       }
       catch (RuntimeException ex)
       {
    	   done = true;
    	   providerIndex = -1;
    	   objectIndex = -1;
       }
    }

}
