/*
 * Draws a polygon with the fill and border set in its graphic describer, plus optional text, and
 * keeps the polygon tied to its geo system's transform. It fetches that transform from
 * TransformManager in the constructor and whenever the transform or the geo system changes. The
 * constructor also registers the figure as a listener.
 */
package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Polygon2D;

import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.util.data.Persister;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolygon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class PolygonFigure extends GraphicFigure implements TransformChangeListener{

  Polygon2D polygon;
  private TransformExt geoTransform=null;

  public PolygonFigure(Polygon2D polygon) {
    this.polygon = polygon;
    gDesc=GraphicDescriber.getGraphicDescriberPolygon(Color.black,true,Color.blue);
    setConnectionPoint(polygon);
    geoTransform = TransformManager.getTransform(geoSystem);
    this.polygon.setTransform(geoTransform);
    TransformManager.addTransformChangeListener(this);
  }

  /**
   * Tests the point against the polygon in the polygon's own coordinates; transform is not used.
   */
  public boolean contains(Point2D point,AffineTransform transform){
      return polygon.contains(point);
  }

  public Persister getPersister(){
       return  new j3.report.geo.func.resdnt.edit.PolygonFigurePersister_v10(this);
  }

  public String getTitleName() {
    return getText();
  }

  public void paint(Graphics2D graphic, AffineTransform transform) {
   	// The polygon is mapped to the view once and used for both the fill and the border.
   	Shape drawPolygon = transform.createTransformedShape(polygon);
    GraphicDescriberPolygon graDesc = (GraphicDescriberPolygon)gDesc;
    graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if(graDesc.isFill()){
      graphic.setPaint(graDesc.getFillPaint());
      graphic.setComposite(graDesc.getFillAlphaComposite());
      graphic.fill(drawPolygon);
      // Resets the composite so the border and text are drawn without the fill's alpha.
      graphic.setComposite(AlphaComposite.SrcOver);
    }
    if(graDesc.isBorder()){
      graphic.setColor(graDesc.getBorderColor());
      graphic.setStroke(graDesc.getBorderStroke());
      graphic.draw(drawPolygon);
    }
    // The text is placed at the connection point mapped into the view.
    if(isShowText){
        Point2D connPoint = new Point2D.Double();
        transform.transform(connectPoint,connPoint);
        drawText(graphic,connPoint);
    }
   // Antialiasing is switched off again for later drawing on this graphics.
   graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }

      /**
       * Listener callback that fetches the transform again and sets it on the polygon.
       */
      public void transformChange(){
          geoTransform = TransformManager.getTransform(geoSystem);
          polygon.setTransform(geoTransform);
      }

      public void updatedGeoSystem(){
          geoTransform = TransformManager.getTransform(geoSystem);
          polygon.setTransform(geoTransform);
      }

}
