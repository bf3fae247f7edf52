/*
 * Chains loose Line2D segments into polylines by matching equal endpoints. getJoinedPointsList
 * copies the segments into lineArray and builds polylines until no slot is left. createPolyline
 * grows a chain from both ends of one segment through joinFrom, which consumes each matched
 * segment by nulling its slot. lineArray and finished are reset at the start of each call.
 */
package j3.util.countour;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class LineJoining {
  private boolean finished = false;
  private Object[] lineArray = null;
  boolean debug = false;

  /**
   * Setting j = i restarts the scan at i+1 after each match, since every slot up to i is already
   * null. Example: after (A,B) at i is taken, with (C,B) and (C,D) left, lastPoint B yields [B, C,
   * D].
   */
  private Vector joinFrom(int i, Point2D lastPoint){
    Vector attachPointList = new Vector();
    //quando trovo un punto di join riparto da capo con i join
    attachPointList.add(lastPoint);
    for (int j = i; j < lineArray.length; j++) {
      Line2D currentLine = (Line2D) lineArray[j];
      if (currentLine != null) {
        Point2D currentPoint = currentLine.getP1();
        if (lastPoint.equals(currentPoint)) {
          Point2D attachPoint = currentLine.getP2();
          attachPointList.add(attachPoint);
          lastPoint = attachPoint;
          lineArray[j] = null;
          j = i;
        }
        else {
          currentPoint = currentLine.getP2();
          if (lastPoint.equals(currentPoint)) {
            Point2D attachPoint = currentLine.getP1();
            attachPointList.add(attachPoint);
            lastPoint = attachPoint;
            lineArray[j] = null;
            j = i;
          }
        }
      }
    }
    return attachPointList;
  }

  /**
   * Each pass consumes at least the segment in the lowest non-null slot, so the loop ends; empty
   * input gives an empty Vector.
   */
  public Vector getJoinedPointsList(Vector lines) {
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "Unisco tutti i " + lines.size() + " punti generati dal contoring in polilinee.");
    finished = false;
    lineArray = lines.toArray();
    Vector polylines = new Vector();
    while (!finished) {
      int i = 0;
      for (i = 0; i < lineArray.length; i++) {
        if (lineArray[i] != null) {
          break;
        }
      }
      if (i == lineArray.length) {
        finished = true;
      }
      else {
        polylines.add(buildPolyline(i));
      }
    }
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "Ho ottenuto " + polylines.size() + " polilinee.");
    return polylines;
  }

  public Vector getJoinedPolylines(Vector lines) {
    Vector polylines = getJoinedPointsList(lines);
    return polylines;
  }

  private CountourPolyline buildPolyline(int i) {
    CountourPolyline polyline = createPolyline(i);
    return polyline;
  }

  /**
   * Runs from the far end of the P2 chain back to P2, then from P1 outward. Example: for (A,B)
   * then (B,C), only the P2 side grows, giving [C, B, A].
   */
  private CountourPolyline createPolyline(int i) {
    Line2D firstLine = (Line2D) lineArray[i];
    lineArray[i] = null;
    Point2D lastPoint = firstLine.getP1();

    Vector segment = joinFrom(i, lastPoint);

    lastPoint = firstLine.getP2();

    Vector borderSegment = joinFrom(i, lastPoint);

    CountourPolyline polyline = new CountourPolyline();
    Point2D sp = (Point2D) borderSegment.get(borderSegment.size() - 1);
    polyline.add(sp);
    for (int j = borderSegment.size() - 2; j >= 0; j--) {
      Point2D point = (Point2D) borderSegment.get(j);
      polyline.add(point);
    }
    for (int j = 0; j < segment.size(); j++) {
      Point2D point = (Point2D) segment.get(j);
      polyline.add(point);
    }
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "polyline =" + polyline);
    return polyline;
  }

  /**
   * Each element must be a non-empty Vector of Point2D; coordinates are narrowed to float.
   */
  public Vector pointsToGeneralPath(Vector polylines){
    Vector gpPolylines = new Vector();
    for(int i=0;i<polylines.size();i++){
      Vector points = (Vector) polylines.get(i);
      GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD,points.size());
      Point2D sp = (Point2D) points.get(0);
      gp.moveTo((float)sp.getX(), (float)sp.getY());
      for (int j = 1; j <points.size();j++){
        Point2D point = (Point2D) points.get(j);
        gp.lineTo((float)point.getX(),(float)point.getY());
      }
      gpPolylines.add(gp);
    }
    return gpPolylines;
  }  

}
