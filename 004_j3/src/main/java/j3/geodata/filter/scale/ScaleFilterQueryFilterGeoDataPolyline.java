/*
 * Lets a scale filter over a query filter answer polyline queries about the filter's current line:
 * bounding box, part count, point count, part offsets and point arrays, in double or float form
 * where offered. The constructor hands its arguments to the parent, then keeps three typed views
 * of the same filter. Each getter forwards to one view and returns the result as is, so every
 * answer describes the same current line.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterQueryFilterGeoDataPolyline extends ScaleFilterQueryFilterGeoData
  implements IteratorDoubleGeoDataPolyline,IteratorFloatGeoDataPolyline
{
  private IteratorDoubleGeoDataPolyline doubleIterator   = null;
  private IteratorFloatGeoDataPolyline  floatIterator    = null;
  private IteratorGeoDataPolyline       polylineIterator = null;

  ScaleFilterQueryFilterGeoDataPolyline(QueryFilterGeoData filter,float[][] data,Scale scl,GraphicDescriber gDesc)
  {
    super(filter,data,scl,gDesc);

    // The three casts share one target, so a filter lacking the general, double or float polyline
    // interface makes construction fail with ClassCastException.
    this.polylineIterator = (IteratorGeoDataPolyline)filter;
    this.doubleIterator   = (IteratorDoubleGeoDataPolyline)filter;
    this.floatIterator    = (IteratorFloatGeoDataPolyline)filter;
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
   * Counts and part offsets are read through the general view; boxes and point arrays are read
   * through the typed views.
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
