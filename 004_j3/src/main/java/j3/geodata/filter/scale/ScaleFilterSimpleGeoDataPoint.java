/*
 * Lets a scale filter over a plain point iterator report the current point as doubles or floats.
 * Each getter delegates to the iterator given to the constructor.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterSimpleGeoDataPoint extends ScaleFilterSimpleGeoData
  implements IteratorDoubleGeoDataPoint,IteratorFloatGeoDataPoint
{

  private IteratorDoubleGeoDataPoint doubleIterator = null;
  private IteratorFloatGeoDataPoint  floatIterator  = null;

  /**
   * Only the float view is kept here; the double view stays null for objects built this way.
   */
  ScaleFilterSimpleGeoDataPoint(IteratorFloatGeoDataPoint iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.floatIterator  = iter;
  }

  /**
   * Only the double view is kept here; the float view stays null.
   */
  ScaleFilterSimpleGeoDataPoint(IteratorDoubleGeoDataPoint iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);

    this.doubleIterator = iter;
  }

  public double[] currentPointDouble()
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.doubleIterator.currentPointDouble());
  }
  public float[] currentPointFloat() 
    throws NoSuchElementException, NoSuchPointsException
  {
    return(this.floatIterator.currentPointFloat());
  }

}
