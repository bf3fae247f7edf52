/*
 * A ScaleLayer that also reports its bounds, GeoIterators for a range, a name, a unit and values
 * from getInfo; the constants identify the X, Y or unknown axis.
 */
package j3.mathmodel.data;

import j3.geodata.iterators.GeoIterator;
import j3.util.ui.scale.ScaleLayer;

import java.awt.geom.Rectangle2D;

public interface Slice extends ScaleLayer 
{
  public static final int X_AXIS = 1;			//X axis
  public static final int Y_AXIS = 2;			//Y axis
  public static final int UNKNOWN_AXIS = 0;		//Unknown axis
  public abstract Rectangle2D getBounds();
  public abstract GeoIterator[] getGeoIterator(Rectangle2D range);
  public String getName();
  public String getUm();
  public float[] getInfo(double d, double d1, double[] indexs);
}
