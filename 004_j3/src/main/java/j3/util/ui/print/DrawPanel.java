/*
 * Shows a scaled preview of one printed page and lets the user arrange it. The imageable area
 * comes from a PrinterJob PageFormat and is drawn as a white rectangle framed by 10-unit strips.
 * The GrafVector items are painted inside it from the last index to the first, so index 0 ends up
 * on top. Page coordinates map to panel pixels through at, a scale by formFactor, and mouse points
 * come back through its inverse iat, which setImageFormat builds before any mouse handler runs.
 * Dragging a strip resizes the imageable area, a left press where an item reports a nonzero
 * getSelectedAngle swaps that item to index 0 and drags it, and a right click opens a menu. The
 * same array serves on-screen painting, one-page printing through Printable, and savePage, which
 * needs getSaveSize called first.
 */
package j3.util.ui.print;

import j3.util.rendering.GeoPaintListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class DrawPanel extends JPanel implements Printable, GeoPaintListener {
  /**
   * The job this panel registers itself with as its Printable; pageFormat is the format last
   * handed to it, started in landscape.
   */
  PrinterJob printJob;
  PageFormat pageFormat;
  /**
   * viewRec is the imageable area in page units as it stood when the current drag began; the other
   * four are 10-unit strips hugging its top, left, right and bottom edges and act as resize grips.
   * All five are rebuilt only in setImageFormat and on mouse release.
   */
  Rectangle bottomViewRec, viewRec, upViewRec, leftViewRec, rightViewRec;
  /**
   * Index of the item being dragged, or -1 for none; a successful press always moves the item to
   * slot 0, so the only other value ever set is 0.
   */
  int componentSelected = -1;
  GrafVector[] grafVectors;
  /**
   * Index of the item a context menu was built for; its menu actions read this field when chosen,
   * not when the menu was built.
   */
  int currentGrafVectorIndex;
  JPanel jPanel1 = new JPanel();
  JPopupMenu popupMenu = new JPopupMenu();
  /**
   * Page geometry in page units, rounded from pageFormat; strip drags change the imageable values
   * directly.
   */
  int imageableWidth, imageableHeight, imageableX, imageableY,
          pageWidth, pageHeight;
  double aspectRatio;
  /**
   * Page-to-pixel scale; 0.5 until setParentSize computes a fit.
   */
  double formFactor = 0.5;
  AffineTransform at, iat;
  /**
   * startPoint and endPoint are in page units, the traslated pair are relative to the imageable
   * area's top-left corner, which is the origin items paint and hit-test in, and originalPoint is
   * the raw panel pixel where the popup opens.
   */
  Point originalPoint = new Point();
  Point startPoint = new Point();
  Point traslatedStartPoint = new Point();
  Point endPoint = new Point();
  Point traslatedEndPoint = new Point();

  public DrawPanel() {
    try {
      // A listener setup failure is only printed, so the panel is still built.
      initializeListeners();
    } catch (Exception e) {
      e.printStackTrace();
    }

    printJob = PrinterJob.getPrinterJob();
    pageFormat = printJob.defaultPage();
    // The default page is switched to landscape before the job sees it; setImageFormat then copies
    // its geometry into the int fields and builds at and iat.
    pageFormat.setOrientation(PageFormat.LANDSCAPE);
    printJob.setPrintable(this, pageFormat);
    setImageFormat();
  }

  public void afterGeoPaint() {
    // Repaints, synchronously rather than through the event queue, the rectangle each GeoVector
    // reports as its position and dimension.
    for (int i = 0; i < grafVectors.length; i++)
      if (grafVectors[i] instanceof GeoVector)
      paintImmediately(((GeoVector)grafVectors[i]).getPosition().x, ((GeoVector)grafVectors[i]).getPosition().y,
          ((GeoVector)grafVectors[i]).getDimension().width,  
          ((GeoVector)grafVectors[i]).getDimension().height);
  }

  /**
   * Places only the items with ids Title, Legend and Map, by fractions of the imageable size, in
   * coordinates relative to the imageable origin, after anchoring each one's aspect ratio. For a
   * 700 by 500 area, Title is centered on (350, 0) at 700 by 50, Legend starts at (525, 55) at 175
   * by 450, and Map starts at (7, 55) at 511 by 440, leaving 7 units between map and legend.
   */
  void applayLayout() {
    Point2D startPoint = new Point(0, 0);
    Point2D sizePoint = new Point(imageableWidth, imageableHeight);

    int h = (int)sizePoint.getY();
    int w = (int)sizePoint.getX();
    for (int i = 0; i < grafVectors.length; i++) {
      if (grafVectors[i].getId().equals("Title")) {
        int sizew = w;
        int sizeh = (int)Math.rint(h * 0.1);
        grafVectors[i].anchorAspectRatio(true);
        grafVectors[i].initializeSize(GrafVector.CENTER_ALIGN, new Point(w/2, 0), new Dimension(sizew, sizeh));
      }

      if (grafVectors[i].getId().equals("Legend")) {
        grafVectors[i].anchorAspectRatio(true);
        int startx = (int) Math.rint(startPoint.getX() + (w * 0.75));
        int starty = (int) Math.rint(startPoint.getY() + (0.11 * h));
        int sizew = (int) Math.rint(w * 0.25);
        int sizeh = (int) Math.rint(h * 0.90);
        grafVectors[i].initializeSize(GrafVector.LEFT_ALIGN, new Point(startx, starty), new Dimension(sizew, sizeh));
      }

      if (grafVectors[i].getId().equals("Map")) {
        grafVectors[i].anchorAspectRatio(true);
        int startx = (int) Math.rint(startPoint.getX() + (0.01 * w));
        int starty = (int) Math.rint(startPoint.getY() + (0.11 * h));
        int sizew = (int) Math.rint(w * 0.73);
        int sizeh = (int) Math.rint(h * 0.88);
        grafVectors[i].initializeSize(GrafVector.LEFT_ALIGN, new Point(startx, starty), new Dimension(sizew, sizeh));
      }
    }
  }

  public void beforeGeoPaint () {
    
  }
  /**
   * Writes the current imageable rectangle back into the Paper so the page dialog opens with the
   * margins set in the preview, then installs whatever the dialog returns. Only when the returned
   * page size differs from pageWidth and pageHeight are the fields reread, the panel resized and
   * the layout reapplied.
   */
  void changePageFormat() {
    Paper paper = pageFormat.getPaper();
    if ( pageFormat.getOrientation() == PageFormat.PORTRAIT ) {
      paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
      paper.setSize(pageWidth, pageHeight);
    } else {
      // Paper is always described in portrait terms, so in landscape the page-space values are
      // swapped back: page y becomes paper x, the space right of the area becomes paper y, width
      // swaps with height, and the paper size too.
      paper.setImageableArea(imageableY, pageWidth - imageableX - imageableWidth, imageableHeight, imageableWidth);
      paper.setSize(pageHeight, pageWidth);
    }
    pageFormat.setPaper(paper);
    // pageDialog hands back the original format when the user cancels, so the job is re-registered
    // with it either way.
    pageFormat = printJob.pageDialog(pageFormat);
    printJob.setPrintable(this, pageFormat);
    if (pageFormat.getWidth() != pageWidth || pageFormat.getHeight() != pageHeight ) {
      setImageFormat();
      setImageBounds();
      applayLayout();
    }
  }

  Dimension2D geoZoom;
  /**
   * Scans from the back for the first visible GeoVector and scales the imageable size by its zoom.
   * It also stores that zoom in geoZoom, which savePage uses, so call this before savePage. If no
   * GeoVector is visible, the imageable size is returned at zoom 1.
   */
  public Dimension getSaveSize() {
    Dimension currentSize = new Dimension(imageableWidth,imageableHeight);
    for(int i = grafVectors.length - 1; i >= 0; i--){
      if(grafVectors[i].isVisible() && (grafVectors[i] instanceof GeoVector)){
        geoZoom = ((GeoVector)grafVectors[i]).getBackingStoreImageRelativeZoom();
        // For example, a 700 by 500 area at zoom 2 by 1.5 gives 1400 by 750.
        int w = (int)(currentSize.getWidth() * geoZoom.getWidth());
        int h = (int)(currentSize.getHeight() * geoZoom.getHeight());
        return new Dimension(w,h);
      }
    }
    geoZoom = new Dimension(1, 1);
    return currentSize;
  }

  private void initializeListeners() throws Exception {
    addMouseMotionListener( new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        this_mouseDragged(e);
      }
      public void mouseMoved(MouseEvent e) {
        this_mouseMoved(e);
      }
    });
    addMouseListener( new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }
      public void mouseReleased(MouseEvent e) {
        this_mouseReleased(e);
      }
    });
  }

  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    // clearRect fills the whole panel with this gray before the scale is applied, so everything
    // outside the page stays gray.
    g2d.setBackground(Color.gray);

    g.clearRect(0, 0, getWidth(), getHeight());
    g.drawRect(0, 0, getWidth()-1, getHeight()-1);

    // at is rebuilt on every paint from the current formFactor, so a fit computed by setParentSize
    // shows up here; iat is replaced only when formFactor is nonzero.
    at = new AffineTransform();
    if (formFactor != 0.0) {
      at.scale(formFactor, formFactor);
      try {
        iat = at.createInverse();
      } catch (NoninvertibleTransformException ex) {
        Logger.getLogger("j3.util.ui.print").log(Priority.WARN, ex);
      }
    }
    g2d.transform(at);
    // These fills draw the four grip strips in whatever color the Graphics holds; the white fill
    // after them covers the imageable area itself.
    g.fillRect(imageableX-10, imageableY, 10, imageableHeight);
    g.fillRect(imageableX, imageableY-10, imageableWidth, 10);
    g.fillRect(imageableX + imageableWidth, imageableY, 10, imageableHeight);
    g.fillRect(imageableX, imageableY + imageableHeight, imageableWidth, 10);
    g.setColor(Color.white);
    g.fillRect(imageableX, imageableY, imageableWidth, imageableHeight);
    g.setColor(Color.black);

    // Each visible item gets its own Graphics whose origin is the imageable corner and whose clip
    // is the imageable area, disposed right after use.
    for( int i = grafVectors.length -1; i >= 0; i-- ) {
      if ( grafVectors[i].isVisible() ) {
        Graphics vg = g.create(imageableX, imageableY, imageableWidth, imageableHeight);
        grafVectors[i].paint( vg );
        vg.dispose();
      }
    }
  }

  void print() {
    // Cancelling the print dialog prints and releases nothing. Any exception from print is shown
    // in a dialog titled with the localized print-page string, and every item still releases its
    // print resources before a garbage collection is requested.
    if( printJob.printDialog()){
    try {
      printJob.print();
    } catch(Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, String.valueOf(ex),
          ResourceBundle.getBundle("j3.util.ui.print.resources.print").getString("j3.util.ui.print.printpage"),
          JOptionPane.ERROR_MESSAGE);
    }

    for(int i = 0; i < grafVectors.length; i++) {
      grafVectors[i].releaseResourcesAfterPrint();
    }
    System.gc();

    }
    else{
      return;
    }
  }

  public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
    // Everything fits on one page, so only index 0 exists; the job stops asking once NO_SUCH_PAGE
    // comes back.
    if( pageIndex >= 1 ) {
      return Printable.NO_SUCH_PAGE;
    }
    printPageImage(graphics);
    return Printable.PAGE_EXISTS;
  }
 
  private void printPageImage(Graphics graphics) {
    StringBuffer errorBuffer = new StringBuffer();
    errorBuffer.append( getClass().getName() ).append( ":printPageImage: " );
    
    // The print Graphics is already in page units, so the imageable values are used without at;
    // the clip keeps items off the margins, and printImage is drawn in the same back-to-front
    // order as paint.
    graphics.setClip( imageableX, imageableY, imageableWidth, imageableHeight );
    for( int i = grafVectors.length -1; i >= 0; i-- ) {
      if ( grafVectors[i].isVisible() ) {
        Graphics vg = graphics.create(imageableX, imageableY, imageableWidth, imageableHeight);
        grafVectors[i].printImage( vg );
        vg.dispose();
      }
    }
  }
  /**
   * Draws each visible item, back to front, onto the caller's Graphics at the zoom getSaveSize
   * stored; without a prior getSaveSize call that zoom is still null.
   */
  public void savePage(Graphics graphics){
    for( int i = grafVectors.length -1; i >= 0; i-- ) {
      if ( grafVectors[i].isVisible() ) {
        grafVectors[i].save( graphics, geoZoom );
      }
    }
  }
  
  /**
   * Keeps the caller's array itself, so the reordering done by presses and menu actions shows in
   * it, and registers this panel as a paint listener on each GeoVector.
   */
  void setGrafVectorList(GrafVector[] grafVectors) {
    this.grafVectors = grafVectors;
    for(int i=0; i< grafVectors.length; i++)
      if(grafVectors[i] instanceof GeoVector) 
		((GeoVector)grafVectors[i]).addGeoPaintListener(this);
  }

  /**
   * Sizes the panel to the whole page scaled by at, then sizes the top-level window to that plus
   * twice the panel origin's screen x in width and its screen y plus 4 in height. It needs the
   * panel to already have a top-level ancestor.
   */
  public void setImageBounds() {
    Point2D point = at.transform(new Point(pageWidth, pageHeight), null);
    int w = (int)point.getX();
    int h = (int)point.getY();
    this.setSize( w, h );
    Point spoint = new Point( 0, 0 );
    SwingUtilities.convertPointToScreen( spoint, this );
    this.getTopLevelAncestor().setSize( w + ( 2 * spoint.x ), h + spoint.y + 4 );
    this.getTopLevelAncestor().invalidate();
    this.getTopLevelAncestor().validate();
  }
 
  /**
   * Rereads every geometry field from pageFormat and rebuilds at, iat and the five grip rectangles
   * at the current formFactor. For an area at (36, 36) of 720 by 540, upViewRec becomes (36, 26,
   * 720, 10) and rightViewRec (756, 36, 10, 540).
   */
  public void setImageFormat() {
    imageableX = (int) Math.rint(pageFormat.getImageableX());
    imageableY = (int) Math.rint(pageFormat.getImageableY());
    imageableWidth = (int) Math.rint(pageFormat.getImageableWidth());
    imageableHeight = (int) Math.rint(pageFormat.getImageableHeight());
    pageWidth = (int) Math.rint(pageFormat.getWidth());
    pageHeight = (int) Math.rint(pageFormat.getHeight());

    aspectRatio = (double)pageFormat.getWidth()/(double)pageFormat.getHeight();
    at = new AffineTransform();
    at.scale(formFactor, formFactor);
    try {
      iat = at.createInverse();
    } catch (NoninvertibleTransformException ex) {
      Logger.getLogger("j3.util.ui.print").log(Priority.WARN, ex);
    }

    viewRec = new Rectangle(imageableX, imageableY, imageableWidth, imageableHeight);
    upViewRec = new Rectangle(imageableX, imageableY-10, imageableWidth, 10);
    leftViewRec = new Rectangle(imageableX-10, imageableY, 10, imageableHeight);
    rightViewRec = new Rectangle(imageableX+imageableWidth, imageableY, 10, imageableHeight);
    bottomViewRec = new Rectangle(imageableX, imageableY+imageableHeight, imageableWidth, 10);
  }

  /**
   * Fits the panel inside the parent at the page's aspect ratio and centers it, then takes the
   * smaller of the two panel-to-page ratios as formFactor so the whole page shows. For a 900 by
   * 600 page (ratio 1.5), a 1000 by 700 panel and an 800 by 600 parent, the width test gives 800
   * by 533, the height test does not fire, and the last test fails because the width is not
   * smaller; the panel goes to (0, 34) and formFactor becomes 533/600, about 0.888.
   */
  void setParentSize(Dimension parentSize) {
    int w = getWidth();
    int h = getHeight();
    if (parentSize.getWidth() < w) {
      w = (int)parentSize.getWidth();
      h = (int)(parentSize.getWidth() / aspectRatio);
    }
    if (parentSize.getHeight() < h) {
      w = (int)(parentSize.getHeight() * aspectRatio);
      h = (int)parentSize.getHeight();
    }
    if (parentSize.getHeight() > h && parentSize.getWidth() > w) {
      if ((parentSize.getHeight() * aspectRatio) < parentSize.getWidth()) {
        w = (int)(parentSize.getHeight() * aspectRatio);
        h = (int)parentSize.getHeight();
      } else {
        w = (int)parentSize.getWidth();
        h = (int)(parentSize.getWidth() / aspectRatio);
      }
    }
    int x = ((int)parentSize.getWidth()/2) - (w/2);
    int y = ((int)parentSize.getHeight()/2) - (h/2);
    setBounds( x, y, w, h );
    double xformFactor = (double)getWidth() / (double)pageWidth;
    double yformFactor = (double)getHeight() / (double)pageHeight;
    if (xformFactor < yformFactor) formFactor = xformFactor; 
    else formFactor = yformFactor;

  }

  void this_mouseDragged(MouseEvent e) {
    // Only a drag whose modifiers equal BUTTON3_MASK exactly is ignored.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) return;
    // Edge drags measure from startPoint against viewRec as it was before the drag, so each event
    // recomputes the area from the same base instead of adding up steps.
    endPoint.setLocation(iat.transform(e.getPoint(), null));

    if (upViewRec.contains(startPoint)) {
      int dy = endPoint.y - startPoint.y;
      // Dragging the top edge past the bottom collapses the area to zero height at the old bottom
      // edge.
      if ((viewRec.height - dy) < 0) {
        imageableHeight = 0;
        imageableY = viewRec.y + viewRec.height;
      } else if ((viewRec.y+dy) > 10 && (viewRec.y+dy) < pageHeight) {
        imageableHeight = viewRec.height - dy;
        imageableY = viewRec.y + dy;
      } else {
        imageableY = 10;
        // If the new top would fall outside 10..pageHeight, it is pinned at 10 and the height is
        // taken from the press-time values, so the bottom edge stays put. For example, top 50
        // and height 400 give bottom 450; clamped, this becomes top 10 and height 440.
        imageableHeight = viewRec.height + viewRec.y - imageableY;
      }
    } else if (leftViewRec.contains(startPoint)) {
      int dx = endPoint.x - startPoint.x;
      // Dragging the left edge past the right collapses the area to zero width at the old right
      // edge.
      if ((viewRec.x+dx) > (viewRec.x+viewRec.width)) {
        imageableWidth = 0;
        imageableX = viewRec.x + viewRec.width;
      } else if ((viewRec.x+dx) > 10 && (viewRec.x+dx) < pageWidth) {
        imageableX = viewRec.x + dx;
        imageableWidth = viewRec.width - dx;
      } else {
        imageableX = 10;
        // Same rule horizontally: x is pinned at 10 and the width is recomputed, so the right edge
        // stays where it was when the drag began.
        imageableWidth = viewRec.width + viewRec.x - imageableX;
      }
    } else if (rightViewRec.contains(startPoint)) {
      int dx = endPoint.x - startPoint.x;
      // The right edge is kept at least 10 units inside the page so its grip stays on it; with x
      // 50 and width 400 on a 600-wide page the cap is 540, so a drag of 200 yields 540.
      if ((viewRec.width + dx) < 0) {
        imageableWidth = 0;
      } else if ((viewRec.width + dx) < (pageWidth - viewRec.x - 10)) {
        imageableWidth = viewRec.width + dx;
      } else {
        imageableWidth = pageWidth - viewRec.x - 10;
      }
    } else if (bottomViewRec.contains(startPoint)) {
      int dy = endPoint.y - startPoint.y;
      // The bottom edge follows the same rule, capped 10 units above the page's bottom.
      if ((viewRec.height + dy) < 0) {
        imageableHeight = 0;
      } else if ((viewRec.height + dy) < (pageHeight - viewRec.y - 10)) {
        imageableHeight = viewRec.height + dy;
      } else {
        imageableHeight = pageHeight - viewRec.y - 10;
      }
    }
    repaint();

    // With an item selected, the pointer is shifted by the scaled imageable corner and mapped
    // back, giving a point in the imageable-relative units items paint in.
    if ( componentSelected == -1 ) return;
    Point2D point = at.transform(new Point(imageableX, imageableY), null);
    e.translatePoint(-(int)point.getX(), -(int)point.getY());
    traslatedEndPoint.setLocation(iat.transform(e.getPoint(), null));
    grafVectors[componentSelected].dragPoint(traslatedEndPoint);
    repaint();
  }
  void this_mouseMoved(MouseEvent e) {
    originalPoint.setLocation(e.getPoint());
    // startPoint is refreshed on every move as well as on press, and edge drags take it as their
    // starting point.
    startPoint.setLocation(iat.transform(e.getPoint(), null));
    if(viewRec.contains(startPoint)) {
      Point2D point = at.transform(new Point(imageableX, imageableY), null);
      e.translatePoint(-(int)point.getX(), -(int)point.getY());
      traslatedStartPoint.setLocation( iat.transform(e.getPoint(), null) );
      // The first visible item containing the point picks the cursor by its getSelectedAngle value
      // and ends the method; each visible item that misses resets the cursor to default.
      for(int i = 0; i < grafVectors.length; i++) {
        if(grafVectors[i].isVisible()){
          if (grafVectors[i].contains(traslatedStartPoint)) {
            int angle = grafVectors[i].getSelectedAngle(traslatedStartPoint);
            if(angle == 1) setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
            else if (angle == 2) setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
            else if (angle == 3) setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            else if (angle == 4) setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
            else setCursor(new Cursor(Cursor.MOVE_CURSOR)); // mover
            return;
          }
          else
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }
    // The grips lie outside viewRec, so a point inside it that no item claimed ends here at the
    // default cursor.
    if (upViewRec.contains(startPoint))
      setCursor(new Cursor(Cursor.N_RESIZE_CURSOR)); // arriba
    else if (leftViewRec.contains(startPoint))
      setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
    else if (rightViewRec.contains(startPoint))
      setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
    else if (bottomViewRec.contains(startPoint))
      setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
    else
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  void this_mousePressed(MouseEvent e) {
    originalPoint.setLocation(e.getPoint());
    startPoint.setLocation(iat.transform(e.getPoint(), null));
    // Corner of the imageable area in pixels; subtracting it before inverting gives
    // traslatedStartPoint.
    Point2D point = at.transform(new Point(imageableX, imageableY), null);
    e.translatePoint(-(int)point.getX(), -(int)point.getY());
    traslatedStartPoint.setLocation( iat.transform(e.getPoint(), null) );
    ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.print.resources.print");
    // A plain right click builds a fresh popup each time; this local one shadows the popupMenu
    // field.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
      JMenuItem menuItem;
      JPopupMenu popupMenu = new JPopupMenu();
      if (viewRec.contains(startPoint)) {
        // Scans from index 0, the topmost item, and stops at the first visible one containing the
        // point; currentGrafVectorIndex is set on every pass, so after the break it names that
        // item, and with no hit the menu holds only the separator and the print entry.
        for (int i = 0; i < grafVectors.length; i++) {
          currentGrafVectorIndex = i;
          if ((grafVectors[i].isVisible()) &&
              (grafVectors[i].contains(traslatedStartPoint)) ) {
            if (grafVectors[i] instanceof TextVector) {
              menuItem = (JMenuItem)popupMenu.add( i18n.getString("j3.util.ui.print.edittext") );
              menuItem.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                  EditDialog ed = new EditDialog((Dialog)getTopLevelAncestor(), "j3.util.ui.print.edittext");
                  TextVector selectedTextVector = (TextVector)grafVectors[currentGrafVectorIndex];
                  ed.setTextList(selectedTextVector.getValue());
                  ed.pack();
                  ed.setSize(340, 240);
                  ed.setLocationRelativeTo(DrawPanel.this);
                  ed.setVisible(true);
                  // The edited lines are stored and the panel repainted only when the dialog
                  // reports an update.
                  if (ed.update()) {
                    selectedTextVector.setValue(ed.getTextList());
                    repaint();
                  }
                }
              } );
            }

            JCheckBoxMenuItem arItem =
                (JCheckBoxMenuItem)popupMenu.add(
                new JCheckBoxMenuItem( i18n.getString("j3.util.ui.print.aspectratio") ) );
            arItem.setSelected(grafVectors[i].isAnchoredAspectRatio());
            arItem.addActionListener( new ActionListener() {
              public void actionPerformed(ActionEvent ae) {
                JCheckBoxMenuItem ar = (JCheckBoxMenuItem)ae.getSource();
                // Toggles from the item's own anchored state, not from the checkbox's.
                grafVectors[currentGrafVectorIndex].anchorAspectRatio(
                    !grafVectors[currentGrafVectorIndex].isAnchoredAspectRatio());
              }
            });
            popupMenu.addSeparator();
            JMenuItem tofrontItem = (JMenuItem)popupMenu.add( i18n.getString("j3.util.ui.print.tofront") );
            tofrontItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent ae) {
                // Swapping with index 0 brings the item on top, since paint draws index 0 last;
                // the former top item takes its old slot.
                GrafVector temp = grafVectors[currentGrafVectorIndex];
                grafVectors[currentGrafVectorIndex] = grafVectors[0];
                grafVectors[0] = temp;
                repaint();
              }
            });
            JMenuItem tobackItem = (JMenuItem)popupMenu.add( i18n.getString("j3.util.ui.print.toback") );
            tobackItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent ae) {
                GrafVector temp = grafVectors[currentGrafVectorIndex];
                // Swapping with the last index sends the item to the bottom of the paint order.
                grafVectors[currentGrafVectorIndex] = grafVectors[grafVectors.length-1];
                grafVectors[grafVectors.length-1] = temp;
                repaint();
              }
            });

            break;
          }
        }
      }
      popupMenu.addSeparator();
      menuItem = (JMenuItem)popupMenu.add( i18n.getString("j3.util.ui.print.printpage") );
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          print();
        }
      });
      this.add( popupMenu );
      popupMenu.show( this, originalPoint.x, originalPoint.y );
      return;
    }

    // Only single clicks change the selection; a double click leaves componentSelected as it was.
    if ( e.getClickCount() == 1 ) {
      if (viewRec.contains(startPoint)) {
        for ( int i = 0; i < grafVectors.length; i++ ) {
          if( !grafVectors[i].isVisible() ) {
            continue;
          }

          // The first visible item from the top with a nonzero angle is moved to slot 0 and starts
          // its drag there; a visible item with angle 0 clears the selection before the scan goes
          // on.
          int angle = grafVectors[i].getSelectedAngle(traslatedStartPoint);
          if( angle != 0 ) {
            if( i != 0 ) {
              GrafVector temp = grafVectors[i];
              grafVectors[i] = grafVectors[0];
              grafVectors[0] = temp;
            }
            grafVectors[0].setStartDragPoint( traslatedStartPoint );
            componentSelected = 0;
            return;
          } else {
            componentSelected = -1;
          }
        }
      } else {
        componentSelected = -1;
      }
    }
  }

  void this_mouseReleased(MouseEvent e) {
    // The grips are rebuilt from the area the drag produced, so the next drag measures from it.
    viewRec = new Rectangle(imageableX, imageableY, imageableWidth, imageableHeight);
    upViewRec = new Rectangle(imageableX, imageableY - 10, imageableWidth, 10);
    leftViewRec = new Rectangle(imageableX - 10, imageableY, 10, imageableHeight);
    rightViewRec = new Rectangle(imageableX + imageableWidth, imageableY, 10, imageableHeight);
    bottomViewRec = new Rectangle(imageableX, imageableY + imageableHeight, imageableWidth, 10);
    if ( componentSelected == -1 ) return;
    grafVectors[componentSelected].releaseDrag();
    repaint();
  }

  /**
   * Repeats the synchronous repaint of each GeoVector's rectangle that afterGeoPaint does;
   * beforeGeoPaint does nothing.
   */
  public void whileGeoPaint () {
    for (int i = 0; i < grafVectors.length; i++)
      if (grafVectors[i] instanceof GeoVector)
        paintImmediately(((GeoVector)grafVectors[i]).getPosition().x, ((GeoVector)grafVectors[i]).getPosition().y,
                         ((GeoVector)grafVectors[i]).getDimension().width,
                         ((GeoVector)grafVectors[i]).getDimension().height);
  }
}
