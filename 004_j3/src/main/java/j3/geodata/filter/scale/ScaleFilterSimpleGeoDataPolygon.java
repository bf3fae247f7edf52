/*
 * Lets a scale filter over a plain polygon iterator answer polygon queries: bounding box, part and
 * point counts, part offsets and point arrays. Which constructor is called decides whether the
 * float or the double view is kept. The general view is kept in both cases. Every getter forwards
 * to one stored view and returns its result unchanged.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterSimpleGeoDataPolygon extends ScaleFilterSimpleGeoData
  implements IteratorDoubleGeoDataPolygon,IteratorFloatGeoDataPolygon
{
  private IteratorDoubleGeoDataPolygon doubleIterator  = null;
  private IteratorFloatGeoDataPolygon  floatIterator   = null;
  private IteratorGeoDataPolygon       polygonIterator = null;

  /**
   * A float iterator fills the general and float views; the double view stays null.
   */
  ScaleFilterSimpleGeoDataPolygon(IteratorFloatGeoDataPolygon iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.polygonIterator = iter;
    this.floatIterator   = iter;
  }

  /**
   * A double iterator fills the general and double views; the float view stays null.
   */
  ScaleFilterSimpleGeoDataPolygon(IteratorDoubleGeoDataPolygon iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.polygonIterator = iter;
    this.doubleIterator  = iter;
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
   * Counts and part offsets go through the general view, so they are answered whichever
   * constructor was used.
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
