/*
 * Helpers for range midpoints, strict left and above comparisons of point coordinates, and a log
 * indent of three spaces per level.
 */
package j3.util.countour;

import java.awt.geom.Point2D;

public class Utils {
  public static double getMiddle(double min, double max) {
    return min + (max - min) / 2.;
  }
  public static boolean isLeft(Point2D leftPoint, Point2D rightPoint){
    return leftPoint.getX() < rightPoint.getX();
  }
  public static boolean isOver(Point2D upperPoint, Point2D lowPoint){
    return upperPoint.getY() > lowPoint.getY();
  }
  public static String space(int indent){
    String spaces = "";
    for (int i =0;i<indent;i++) {
      spaces = spaces + "   ";
    }
    return spaces;
  }

}
