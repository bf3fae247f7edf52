/*
 * Draws a small preview of a GraphicDescriber by handing a shape, border settings and fill
 * settings to the DrawPanel it extends. The constructor builds three default shapes, a zigzag
 * polyline, a triangle and a three-stroke arrow, all scaled to one shared Dimension.
 * setGraphicDescriber then chooses one of these shapes, or a centered copy of a point's vector
 * icon, according to the describer's runtime type. setComponentDimension resizes that Dimension,
 * rebuilds the shapes and reapplies the current describer so the panel uses the new ones.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberArrowPolyline;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.rendering.VectorialIcon;
import j3.util.ui.graphicdescriber.DrawPanel;

import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

public class GraphicDescriberCellComponent extends DrawPanel{
  private GeneralPath arrowPath; 
  /**
   * Shared size object: setComponentDimension changes it in place, and both the default shapes and
   * the preferred size are derived from it.
   */
  private Dimension dimension;
  private GraphicDescriber graphicDescriber;
  private Polygon polygon;
  private GeneralPath polylinePath = new GeneralPath();

  public GraphicDescriberCellComponent(GraphicDescriber gd) {
    this();
    this.setGraphicDescriber(gd);
  }

  public GraphicDescriberCellComponent() {
    arrowPath = new GeneralPath();
    dimension = new Dimension(60,20);
    polygon = new Polygon();
    // The shapes must exist before any describer is applied, because setGraphicDescriber only
    // points the panel at them.
    this.setDefaultIcon();
    this.setPreferredSize(dimension);
    this.setMinimumSize(dimension);
  }

  public GraphicDescriber getGraphicDescriber() {
    return graphicDescriber;
  } 

  public void setComponentDimension(int width, int height) {
    dimension.width = width;
    dimension.height = height;
    this.setPreferredSize(dimension);
    this.setMinimumSize(dimension);
    polylinePath.reset();
    arrowPath.reset();
    // A new Polygon replaces the old one, so the panel's shape has to be set again; the
    // setGraphicDescriber call below does that for polygon describers.
    polygon = new Polygon();
    this.setDefaultIcon();
    setGraphicDescriber(graphicDescriber);
  }

  /**
   * Appends to the existing paths and polygon without clearing them, so it must only run on empty
   * shapes, as in the constructor or after the resets in setComponentDimension. Each x is a
   * fraction of the width, and each y is a fraction of the height divided by 0.75. At the default
   * 60x20, the first polyline point is (6, 2) and the fourth is (36, 16).
   */
  public void setDefaultIcon() {
    polylinePath.moveTo((int)(dimension.width*0.1), (int)((dimension.height*0.1) / 0.75) );
    polylinePath.lineTo((int)(dimension.width*0.3), (int)((dimension.height*0.4) / 0.75) );
    polylinePath.lineTo((int)(dimension.width*0.4), (int)((dimension.height*0.3) / 0.75) );
    polylinePath.lineTo((int)(dimension.width*0.6), (int)((dimension.height*0.6) / 0.75) );
    polylinePath.lineTo((int)(dimension.width*0.75), (int)((dimension.height*0.2)/ 0.75) );
    polygon.addPoint((int)(dimension.width*0.15), (int)((dimension.height*0.55)/ 0.75));
    polygon.addPoint((int)(dimension.width*0.8), (int)((dimension.height*0.55)/ 0.75));
    polygon.addPoint((int)(dimension.width*0.6), (int)((dimension.height*0.15)/ 0.75));
    // The arrow is a shaft plus two barbs, and each stroke starts from the same tip point with its
    // own moveTo.
    arrowPath.moveTo((int)(dimension.width*0.1), (int)((dimension.height*0.4) / 0.75) );
    arrowPath.lineTo((int)(dimension.width*0.75), (int)((dimension.height*0.4) / 0.75) );
    arrowPath.moveTo((int)(dimension.width*0.1), (int)((dimension.height*0.4) / 0.75) );
    arrowPath.lineTo((int)(dimension.width*0.3), (int)((dimension.height*0.2) / 0.75));
    arrowPath.moveTo((int)(dimension.width*0.1), (int)((dimension.height*0.4) / 0.75) );
    arrowPath.lineTo((int)(dimension.width*0.3), (int)((dimension.height*0.6) / 0.75));
  }

  public void setGraphicDescriber(GraphicDescriber gd) {
    graphicDescriber = gd;
    // The size is reset first so that a larger size left by an earlier point icon does not stay.
    this.setPreferredSize(dimension);
    this.setMinimumSize(dimension);
    // A null describer, or one of a type no branch matches, changes only the stored reference and
    // the size; the previous shape stays in place.
    if (gd instanceof GraphicDescriberPoint) {
      GraphicDescriberPoint gdPoint = (GraphicDescriberPoint)gd;
      // setCenter below is applied to the object returned by clone(), not to the icon held by the
      // describer.
      VectorialIcon icon = (VectorialIcon)gdPoint.getVectorialIcon().clone();
      // The panel grows to fit the icon plus an 8-pixel margin when needed. An icon size of 30
      // gives 38, so a 60x20 dimension becomes 60x38 and the icon is centered at (30, 19).
      int size = icon.getIconSize()+8;
      int dimx;
      if (size > dimension.width) dimx = size; else dimx = dimension.width;
      int dimy;
      if (size > dimension.height) dimy = size; else dimy = dimension.height;
      Dimension iconDim = new Dimension(dimx,dimy);
      this.setPreferredSize(iconDim);
      this.setMinimumSize(iconDim);
      icon.setCenter(iconDim.width/2, iconDim.height/2);
      this.setShape(icon);
      this.setEnableBorder(gdPoint.isBorder());
      if (gdPoint.isBorder()) {
        this.setColor(gdPoint.getBorderColor());
        this.setStroke(gdPoint.getBorderStroke());
      }
      this.setEnablePaint(gdPoint.isFill());
      if (gdPoint.isFill()) {
        this.setPaint(gdPoint.getFillPaint());
        this.setAlpha(gdPoint.getFillAlpha());
      }
    } else  if (gd instanceof GraphicDescriberPolygon) {
      GraphicDescriberPolygon gdPolygon = (GraphicDescriberPolygon)gd;
      this.setShape(polygon);
      this.setEnableBorder(gdPolygon.isBorder());
      if (gdPolygon.isBorder()) {
        this.setColor(gdPolygon.getBorderColor());
        this.setStroke(gdPolygon.getBorderStroke());
      }
      this.setEnablePaint(gdPolygon.isFill());
      if (gdPolygon.isFill()) {
        this.setPaint(gdPolygon.getFillPaint());
        this.setAlpha(gdPolygon.getFillAlpha());
      }
    } else if (gd instanceof GraphicDescriberPolyline) {
      GraphicDescriberPolyline gdPolyline = (GraphicDescriberPolyline)gd;
      // Arrow describers are tested inside the polyline branch, so they reach this test only when
      // they are also polylines.
      if (gd instanceof GraphicDescriberArrowPolyline) {
        this.setShape(arrowPath);
      } else {
        this.setShape(polylinePath);
      }
      this.setEnableBorder(gdPolyline.isBorder());
      if (gdPolyline.isBorder()) {
        this.setColor(gdPolyline.getBorderColor());
        this.setStroke(gdPolyline.getBorderStroke());
      }
    }
  }

  /**
   * Reapplies the stored describer so that changes made to it after it was set show up.
   */
  public void updateGraphicDescriber() {
    setGraphicDescriber(graphicDescriber);
  }

}
