/*
 * Lets a scale filter over a plain polyline iterator answer polyline queries: bounding box, part
 * and point counts, part offsets and point arrays. The chosen constructor decides whether the
 * float or the double view is stored beside the general one, which both constructors keep. Each
 * getter forwards to one stored view and passes its result back unchanged.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterSimpleGeoDataPolyline extends ScaleFilterSimpleGeoData
  implements IteratorDoubleGeoDataPolyline,IteratorFloatGeoDataPolyline
{
  private IteratorDoubleGeoDataPolyline doubleIterator   = null;
  private IteratorFloatGeoDataPolyline  floatIterator    = null;
  private IteratorGeoDataPolyline       polylineIterator = null;

  /**
   * Built from a float iterator, the object holds the general and float views, and the double view
   * remains null.
   */
  ScaleFilterSimpleGeoDataPolyline(IteratorFloatGeoDataPolyline iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.polylineIterator = iter;
    this.floatIterator    = iter;
  }

  /**
   * Built from a double iterator, the object holds the general and double views, and the float
   * view remains null.
   */
  ScaleFilterSimpleGeoDataPolyline(IteratorDoubleGeoDataPolyline iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.polylineIterator = iter;
    this.doubleIterator   = iter;
  }

  public double[] currentBoxDouble()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.doubleIterator.currentBoxDouble());
  }
  public float[] currentBoxFloat()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.floatIterator.currentBoxFloat());
  }
  /**
   * Counts and part offsets come from the general view, which both constructors set.
   */
  public int currentNumberParts()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.polylineIterator.currentNumberParts());
  }
  public int currentNumberPoints()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.polylineIterator.currentNumberPoints());
  }
  public int[] currentParts()
    throws NoSuchPointsException, NoSuchPointsException
  {
    return(this.polylineIterator.currentParts());
  }
  public double[][] currentPointsDouble()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.doubleIterator.currentPointsDouble());
  }
  public float[][] currentPointsFloat() 
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.floatIterator.currentPointsFloat());
  }
}
