/*
 * Lets a scale filter over a query filter report that filter's current point as doubles or floats.
 * Both getters delegate to the wrapped filter, so the point they return is whatever that filter
 * holds at the moment of the call.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.filter.query.QueryFilterGeoData;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;

import java.util.NoSuchElementException;

final class ScaleFilterQueryFilterGeoDataPoint extends ScaleFilterQueryFilterGeoData
  implements IteratorDoubleGeoDataPoint, IteratorFloatGeoDataPoint
{
  private IteratorDoubleGeoDataPoint doubleIterator = null;
  private IteratorFloatGeoDataPoint  floatIterator  = null;

  ScaleFilterQueryFilterGeoDataPoint(QueryFilterGeoData filter,float[][] data,Scale scl,GraphicDescriber gDesc)
  {
    super(filter,data,scl,gDesc);

    // Both casts target the same object, so a filter lacking either point interface ends
    // construction with ClassCastException.
    this.doubleIterator = (IteratorDoubleGeoDataPoint)filter;
    this.floatIterator  = (IteratorFloatGeoDataPoint)filter;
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
