/*
 * Lets a scale filter over a query filter answer polygon queries about the filter's current shape:
 * bounding box, part count, point count, part offsets and point arrays, each in double or float
 * form where offered. The constructor passes its arguments up to the parent, then keeps three
 * typed views of one filter object. Every getter forwards to one view and returns its result
 * unchanged, so all answers describe the same current shape.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterQueryFilterGeoDataPolygon extends ScaleFilterQueryFilterGeoData
  implements IteratorDoubleGeoDataPolygon,IteratorFloatGeoDataPolygon
{
  private IteratorDoubleGeoDataPolygon doubleIterator  = null;
  private IteratorFloatGeoDataPolygon  floatIterator   = null;
  private IteratorGeoDataPolygon       polygonIterator = null;

  ScaleFilterQueryFilterGeoDataPolygon(QueryFilterGeoData filter,float[][] data,Scale scl,GraphicDescriber gDesc)
  {
    super(filter,data,scl,gDesc);

    // All three casts target one object, so a filter must implement the general, double and float
    // polygon interfaces or construction fails with ClassCastException.
    this.polygonIterator = (IteratorGeoDataPolygon)filter;
    this.doubleIterator  = (IteratorDoubleGeoDataPolygon)filter;
    this.floatIterator   = (IteratorFloatGeoDataPolygon)filter;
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
   * Part and point counts, and the part array, come from the general view, while boxes and point
   * arrays come from the double or float view.
   */
  public int currentNumberParts()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.polygonIterator.currentNumberParts());
  }
  public int currentNumberPoints()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.polygonIterator.currentNumberPoints());
  }
  public int[] currentParts()
    throws NoSuchPointsException, NoSuchPointsException
  {
    return(this.polygonIterator.currentParts());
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
