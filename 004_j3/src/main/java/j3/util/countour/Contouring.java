package j3.util.countour;

import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Computes contour line segments of a gridded field for a set of levels.
 */
public class Contouring
  {
  /** Minimum distance kept between data values and contour levels */
  float gap;
  
  /**
   * The temporary values, relative to the current level, of the five points
   * on the grid square: the center (index 0) and the four corners.
   */
  private float edgeValues[] = new float[5];
  
  /** The temporary x for the five points on the grid square. The center is
   * the average of the four bounding points.
   */
  private double xs[] = new double[5];
  
  /** The temporary y for the five points on the grid square. The center is
   * the average of the four bounding points.
   */
  private double ys[] = new double[5];
  
  /**
   * Constructor
   */
  public Contouring()
    {
    // Values closer than this to a level are pushed this far away from it by filterBadValue. This
    // keeps corners off the level.
    gap = (float)0.01;
    }
  
  /**
   * It computes contours of a grid of z values.
   * Each grid square is split into four triangles around its center and
   * a line segment is produced for every triangle crossed by a level.
   * 
   * @param d the vector of vector of z values
   * @param x the x coordinates of the grid
   * @param y the y coordinates of the grid
   * @param z the levels to compute and draw
   * 
   * @return for each level, a vector of the computed line segments
   */
  private Vector [] computeContours(float [][] d, double x[], double y[], float z[])
    {
    // edgeValues, xs and ys are fields shared with intersectX and intersectY, so one instance must
    // not run two computations at once.
    int ilb, iub, jlb, jub;
    int nc;
    int[] sh = new int[5];
    int case_value;
    Vector [] result;
    
    ilb = 0;
    iub = x.length - 1;
    jlb = 0;
    jub = y.length - 1;
    
    //Number of contours to calculate
    nc = z.length;
    
    // Initialize
    result = new Vector[nc];
    for(int i = 0; i < result.length; i++)
      {
      result [i] = new Vector();
      }
    
    // Create variables
    double x1 = 0;
    double x2 = 0;
    double y1 = 0;
    double y2 = 0;
    
    // Step through each grid square in turn
    // Arrays to enable edges to be rotated easily
    int[] im = {0,1,1,0};
    // Corner offsets for m = 1..4 are (i,j), (i+1,j), (i+1,j+1), (i,j+1), so m and the next corner
    // walk around the square in order.
    int[] jm = {0,0,1,1};
    // Case table indexed by the signs of the corner, the center and the next corner
    int[][][] castab = {{{0,0,8},{0,2,5},{7,6,9}},{{0,3,4},{1,3,1},{4,3,0}},{{9,6,7},{5,2,0},{8,0,0}}};
    // d is indexed [x][y]. It needs at least x.length rows and y.length columns. i and j stop one
    // short so i+1 and j+1 stay in range, and fewer than two x or y values give no squares.
    for (int j=jub-1; j >= jlb; j--)
      {
      for (int i=ilb; i <= iub-1; i++)
        {
        // Work out maximum and minimum z value for grid square
        float temp1 = minOf(d[i][j], d[i][j+1]);
        float temp2 = minOf(d[i+1][j],d[i+1][j+1]);
        //minimum to calculate
        float dmin = minOf(temp1, temp2);
        
        temp1 = maxOf(d[i][j],d[i][j + 1]);
        temp2 = maxOf(d[i + 1][j],d[i + 1][j + 1]);
        float dmax = maxOf(temp1, temp2);
        
        // If grid square is within contour intervals
        if((dmax >= z[0]) && (dmin <= z[nc-1]))
          {
          // Calculate contour
          for (int k=0; k < nc; k++)
            {
            if((z[k] >= dmin) && (z[k] <= dmax))
              {
              // 0 is the center of the gridsquare
              for (int m=4; m>=0; m--)
                {
                // The loop runs from 4 down to 0 so all four corners are filled before the center
                // takes their average at m = 0.
                if(m > 0)
                  {
                  // Calculate array of 1's, -1's, 0's for points on grid square
                  edgeValues[m] = d[i + im[m-1]][j + jm[m-1]] - z[k];
                  xs[m] = x[i + im[m-1]];
                  ys[m] = y[j + jm[m-1]];
                  }
                else
                  {
                  // The center value is the average of all four corners
                  edgeValues[0] = 
                    (float)0.25*(edgeValues[1]+
                                 edgeValues[2]+edgeValues[3]+edgeValues[4]);
                  // The center point is the middle of the square, matching the averaged value.
                  xs[0] = 0.5*(x[i]+x[i+1]);
                  ys[0] = 0.5*(y[j]+y[j+1]);
                  }
                if(edgeValues[m] > 0.0)
                  {
                  sh[m] = 1;
                  }
                else if(edgeValues[m] < 0.0)
                  {
                  sh[m] = -1;
                  }
                else
                  {
                  sh[m] = 0;
                  }
                }
              //  values of m are used to index arrays edge and sh
              //  for the points around the contour of the grid square
              for (int m=1; m<=4; m++)
                {
                //  m1, m2 and m3 are the corner, the center and the next corner
                //  of the current triangle
                int m1 = m;
                int m2 = 0;
                
                int m3;
                if (m != 4)
                  {
                  m3 = m + 1;
                  }
                else
                  {
                  m3 = 1;
                  }
                // Each sign is shifted by one to index 0..2, and a 0 entry means the level does
                // not cross this triangle. Example: corner below, center below and next corner
                // above give castab[0][0][2] = 8, a line across edges 2-3 and 3-1.
                case_value =  castab[sh[m1]+1][sh[m2]+1][sh[m3]+1] ;
                if (case_value != 0)
                  {
                  switch (case_value)
                    {
                    //  Case  1 - Line between points 1 and 2
                    case 1:
                      {
                      x1 = xs[m1];
                      y1 = ys[m1];
                      x2 = xs[m2];
                      y2 = ys[m2];
                      }
                    break;
                    
                    //  Case  2 - Line between points 2 and 3
                    case 2:
                      {
                      x1 = xs[m2];
                      y1 = ys[m2];
                      x2 = xs[m3];
                      y2 = ys[m3];
                      }
                    break;
                    
                    //  Case  3 - Line between points 3 and 1
                    case 3:
                      {
                      x1 = xs[m3];
                      y1 = ys[m3];
                      x2 = xs[m1];
                      y2 = ys[m1];
                      }
                    break;
                    
                    //  Case  4 - Line between point 1 and edge 2-3
                    case 4:
                      {
                      x1 = xs[m1];
                      y1 = ys[m1];
                      x2 = intersectX(m2,m3);
                      y2 = intersectY(m2,m3);
                      }
                    break;
                    
                    //  Case  5 - Line between point 2 and edge 3-1
                    case 5:
                      {
                      x1 = xs[m2];
                      y1 = ys[m2];
                      x2 = intersectX(m3,m1);
                      y2 = intersectY(m3,m1);
                      }
                    break;
                    
                    //  Case  6 - Line between point 3 and edge 1-2
                    case 6:
                      {
                      x1 = xs[m3];
                      y1 = ys[m3];
                      x2 = intersectX(m1,m2);
                      y2 = intersectY(m1,m2);
                      }
                    break;
                    
                    //  Case  7 - Line between edges 1-2 and 2-3
                    case 7:
                      {
                      x1 = intersectX(m1,m2);
                      y1 = intersectY(m1,m2);
                      x2 = intersectX(m2,m3);
                      y2 = intersectY(m2,m3);
                      }
                    break;
                    
                    //  Case  8 - Line between edges 2-3 and 3-1
                    case 8:
                      {
                      x1 = intersectX(m2,m3);
                      y1 = intersectY(m2,m3);
                      x2 = intersectX(m3,m1);
                      y2 = intersectY(m3,m1);
                      }
                    break;
                    
                    //  Case  9 - Line between edges 3-1 and 1-2
                    case 9:
                      {
                      x1 = intersectX(m3,m1);
                      y1 = intersectY(m3,m1);
                      x2 = intersectX(m1,m2);
                      y2 = intersectY(m1,m2);
                      }
                    break;                                 
                    }
                  //  Finally draw the line
                  Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
                  // Segments are stored one per crossed triangle and are not joined, so one square
                  // can add up to four for a level.
                  result[k].add(line);
                  }
                }
              }
            }
          }
        }
      }
    return result;
    }

  /**
   * Computes the contours using the middle of each x and y range as the
   * grid coordinates.
   */
  public Vector [] doConturing(float [][] d, double[][] x, double[][] y,
                               float[] z)
    {
    double[] xx, yy;
    xx = new double[x[0].length];
    yy = new double[y[0].length];
    
    for(int i = 0; i < xx.length; i++)
      {
      // Each grid coordinate is the middle of its range from x[0][i] to x[1][i], so 10 and 20 give
      // 15. Row 1 must be at least as long as row 0.
      xx[i] = (x[0][i] + x[1][i])/2;
      }
    for(int i = 0; i < yy.length; i++)
      {
      yy[i] = (y[0][i] + y[1][i])/2;
      }
    // Levels are applied to a moved copy so no corner sits exactly on a level. d itself is left
    // unchanged.
    float[][] mat = filterBadValue(d, z);
    return computeContours(mat, xx, yy, z);
    }

  /**
   * Returns a copy of the data where values closer than gap to a level are
   * moved gap away from it.
   */
  public float[][] filterBadValue(float[][] dat, float[] z)
    {
    // Every row is taken to have the length of row 0, and an empty dat fails at dat[0].
    float [][] mat = new float[dat.length][dat[0].length];
    
    for(int i = 0; i < dat.length; i++)
      {
      for(int j = 0; j < dat[0].length; j++)
        {
        float val = dat[i][j];
        for(int k = 0; k < z.length; k++)
          {
          // The distance is always measured from the original value, so when several levels lie
          // within gap the last one in z decides.
          float d = dat[i][j] - z[k];
          if(Math.abs(d) < gap)
            {
            // A value equal to the level goes above it. Example with gap 0.01 and level 5: 4.995
            // becomes 4.99 and 5.0 becomes 5.01.
            if(d<0)
              {
              val = z[k] - gap;
              }
            else
              {
              val = z[k] + gap;
              }
            }
          }
        mat[i][j] = val;
        }
      }
    return mat;
    }
  
  private float maxOf(float x, float y)
    {
    return (x > y ? x : y);
    }
  
  private float minOf(float x, float y)
    {
    return (x < y ? x : y);
    }
  
  private float intersectX(int index1, int index2)
    {
    // Linear interpolation of the zero crossing between two points. Example: value -1 at x = 0 and
    // 3 at x = 4 give (3*0 - (-1)*4)/(3 - (-1)) = 1. In every case of the table the two ends have
    // opposite signs, so the divisor is not zero.
    return (float)(edgeValues[index2] * xs[index1] -
            edgeValues[index1] * xs[index2])/
      (edgeValues[index2]-edgeValues[index1]);
    }
  
  private float intersectY(int index1, int index2)
    {
    return (float)(edgeValues[index2] * ys[index1] -
            edgeValues[index1] * ys[index2])/
      (edgeValues[index2]-edgeValues[index1]);
    }
  }
