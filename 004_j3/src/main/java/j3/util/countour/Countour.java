/*
 * Holds a gridded data set with its x and y cell ranges, derives a rectangular contour bound and
 * its four corner points from them once in the constructor, and tests whether a point lies near
 * any side of that bound. The four edge tests each compare one coordinate against one bound value
 * with a fixed absolute tolerance of 0.6, and isOnBounds is true when any of them is.
 */
package j3.util.countour;

import java.awt.geom.Point2D;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class Countour
  {
  /**
   * Grid data
   */
  float [][] data;
  
  /**
   * Grid x range
   */
  double [][] xranges;
  
  /**
   * Grid y range
   */
  double [][] yranges;
  
  /**
   * Countour bound
   */
  double[] countourBound = new double[4];
  
  /**
   * Top left point
   */
  Point2D upLeft;
  
  /**
   * Top right point
   */
  Point2D upRight;
  
  /**
   * Bottom left point
   */
  Point2D lowLeft;
  
  /**
   * Bottom right point
   */
  Point2D lowRight;
  
  // switch for debug messages
  boolean debug = true;

  /**
   * Constructor
   */
  public Countour(float [][] data, double[][] xranges, double[][] yranges)
    {
    this.data = data;
    this.xranges = xranges;
    this.yranges = yranges;
    
    // The minimum corner is the mean of the first two entries of the first x and y range rows, and
    // the maximum corner the mean of the last two entries of the second rows, so every row needs
    // at least two entries.
    countourBound[0] = (xranges[0][0] + xranges[0][1])/2;
    countourBound[1] = (yranges[0][0] + yranges[0][1])/2;
    
    countourBound[2] =
      (xranges[1][xranges[1].length - 2] + xranges[1][xranges[1].length -1] )/2;
    countourBound[3] =
      (yranges[1][yranges[1].length - 2] + yranges[1][yranges[1].length - 1])/2;
    
    upLeft =
      new Point2D.Double(countourBound[0], countourBound[3]);
    upRight =
      new Point2D.Double(countourBound[2], countourBound[3]);
    lowLeft =
      new Point2D.Double(countourBound[0], countourBound[1]);
    lowRight =
      new Point2D.Double(countourBound[2], countourBound[1]);
    
    // debug starts true and nothing here clears it, so both bound messages are logged at WARN
    // level on every construction.
    if(debug)
      Logger.getLogger("j3.util.contour").log(Priority.WARN,
                                           Utils.space(0)+"Xmin "+
                                           countourBound[0]+" Ymin "+
                                           countourBound[1]);
    if(debug)
      Logger.getLogger("j3.util.contour").log(Priority.WARN,
                                           Utils.space(0)+"Xmax "+countourBound[2]+" Ymax "+
                                           countourBound[3]);
    }
  
  public boolean isAtBottom(Point2D point)
    {
    // The tolerance is absolute: with countourBound[1] = 10, y = 10.5 counts as bottom and y =
    // 10.7 does not.
    return (Math.abs(point.getY() - (countourBound[1])) < .6)?true:false;
    }
  
  public boolean isAtLeft(Point2D point)
    {
    return (Math.abs(point.getX() - (countourBound[0])) < .6)?true:false;
    }
  
  public boolean isAtRight(Point2D point)
    {
    return (Math.abs(point.getX() - (countourBound[2])) < .6)?true:false;
    }
  
  public boolean isAtTop(Point2D point)
    {
    return (Math.abs(point.getY() - (countourBound[3])) < .6)?true:false;
    }
  
  public boolean isOnBounds(Point2D point)
    {
    return(isAtLeft(point) || isAtRight(point) || isAtTop(point) ||
           isAtBottom(point));
    }
  }
