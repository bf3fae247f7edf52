/*
 * Holds the points of a polyline being drawn with the mouse and draws it as an outline in XOR
 * mode. addPoint extends the stored path, and addTransientPoint previews an open segment to a
 * candidate point without storing it. getPolyline2D maps the stored points through a transform
 * into a Polyline2D. displayPath stays null until one of the add methods has run, so paintXOR
 * needs one of them first.
 */
package j3.report.geo.func.resdnt.edit;

import com.fennovik.awt.geom.Polyline2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class DrawingPolyline {
  private GeneralPath basePath = new GeneralPath();
  private GeneralPath displayPath;
  private Vector points;
  private GeneralPath transientPath;

  public DrawingPolyline() {
    points=new Vector();
  }
  public void addPoint(Point point){
    if (points.isEmpty())
      basePath.moveTo(point.x,point.y);
    else
      basePath.lineTo(point.x,point.y);
    points.add(point);
    // Painting switches back to the stored path, which drops any preview segment.
    displayPath=basePath;
  }

  public void addTransientPoint(Point point){
    // Cloning keeps the preview out of basePath, and the path is left open, unlike the polygon
    // preview. GeneralPath.lineTo needs an earlier moveTo, so addPoint must have run once.
    transientPath=(GeneralPath)basePath.clone();
    transientPath.lineTo(point.x,point.y);
    displayPath=transientPath;
  }
  public Polyline2D getPolyline2D(AffineTransform transform) {
    double[] xpoints=new double[points.size()];
    double[] ypoints=new double[points.size()];

    Point2D convPoint = new Point2D.Double();
    // With a translation of (10,0), point (1,1) becomes (11,1) in the result arrays.
    for (int i=0;i<points.size();i++){
      Point point=(Point) points.get(i);
      transform.transform(point, convPoint);
      xpoints[i]=convPoint.getX();
      ypoints[i]=convPoint.getY();
    }
    Polyline2D poly=new Polyline2D.Double(xpoints,ypoints,xpoints.length,false);
    return poly;
  }

  public boolean isEmpty() {
    return points.isEmpty();
  }
  public void paintXOR(Graphics2D graphic, Color xorColor){
    graphic.setXORMode(xorColor);
    graphic.setColor(Color.blue);
    // The path is drawn, not filled, because a polyline has no inside. Repeating the draw in XOR
    // mode erases it.
    graphic.draw(displayPath);
    graphic.setPaintMode();
  }
}
