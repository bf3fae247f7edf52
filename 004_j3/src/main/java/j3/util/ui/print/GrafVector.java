package j3.util.ui.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Dimension2D;

/**
 *
 * This class represent a Vector Graph object in print layout
 *
 *
 */
public abstract class GrafVector {
  int angleSize;
  protected Dimension dim;
  boolean mantainAspectRatio;
  /**
   * Costant identifier for no selected corner
   */
  public static final int NONE = 0;
  /**
   * Costant identifier for the upper left corner
   */
  public static final int UPPERLEFT = 1;
  /**
   * Costant identifier for the upper right corner
   */
  public static final int UPPERRIGHT = 2;
  /**
   * Costant identifier for the lower right corner
   */
  public static final int LOWERRIGHT = 3;
  /**
   * Costant identifier for the lower left corner
   */
  public static final int LOWERLEFT = 4;
  /**
   * Costant identifier for the inner area
   */
  public static final int CENTER = 5;

  Dimension originalDim;
  Point originalPos;

  protected int angle;

  int grid;

  String id;

  boolean visible;

  Point dragStartPoint;

  protected Point pos = new Point();



  public GrafVector() {
    dim = new Dimension();
    dragStartPoint = new Point();
    originalPos = new Point();
    originalDim = new Dimension();
    // 21 exceeds two 10-pixel corner handles, so resizing never makes the handles overlap.
    minimumDim = new Dimension(21, 21);
    angleSize = 10;
    angle = 0;
    grid = 0;
    visible = true;
    init=false;
    orrizontalAlign = CENTER_ALIGN;
    alignPos = new Point();
    maxAria= new Dimension();
    mantainAspectRatio = false;
  }

  /**
   * Releases the resources held for printing.
   */
  public abstract void releaseResourcesAfterPrint();

  /**
   * set Anchor Aspect ratio
   *
   * @param mantainAspectRatio boolean
   */
  public void anchorAspectRatio(boolean mantainAspectRatio){
    this.mantainAspectRatio = mantainAspectRatio;
  }



  static int CENTER_ALIGN = 0;
  static int LEFT_ALIGN = 1;
  static int RIGHT_ALIGN = 2;


protected void computeAlign(Rectangle sumRec){
  if(sumRec==null){
    // With no reference rectangle the element takes the whole maximum area.
    dim.height = maxAria.height;
    dim.width = maxAria.width;
  }else{
  // A zero height in either rectangle makes the double division give Infinity or NaN.
  double aspectRatio = (double)sumRec.width/
      sumRec.height; // w/h

  double maxAspectRatio =(double)maxAria.width/
                         maxAria.height; //dimW/dimH

  // if the max area aspect ratio is greater than the elements aspect ratio select the dimension

  if(maxAspectRatio>aspectRatio){
    // selecct the h max and select the w otherwise higher
   dim.height = maxAria.height;
    dim.width = (int)(maxAria.height*aspectRatio);
     }
     else{
    dim.height =(int)(maxAria.width/aspectRatio);
    dim.width = maxAria.width;
  }
}
  // pos.y always becomes alignPos.y. Centre alignment puts alignPos.x at mid-width: alignPos.x 300
  // with width 200 gives pos.x 200.
  if(orrizontalAlign==CENTER_ALIGN){
    pos.x = alignPos.x-dim.width/2;
    pos.y = alignPos.y;
  }
  if (orrizontalAlign == RIGHT_ALIGN) {
    // Right alignment sets pos.x to alignPos.x minus the width: 300 - 200 gives 100.
    pos.x = alignPos.x-dim.width;
    pos.y = alignPos.y;
  }

  if(orrizontalAlign==LEFT_ALIGN){
    pos.x = alignPos.x;
    pos.y = alignPos.y;
  }

}
  /**
   *
   * @param point Point
   * @return boolean
   */
  public boolean contains(Point point) {
    // Strict comparisons: points on the border are outside.
    if (point.x > pos.x && point.x < (pos.x + dim.width) && point.y > pos.y &&
        point.y < (pos.y + dim.height)) {
      return true;
    }
    return false;
  }

