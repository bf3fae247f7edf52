/*
 * Base for figures that are also graphic layers and carry a replaceable GraphicDescriber, which is
 * reported as always editable. setConnectionPoint chooses where the caption callout attaches.
 */
package j3.report.geo.func.resdnt.edit;

import j3.util.GraphicLayer;
import j3.util.rendering.GraphicDescriber;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class GraphicFigure extends Figure implements GraphicLayer {

  protected GraphicDescriber gDesc=null;
  public GraphicFigure() {
    super();
  }

  public GraphicDescriber getGraphicDescriber() {
    return gDesc;
  }

  public boolean isGraphicDescriberEditable() {
    return true;
  }

  /**
   * Walks the shape's path and keeps the first coordinate pair of each segment that lies nearest
   * the bottom-right corner of its bounds. For a square from (0,0) to (10,10), that is the vertex
   * (10,10). connectPoint changes only when the path has at least one segment.
   */
  protected void setConnectionPoint(Shape shape) {
    Rectangle2D rec=shape.getBounds2D();
    double x=rec.getX()+rec.getWidth();
    double y=rec.getY()+rec.getHeight();

    PathIterator pi=shape.getPathIterator(null);
    double[] coord=new double[6];
    double mindist=Double.MAX_VALUE;
    while (!pi.isDone()) {
      pi.currentSegment(coord);
      Point2D point = new Point2D.Double(coord[0],coord[1]);
      double dist=point.distance(x,y);
      if (dist<mindist) {
        mindist=dist;
        connectPoint = point;
      }
      pi.next();
    }
  }

  public void setGraphicDescriber(GraphicDescriber gDesc) {
    this.gDesc=gDesc;
  }
}
