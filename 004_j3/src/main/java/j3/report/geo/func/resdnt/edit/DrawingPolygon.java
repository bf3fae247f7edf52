/*
 * Holds the points of a polygon being drawn with the mouse and shows it filled in XOR mode.
 * addPoint adds a vertex to the stored path, and addTransientPoint shows a closed preview through
 * a candidate point without storing it. getPolygon2D maps the stored points through a transform
 * into a Polygon2D. displayPath stays null until one of the add methods has run, so paintXOR needs
 * one of them first.
 */
package j3.report.geo.func.resdnt.edit;

import com.fennovik.awt.geom.Polygon2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class DrawingPolygon {
  private GeneralPath basePath = new GeneralPath();
  private GeneralPath displayPath;
  private Vector points;
  private GeneralPath transientPath;

  public DrawingPolygon() {
    points=new Vector();
  }
  public void addPoint(Point point){
    if (points.isEmpty())
      basePath.moveTo(point.x,point.y);
    else
      basePath.lineTo(point.x,point.y);
    points.add(point);
    // The stored path itself, not a copy, replaces any earlier preview as what gets painted.
    displayPath=basePath;
  }

  public void addTransientPoint(Point point){
    // Works on a clone so the preview segment never enters basePath, and each call replaces the
    // previous preview. At least one addPoint must come first, because GeneralPath.lineTo needs an
    // initial moveTo.
    transientPath=(GeneralPath)basePath.clone();
    transientPath.lineTo(point.x,point.y);
    // Closing back to the first vertex lets paintXOR fill the whole shape the polygon would have.
    transientPath.closePath();
    displayPath=transientPath;
  }
  public Polygon2D getPolygon2D(AffineTransform transform) {
    double[] xpoints=new double[points.size()];
    double[] ypoints=new double[points.size()];

    Point2D convPoint = new Point2D.Double();
    // Each vertex goes through the transform in turn: with a scale of 2, point (3,4) becomes
    // (6,8).
    for (int i=0;i<points.size();i++){
      Point point=(Point) points.get(i);
      transform.transform(point, convPoint);
      xpoints[i]=convPoint.getX();
      ypoints[i]=convPoint.getY();
    }
    Polygon2D poly=new Polygon2D.Double(xpoints,ypoints,xpoints.length,false);
    return poly;
  }

  public boolean isEmpty() {
    return points.isEmpty();
  }
  public void paintXOR(Graphics2D graphic, Color xorColor){
    // In XOR mode, painting the same path twice restores the pixels, which erases the earlier
    // preview.
    graphic.setXORMode(xorColor);
    graphic.setColor(Color.blue);
    graphic.fill(displayPath);
    graphic.setPaintMode();
  }


}