  /**
   * The drag of Anchor point
   */
  public void dragPoint(Point dragEndPoint) {
    // Deltas are measured from the drag start and applied to the snapshot taken in
    // setStartDragPoint, so each call recomputes from the start instead of accumulating.
    int dx = dragEndPoint.x - dragStartPoint.x;
    int dy = dragEndPoint.y - dragStartPoint.y;

    if (grid != 0) {
      // Snapping truncates toward zero: with grid 10, 27 becomes 20 and -27 becomes -20.
      dx = (int) ((float) dx / grid) * grid;
      dy = (int) ((float) dy / grid) * grid;
    }

    if (angle == UPPERLEFT) {
      if(mantainAspectRatio){
       // With the aspect lock both axes get the same delta, the smaller of the two.
       if(dx>dy) {dx =dy;} else {dy =dx;} // in general when the dimension is shrinked we have that dx>0 and dy>0
     }

      // Clamped so the size never drops below minimumDim; with the lock the other delta follows
      // the clamped one.
      if (originalDim.width - dx < minimumDim.width) {
        dx = originalDim.width - minimumDim.width;
        if(mantainAspectRatio)dy = dx;
      }
      if (originalDim.height - dy < minimumDim.height) {
        dy = originalDim.height - minimumDim.height;
        if(mantainAspectRatio)dx = dy;
      }
      dim.width = originalDim.width - dx;
      dim.height = originalDim.height - dy;
      // The origin moves by the amount the size shrinks, keeping the lower-right corner fixed.
      pos.x = originalPos.x + dx;
      pos.y = originalPos.y + dy;

    }

    if (angle == UPPERRIGHT) {
      if (mantainAspectRatio) { // dx>0 and dy<0
        if (dx > -dy) {
          dy = -dx;
        }
        else {
          dx = -dy;
        }
      }

      if (originalDim.width + dx < minimumDim.width) {
        dx = -originalDim.width + minimumDim.width;
        if (mantainAspectRatio) {
          dy = -dx;
        }
      }
      if (originalDim.height - dy < minimumDim.height) {
        dy = originalDim.height - minimumDim.height;
        if(mantainAspectRatio) dx = -dy;
      }
      dim.width = originalDim.width + dx;
      dim.height = originalDim.height - dy;
      // Only y moves; the left edge stays fixed.
      pos.y = originalPos.y + dy;

    }

    if (angle == LOWERRIGHT) { // dx,dy>0
      if(mantainAspectRatio){
        if (dx > dy) {
          dy = dx;
        }
        else {
          dx = dy;
        }
      }
      if (originalDim.width + dx < minimumDim.width) {
        dx = -originalDim.width + minimumDim.width;
        if (mantainAspectRatio)
          dy = dx;
      }
      if (originalDim.height + dy < minimumDim.height) {
        dy = -originalDim.height + minimumDim.height;
        if (mantainAspectRatio)
          dx = dy;
      }

      // The position is untouched; the upper-left corner stays fixed.
      dim.width = originalDim.width + dx;
      dim.height = originalDim.height + dy;

    }

    if (angle == LOWERLEFT) {
      if (mantainAspectRatio) { //dx<0 , dy>0
        if (dx > -dy) {
          dx = -dy;
        }
        else {
          dy = -dx;
        }
      }
      if (originalDim.width - dx < minimumDim.width) {
        dx = originalDim.width - minimumDim.width;
        if (mantainAspectRatio)dy = -dx;
      }
      if (originalDim.height + dy < minimumDim.height) {
        dy = -originalDim.height + minimumDim.height;
        if (mantainAspectRatio)
          dx = -dy;
      }

      dim.width = originalDim.width - dx;
      dim.height = originalDim.height + dy;
      // Only x moves; the top edge stays fixed.
      pos.x  = originalPos.x + dx;
    }

    // A centre drag moves the element without resizing it.
    if (angle == CENTER) {
      pos.x = originalPos.x + dx;
      pos.y = originalPos.y + dy;

    }

  }

  /**
   * Method helper for drawing selected figure border
   */
  private void drawSelectionFrame(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    // g is already translated to pos by paint, so the frame is drawn from the origin.
    g.setClip(0, 0, dim.width, dim.height);

    g.drawRect(0, 0, dim.width, dim.height);
    g.fillRect(0, 0, angleSize, angleSize);
    g.fillRect(dim.width - angleSize, 0, angleSize, angleSize);
    g.fillRect(0, dim.height - angleSize, angleSize, angleSize);
    g.fillRect(dim.width - angleSize, dim.height - angleSize, angleSize,
               angleSize);

  }

  /**
   * dim property getter method
   *
   * @return Dimension represent component dimension
   */
  public Dimension getDimension() {
    // Returns the live object; changing it changes the element. setDimension, setPosition and
    // initializeSize likewise keep the references they are given.
    return dim;
  }

  /**
   * get identifier method
   *
   * @return String
   */
  public String getId() {
    return id;
  }

  /**
   * this method return the position of the anchor.
   *
   *
   * @return Position of the object.
   *
   */
  public Point getPosition() {
    return pos;
  }

