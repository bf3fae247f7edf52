/*
 * Stores a sequence of Point2D vertices and turns them into a smoothed GeneralPath, with flags
 * that mark the line as hole or filling, as a border line, and as drawable. createGeneralPath must
 * run before getGeneralPath returns anything but null, and it also stores the bound array that the
 * edge tests compare against. It walks the points in windows of four and picks straight, quadratic
 * or cubic segments from the turning angles that getAngle measures and, for border lines, from
 * which points lie on the bound.
 */
package j3.util.countour;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class CountourPolyline extends Vector
  {
  private GeneralPath path = null;
  
  /**
   * A new polyline counts as a hole until setAsFilling is called; isFilling is simply the inverse
   * of this flag.
   */
  private boolean hole = true;
  
  private boolean borderPolyline = false;
  
  private boolean drawable = true;
  
  private double[] bounds = new double[4];

  /**
   * Needs at least one point, since get(0) throws on an empty list. The bound array is kept by
   * reference, so later changes to the caller's array also change what the edge tests compare
   * against.
   */
  public void createGeneralPath(double[] countourBound)
    {
    bounds = countourBound;
    path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, this.size());
    
    Point2D startPoint, currpoint, firstpoint, secondpoint, thirdpoint;
    double alpha, beta;
    
    startPoint = (Point2D)get(0);
    path.moveTo((float) startPoint.getX(), (float) startPoint.getY());
    
    if(isBorderPolyline())
      {
      int j=1;
      // Each pass reads the pen position j-1 and the next three points j, j+1 and j+2, and runs
      // only while j+2 is a valid index. A branch that uses fewer points lowers j so that the +3
      // step lands on the first unused point: j-2 advances by one point, j-1 by two.
      for(j=1; j<size()-2; j+=3)
        {
        currpoint = (Point2D)get(j-1);
        firstpoint = (Point2D)get(j);
        secondpoint = (Point2D)get(j+1);
        thirdpoint = (Point2D)get(j+2);
        
        // A point on the bound is reached with a straight segment, advancing one point; if instead
        // the second point is on the bound, a quadratic with firstpoint as control ends exactly on
        // it.
        if(isOnBounds(firstpoint))
          {
          path.lineTo((float)firstpoint.getX(), (float)firstpoint.getY());
          j=j-2;
          }
        else if(isOnBounds(secondpoint))
          {
          path.quadTo((float) firstpoint.getX(),
                      (float) firstpoint.getY(),
                      (float) secondpoint.getX(),
                      (float) secondpoint.getY());
          j=j-1;
          }
        else
          {
          // alpha is the turn at firstpoint and beta the turn at secondpoint. A NaN from getAngle
          // selects a quadratic through the other inner point to thirdpoint, which uses all three
          // points.
          alpha = getAngle(currpoint, firstpoint, firstpoint, secondpoint);
          beta = getAngle(firstpoint, secondpoint, secondpoint, thirdpoint);
          if(Double.isNaN(alpha))
            {
            path.quadTo((float) secondpoint.getX(),
                        (float) secondpoint.getY(),
                        (float) thirdpoint.getX(),
                        (float) thirdpoint.getY());
            }
          else if(Double.isNaN(beta))
            {
            path.quadTo((float) firstpoint.getX(),
                        (float) firstpoint.getY(),
                        (float) thirdpoint.getX(),
                        (float) thirdpoint.getY());
            }
          else if (alpha < beta)
            {
            // beta is the larger change of direction, so the curve stops at secondpoint, and the
            // next window starts there.
            path.quadTo((float) firstpoint.getX(),
                        (float) firstpoint.getY(),
                        (float) secondpoint.getX(),
                        (float) secondpoint.getY());
            j=j-1;
            }
          else
            {
            // A single cubic uses firstpoint and secondpoint as control points and ends on
            // thirdpoint, so the curve generally does not pass through those two.
            path.curveTo((float) firstpoint.getX(),
                         (float) firstpoint.getY(),
                         (float) secondpoint.getX(),
                         (float) secondpoint.getY(),
                         (float) thirdpoint.getX(),
                         (float) thirdpoint.getY());
            }
          }
        }
      
      // size()-j is the number of points still undrawn. Example: with 6 points and only cubics,
      // the pass at j=1 ends on point 3, j becomes 4, the loop stops, and points 4 and 5 get two
      // straight lines here (a quadratic in the non-border branch). When nothing is left, no tail
      // segment is added.
      if(this.size()-j == 1)
        {
        firstpoint = (Point2D)get(j);
        path.lineTo((float) firstpoint.getX(),
                    (float) firstpoint.getY());
        return;
        }
      if(this.size()-j == 2)
        {
        firstpoint = (Point2D)get(j);
        secondpoint = (Point2D)get(j+1);
        
        path.lineTo((float) firstpoint.getX(),
                    (float) firstpoint.getY());
        path.lineTo((float) secondpoint.getX(),
                    (float) secondpoint.getY());
        return;
        }
      }
    else
      {
      // Non-border lines use only the angle rules and never test points against the bound.
      int j=1;
      for(j=1; j<(this.size()-2); j+=3)
        {
        currpoint = (Point2D)get(j-1);
        firstpoint = (Point2D)get(j);
        secondpoint = (Point2D)get(j+1);
        thirdpoint = (Point2D)get(j+2);
        
        alpha = getAngle(currpoint, firstpoint, firstpoint, secondpoint);
        beta = getAngle(firstpoint, secondpoint, secondpoint, thirdpoint);
        
        if(Double.isNaN(alpha))
          {
          path.quadTo((float) secondpoint.getX(),
                      (float) secondpoint.getY(),
                      (float) thirdpoint.getX(),
                      (float) thirdpoint.getY());
          }
        else if(Double.isNaN(beta))
          {
          path.quadTo((float) firstpoint.getX(),
                      (float) firstpoint.getY(),
                      (float) thirdpoint.getX(),
                      (float) thirdpoint.getY());
          }
        else if (alpha < beta)
          {
          path.quadTo((float) firstpoint.getX(),
                      (float) firstpoint.getY(),
                      (float) secondpoint.getX(),
                      (float) secondpoint.getY());
          j=j-1;
          }
        else
          {
          path.curveTo((float) firstpoint.getX(),
                       (float) firstpoint.getY(),
                       (float) secondpoint.getX(),
                       (float) secondpoint.getY(),
                       (float) thirdpoint.getX(),
                       (float) thirdpoint.getY());
          }
        }
      if(this.size()-j == 1)
        {
        firstpoint = (Point2D)get(j);
        path.lineTo((float) firstpoint.getX(),
                    (float) firstpoint.getY());
        }
      else if(this.size()-j == 2)
        {
        firstpoint = (Point2D)get(j);
        secondpoint = (Point2D)get(j+1);
        
        path.quadTo((float) firstpoint.getX(),
                    (float) firstpoint.getY(),
                    (float) secondpoint.getX(),
                    (float) secondpoint.getY());
        }
      }
    }
  
  /**
   * Measures the angle between two lines from their slopes dy/dx as
   * acos((1+m1*m2)/sqrt((1+m1²)(1+m2²))), the angle between directions (1,m1) and (1,m2). The
   * result lies in 0..π and ignores which way each segment runs. Example: slopes 0 and 1 give
   * acos(1/√2) = π/4.
   */
  public double getAngle(Point2D startPointFirstLine,
                         Point2D endPointFirstLine,
                         Point2D startPointSecondLine,
                         Point2D endPointSecondLine)
    {
    double result;
    double m1 = (endPointFirstLine.getY() - startPointFirstLine.getY())/
      (endPointFirstLine.getX() - startPointFirstLine.getX());
    double m2 = (endPointSecondLine.getY() -
                 startPointSecondLine.getY())/(endPointSecondLine.getX() -
                                               startPointSecondLine.getX());
    
    // Slopes of nearly equal size and opposite sign, such as 1 and -1, return NaN; the π/32
    // tolerance is applied to the slope values themselves.
    if((Math.abs(Math.abs(m1) -
                 Math.abs(m2)) < (Math.PI/32)) && (m1 * m2) <0d)
      {
      return Double.NaN;
      }
    // This case must come first, because Inf*0 in the formula would give NaN instead of a right
    // angle.
    if((Double.isInfinite(m1)&&m2==0d)||(Double.isInfinite(m2)&&m1==0d))
      {
      result = Math.PI/2d;
      return result;
      }
    // When exactly one line is vertical, both slopes are recomputed as dx/dy. This makes the
    // vertical one 0 and keeps the angle between the lines. Two vertical lines skip this step and
    // reach Inf/Inf in the formula, which gives NaN, as coincident points (0/0 slopes) also do.
    if((Double.isInfinite(m1) && !Double.isInfinite(m2)) ||
       (!Double.isInfinite(m1) && Double.isInfinite(m2))  )
      {
      m1 = (endPointFirstLine.getX() - startPointFirstLine.getX())/
        (endPointFirstLine.getY() - startPointFirstLine.getY());
      m2 = (endPointSecondLine.getX() -
            startPointSecondLine.getX())/(endPointSecondLine.getY() -
                                          startPointSecondLine.getY());
      }
    
    result = Math.acos((1d+(m1*m2))/
                       (Math.sqrt((1d+Math.pow(m1,2d))*(1d+Math.pow(m2,2d)))));
    
    return result;
    }
  
  public CountourPolyline()
    {
    super();
    }
  
  public GeneralPath getGeneralPath()
    {
    return path;
    }
  
  /**
   * These edge tests read the array stored by createGeneralPath, so they only reflect the caller's
   * bound after that call.
   */
  public boolean isAtBottom(Point2D point)
    {
    return (Math.abs(point.getY() - (bounds[1])) < .6)?true:false;
    }
  
  public boolean isAtLeft(Point2D point)
    {
    return (Math.abs(point.getX() - (bounds[0])) < .6)?true:false;
    }
  
  public boolean isAtRight(Point2D point)
    {
    return (Math.abs(point.getX() - (bounds[2])) < .6)?true:false;
    }
  
  public boolean isAtTop(Point2D point)
    {
     return (Math.abs(point.getY() - (bounds[3])) < .6)?true:false;
    }
  
  /**
   * The border flag can only be set, never cleared; it selects the bound-aware branch of
   * createGeneralPath.
   */
  public boolean isBorderPolyline()
    {
    return borderPolyline;
    }
  
  public boolean isDrawable()
    {
    return drawable;
    }
  
  public boolean isFilling()
    {
    return !hole;
    }
  
  public boolean isHole()
    {
    return hole;
    }
  
  public boolean isOnBounds(Point2D point)
    {
    return(isAtLeft(point) || isAtRight(point) ||
           isAtTop(point) || isAtBottom(point));
    }
  
  public void setAsBorderPolyline()
    {
    borderPolyline = true;
    }
  
  public void setAsFilling()
    {
    hole = false;
    }
  
  public void setAsHole()
    {
    hole = true;
    }
  
  /**
   * Nothing here sets drawable back to true once it has been cleared.
   */
  public void setUnDrawable()
    {
    drawable = false;
    }
  }