  /**
   * this method return angle selected by mark point
   *
   *
   * @param point Point p
   * @return int representing selected rectancle angle
   */
  public int getSelectedAngle(Point point) {

    Point relativePoint = new Point();
    relativePoint.x = point.x - pos.x;
    relativePoint.y = point.y - pos.y;

    // Side effect: the hit is kept in angle, which dragPoint and releaseDrag read. Left handles
    // are checked first, and strict bounds exclude the edge pixels.
    angle = NONE;

    if ( (relativePoint.x < angleSize) && (relativePoint.x > 0)) {

      if ( (relativePoint.y < angleSize) && (relativePoint.y > 0)) {
        angle = UPPERLEFT;
        return UPPERLEFT;
      }

      if ( (relativePoint.y < dim.height) &&
          (relativePoint.y > dim.height - angleSize)) {
        angle = LOWERLEFT;
        return LOWERLEFT;
      }
    }
    if ( (relativePoint.x < dim.width) &&
        (relativePoint.x > dim.width - angleSize)) {
      if ( (relativePoint.y < angleSize) && (relativePoint.y > 0)) {
        angle = UPPERRIGHT;
        return UPPERRIGHT;
      }
      if ( (relativePoint.y < dim.height) &&
          (relativePoint.y > dim.height - angleSize)) {
        angle = LOWERRIGHT;
        return LOWERRIGHT;
      }
    }
    if (relativePoint.x > 0 && relativePoint.x < dim.width &&
        relativePoint.y > 0 && relativePoint.y < dim.height) {

      angle = CENTER;
      return CENTER;
    }
    return NONE;
  }
Point alignPos;
  Dimension maxAria;


  /**
   * set the alignment, the align position and the maximum area used to size the element on next paint
   *
   * @param orrizontalAlign int
   * @param alignPos Point
   * @param maxAria Dimension
   */
  public void initializeSize(int orrizontalAlign, Point alignPos, Dimension maxAria) {

    this.orrizontalAlign = orrizontalAlign;
    this.alignPos = alignPos;
    this.maxAria = maxAria;
    init = true;
    // init makes the next paint compute the size instead of drawing.
    notifyResize();
  }

  boolean init;

int orrizontalAlign;
  Dimension minimumDim;

  /**
   * isAnchoredAspectRatio property getter method.
   *
   * @return boolean
   */
  public boolean isAnchoredAspectRatio() {
    return mantainAspectRatio;
  }

  public boolean isVisible() {
    return visible;
  }

    /**
     * notifyResize
     */
    protected void notifyResize(){
      // Override it
    }


  /**
   * paint
   *
   * @param g Graphics
   */
  public void paint(Graphics g) {

    // g is replaced by a translated child, so the caller's graphics is left unchanged. Alpha 30
    // keeps the red fill faint.
    g = g.create(pos.x, pos.y, dim.width, dim.height);
    Graphics2D g2d = (Graphics2D) g;
    g.setClip(0, 0, dim.width, dim.height);
    g.setColor(new Color(255,0,0,30));
    g.fillRect( 0, 0, dim.width, dim.height);
    g.setColor(Color.gray);
    drawSelectionFrame(g);
    g.dispose();
  }

  /**
   * print layout image
   *
   * @param g Graphics
   */
  public void printImage(Graphics g) {}

  /**
   * Called when a drag operation ends; override to react
   *
   */
  protected void releaseDrag() {

  }

  /**
   * this method permit "at every layout element" to save
   *
   * @param zoom Dimension2D
   */
  public void save(Graphics g, Dimension2D zoom) {

  }

  /**
   * set dimension
   *
   * @param dim Dimension value to set
   */
  public void setDimension(Dimension dim) {
    this.dim = dim;
  }

  /**
   * set grid
   *
   * @param grid int
   */
  public void setGrid(int grid) {
    this.grid = grid;
  }

  /**
   * this method set the anchor piont of the graphic object
   *
   *
   * @param pos Position of anchor Point
   */
  public void setPosition(Point pos) {
    this.pos = pos;
  }

  /**
   * set the anchor point of the starting drag operation
   *
   * @param dragStartPoint starting point of the drag operation
   */
  public void setStartDragPoint(Point dragStartPoint) {

    this.dragStartPoint = dragStartPoint;
    // Values are copied into the existing snapshot objects, so later changes to dim and pos leave
    // the originals intact.
    originalDim.setSize(dim);
    originalPos.setLocation(pos);
  }

  /**
   *
   * @param visible boolean
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Costant identifier for makeup layout
   */
  public static final String TITLE = "Title";
  /**
   * Costant identifier for makeup layout
   */
  public static final String OTHER = "Other";
  /**
   * Costant identifier for makeup layout
   */
  public static final String MAP = "Map";
  /**
   * Costant identifier for makeup layout
   */
  public static final String LEGEND = "Legend";
}
