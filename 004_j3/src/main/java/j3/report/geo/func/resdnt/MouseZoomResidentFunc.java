/*
 * Lets the user zoom a geographic view by dragging with the right mouse button. A transparent
 * glass panel receives the mouse events and shows a rubber-band rectangle drawn in XOR mode, so
 * drawing the same rectangle twice erases it. While the user drags, the rectangle keeps the
 * panel's aspect ratio and stays inside the panel. On release, its corners are mapped through the
 * configuration's inverse transform into a new range; a click without a drag instead shrinks the
 * current range by a tenth on each side. A zoom that fails its limits puts the old range back,
 * erases the band and shows a message, and every drawing step reads the shared startX/startY and
 * deltaX/deltaY fields.
 */
package j3.report.geo.func.resdnt;

import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoDrawAreaPanel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.UIUtils;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MouseZoomResidentFunc extends AbstractResidentFunc {

    /**
     * Cache for this class's Class object, filled on first use by the persister through loadClass.
     */
    static Class mouseZoomClass;

    private GlassPanel glassPanel = null;

    /**
     * Both listener fields are set only by createGlassPanel, so getMouseListener and
     * getMouseMotionListener return null until getGlassPanel or getGeoPaintListener has been
     * called.
     */
    private MouseListener mouseListener = null;
    private MouseMotionListener mouseMotionListener = null;

    private GeoReportViewManagerModel viewManagerModel = null;

    /**
     * Fixed corner of the band in panel pixels, set once by the constructor.
     */
    private double startX = 0;
    private double startY = 0;

    /**
     * Offset from the fixed corner to the opposite corner; either value may be negative when the
     * drag goes left or up.
     */
    private double deltaX = 0;
    private double deltaY= 0;

    /**
     * The anchor x,y stays fixed for the life of this object, and the band starts with zero size.
     */
    public MouseZoomResidentFunc(GeoReportViewManagerModel mdl,int x,int y) {
        super(mdl);
        viewManagerModel = mdl;
        startX = x;
        startY = y;
        deltaX = 0;
        deltaY = 0;

    }


   /**
    * Overlay whose paint and geo-paint callbacks redraw the current band in XOR mode, so each call
    * toggles the band's visibility at the same corners.
    */
   private class GlassPanel extends JComponent implements GeoPaintListener
    {
        private GlassPanel()
        {
            setOpaque(false);
        }

        public void paint(Graphics g)
        {
           int x1 = (int)startX;
           int x2 = (int)(startX + deltaX);
           int y1 = (int)startY;
           int y2 = (int)(startY + deltaY);
           g.setXORMode(GeoDrawAreaPanel.backGround);
           g.drawLine(x1, y1, x1, y2);
           g.drawLine(x1, y2, x2, y2);
           g.drawLine(x2, y2, x2, y1);
           g.drawLine(x2, y1, x1, y1);
        }

    public void beforeGeoPaint() {}

    public void afterGeoPaint() {
       int x1 = (int) startX;
       int x2 = (int) (startX + deltaX);
       int y1 = (int) startY;
       int y2 = (int) (startY + deltaY);
       // getGraphics gives a fresh context, which is disposed after use; the band is drawn
       // straight onto the component outside the normal paint call.
       Graphics graphic = getGraphics();
       graphic.setXORMode(GeoDrawAreaPanel.backGround);
       graphic.drawLine(x1, y1, x1, y2);
       graphic.drawLine(x1, y2, x2, y2);
       graphic.drawLine(x2, y2, x2, y1);
       graphic.drawLine(x2, y1, x1, y1);
       graphic.dispose();
     }

     public void whileGeoPaint() {
       int x1 = (int)startX;
       int x2 = (int) (startX + deltaX);
       int y1 = (int)startY;
       int y2 = (int) (startY + deltaY);
       Graphics graphic = getGraphics();
       graphic.setXORMode(GeoDrawAreaPanel.backGround);
       graphic.drawLine(x1, y1, x1, y2);
       graphic.drawLine(x1, y2, x2, y2);
       graphic.drawLine(x2, y2, x2, y1);
       graphic.drawLine(x2, y1, x1, y1);
       graphic.dispose();
      }
    }

   /**
    * One object serves as both mouse and motion listener, and each handler returns at once unless
    * the right-button mask is set in the event's modifiers.
    */
   private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener
   {
     private MouseEventProcessor() {
        super();
     }
     public void mouseDragged(MouseEvent ev)
     {
       if(((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK))
               return;

       // wn and hn become the new corner offsets; they are checked against the panel bounds before
       // being stored.
       double wn = 0;
       double hn = 0;
       double wgp = glassPanel.getWidth();
       double hgp = glassPanel.getHeight();
       double xn = ev.getX();
       double yn = ev.getY();

       // keep the selection rectangle at the panel's aspect ratio
       if((xn - startX >= 0 && yn - startY >= 0) ||
         (xn - startX < 0 && yn - startY < 0))
       {
         // With same-sign offsets, the axis that is relatively larger drives the other. Example: a
         // 400×200 panel (ratio 2), anchor (100,50) and pointer (150,100) give |50| < 50·2, so wn
         // = 100 and hn = 50, a 100×50 band.
         if(Math.abs(xn - startX) < Math.abs(yn - startY) * (wgp / hgp))
         {
            wn =   (yn - startY) * (wgp / hgp);
            hn  =   (yn- startY);
         } else {
            wn = (xn - startX);
            hn =   (xn - startX) * (hgp / wgp);
         }

       } else {
         // With opposite signs the same choice is made, but the derived offset is negated so the
         // band still extends toward the pointer; pointer (150,0) gives wn = 100, hn = −50.
         if(Math.abs(xn - startX) < Math.abs(yn - startY) * (wgp / hgp)) {
            wn =  -(yn - startY) * (wgp / hgp);
            hn =  (yn - startY);
            } else {
            wn = (xn - startX);
            hn = -(xn - startX) * (hgp / wgp);
            }
       }
       // The band is updated only when the new opposite corner lies inside the panel; otherwise
       // the previous band stays on screen unchanged.
       if((int)(startX + wn) >= 0 && (int)(startX + wn) < glassPanel.getWidth() &&
          (int)(startY + hn) >= 0 && (int)(startY + hn) < glassPanel.getHeight())
       {
         // Drawing the old band again in XOR erases it before the new band is drawn with the same
         // graphics context.
         int x1 = (int)startX;
         int x2 = (int)(startX + deltaX);
         int y1 = (int)startY;
         int y2 = (int)(startY + deltaY);
         Graphics graphic = glassPanel.getGraphics();
         graphic.setXORMode(GeoDrawAreaPanel.backGround);
         graphic.drawLine(x1, y1, x1, y2);
         graphic.drawLine(x1, y2, x2, y2);
         graphic.drawLine(x2, y2, x2, y1);
         graphic.drawLine(x2, y1, x1, y1);

         deltaX = wn;
         deltaY= hn;

         x1 = (int)startX;
         x2 = (int)(startX + deltaX);
         y1 = (int)startY;
         y2 = (int)(startY + deltaY);
         graphic.drawLine(x1, y1, x1, y2);
         graphic.drawLine(x1, y2, x2, y2);
         graphic.drawLine(x2, y2, x2, y1);
         graphic.drawLine(x2, y1, x1, y1);
         graphic.dispose();
       }
     }

     public void mouseMoved(MouseEvent ev)
     {
       if(((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK))
               return;
     }

     public void mouseReleased(MouseEvent ev) {
        if (((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.
            BUTTON3_MASK))
           return;
        // Corners are normalised so x1 is the smaller x and x2 the larger, while y1 takes the
        // larger y and y2 the smaller.
        int x1 = (int) startX <=
                 (int) (startX + deltaX) ?
                 (int) startX : (int) (startX + deltaX);
        int x2 = (int) startX >
                 (int) (startX + deltaX) ?
                 (int) startX : (int) (startX + deltaX);
        int y1 = (int) startY >
                 (int) (startY + deltaY) ?
                 (int) startY : (int) (startY + deltaY);
        int y2 = (int) startY <=
                 (int) (startY + deltaY) ?
                 (int) startY : (int) (startY + deltaY);
        AffineTransform transform = viewManagerModel.getGeoConfiguration().
           getInverseAffineTransform2D();
        // With no inverse transform, the band is erased and the maximum-zoom message shown,
        // leaving the range untouched.
        if (transform == null) {
           Graphics graphic = glassPanel.getGraphics();
           graphic.setXORMode(GeoDrawAreaPanel.backGround);
           graphic.drawLine(x1, y1, x1, y2);
           graphic.drawLine(x1, y2, x2, y2);
           graphic.drawLine(x2, y2, x2, y1);
           graphic.drawLine(x2, y1, x1, y1);
           UIUtils.showStandardInformationMessage(viewManagerModel.getViewModel().
              getView(), i18n.getString("j3.app.name"),
                                                  i18n.getString(
                                                      "j3.report.geo.func.inst.maxlevelzoom"));
           return;
        }

        // Both corners are mapped in place from panel pixels into range coordinates; only the
        // dragged-rectangle branch uses the result.
        double srcPts[] = new double[4];
        srcPts[0] = x1;
        srcPts[1] = y1;

        srcPts[2] = x2;
        srcPts[3] = y2;
        transform.transform(srcPts, 0, srcPts, 0, 2);
        // A zero width or height, such as a click without a drag, takes the fixed-step zoom
        // instead of the rectangle zoom.
        if(x1 == x2 || y1 == y2)
        {
          // no rectangle selected: zoom in by a tenth on each side
          Rectangle2D rect = viewManagerModel.getGeoConfiguration().getRange2D();
          double xmin = rect.getMinX();
          double ymin = rect.getMinY();
          double xmax = rect.getMaxX();
          double ymax = rect.getMaxY();
          // Example: an x range of 0..100 gives xdiff 10 and a new range of 10..90, keeping 80% of
          // each side around the same centre.
          double xdiff = (xmax - xmin) / 10;
          double ydiff = (ymax - ymin) / 10;
          // The step is refused when shrinking would leave a zero or negative width or height.
          if(xmin + xdiff >= xmax - xdiff || ymin + ydiff >= ymax - ydiff)
          {
               Graphics graphic = glassPanel.getGraphics();
               graphic.setXORMode(GeoDrawAreaPanel.backGround);
               graphic.drawLine(x1, y1, x1, y2);
               graphic.drawLine(x1, y2, x2, y2);
               graphic.drawLine(x2, y2, x2, y1);
               graphic.drawLine(x2, y1, x1, y1);
               UIUtils.showStandardInformationMessage(viewManagerModel.getViewModel().
                 getView(),i18n.getString("j3.app.name"),
                 i18n.getString("j3.report.geo.func.inst.maxlevelzoom"));
               return;

          }
          viewManagerModel.getGeoConfiguration().setRange2D(
              new Rectangle2D.Double(xmin + xdiff, ymin + ydiff, (xmax - xdiff) - (xmin + xdiff), (ymax - ydiff) - (ymin + ydiff)));
          // The scale is read after the new range is set; if either max coordinate times its scale
          // exceeds 15000000.0, the untouched xmin..ymax range is restored.
          if(Math.abs(viewManagerModel.getGeoConfiguration().getRange2D().getMaxX() *
               viewManagerModel.getGeoConfiguration().getAffineTransform2D().getScaleX()) > 15000000.0
                      ||
               Math.abs(viewManagerModel.getGeoConfiguration().getRange2D().getMaxY() *
                      viewManagerModel.getGeoConfiguration().getAffineTransform2D().getScaleY())  > 15000000.0)
          {

            viewManagerModel.getGeoConfiguration().setRange2D(
                new Rectangle2D.Double(xmin , ymin , (xmax ) - (xmin), (ymax ) - (ymin)));
            Graphics graphic = glassPanel.getGraphics();
            graphic.setXORMode(GeoDrawAreaPanel.backGround);
            graphic.drawLine(x1, y1, x1, y2);
            graphic.drawLine(x1, y2, x2, y2);
            graphic.drawLine(x2, y2, x2, y1);
            graphic.drawLine(x2, y1, x1, y1);
            UIUtils.showStandardInformationMessage(viewManagerModel.getViewModel().
              getView(),i18n.getString("j3.app.name"),
              i18n.getString("j3.report.geo.func.inst.maxlevelzoom"));
            return;
          }

        } else
        {
          // The old range is cloned first so it can be put back if the new range fails the same
          // 15000000.0 limit.
          Rectangle2D rect = (Rectangle2D) viewManagerModel.getGeoConfiguration().
              getRange2D().clone();

          // The two mapped corners become the new range's origin and opposite corner.
          viewManagerModel.getGeoConfiguration().setRange2D(
              new Rectangle2D.Double(srcPts[0], srcPts[1], srcPts[2] - srcPts[0],
                                     srcPts[3] - srcPts[1]));


               if(Math.abs(viewManagerModel.getGeoConfiguration().getRange2D().getMaxX() * viewManagerModel.getGeoConfiguration().
              getAffineTransform2D().getScaleX()) > 15000000.0
                      ||
              Math.abs(viewManagerModel.getGeoConfiguration().getRange2D().getMaxY() * viewManagerModel.getGeoConfiguration().
              getAffineTransform2D().getScaleY()) > 15000000.0) {
               viewManagerModel.getGeoConfiguration().setRange2D(rect);
               Graphics graphic = glassPanel.getGraphics();
               graphic.setXORMode(GeoDrawAreaPanel.backGround);
               graphic.drawLine(x1, y1, x1, y2);
               graphic.drawLine(x1, y2, x2, y2);
               graphic.drawLine(x2, y2, x2, y1);
               graphic.drawLine(x2, y1, x1, y1);
               UIUtils.showStandardInformationMessage(viewManagerModel.getViewModel().
                 getView(),
                 i18n.getString("j3.app.name"),
                 i18n.getString("j3.report.geo.func.inst.maxlevelzoom"));
               return;

            }
        }

        // Reached only after a successful zoom; unlike the failure paths, this path does not erase
        // the band.
        viewManagerModel.repaint();
     }

  }

  /**
   * Tracks whether a geo paint is in progress: the before and while callbacks set geoPainting and
   * the after callback clears it, while paint and print return at once while it is set.
   */
  private class Printable implements PrintableElementResidentFunc
  {
    private Printable()
    {
      geoPainting = false;
    }

    public void paint(Graphics g, GeoConfiguration gConf)
    {
      if(geoPainting)
        return;


    }

    public void print(Graphics g, GeoConfiguration gConf) {
      if (geoPainting)
        return;

    }

    public void beforeGeoPaint()
    {
      geoPainting = true;
    }

    public void afterGeoPaint()
    {
      geoPainting = false;
    }

    public void whileGeoPaint()
    {
      geoPainting = true;
    }

    private boolean geoPainting;

  }

    public void restore(Element root)
    {

    }

    public boolean haveToolBar()
    {
        return false;
    }

    public boolean haveStatusBar()
    {
        return false;
    }

    public Persister getPersister()
    {
        // Writes an element carrying this class's name under the attribute classname, while its
        // restore returns null.
        return new AbstractResidentFuncPersister()
        {

            public Element buildXmlElement(Document doc)
            {
                Element root = doc.createElement("abstractresidentfunc");
                Attr clsn = doc.createAttribute("classname");
                // The Class object is loaded by name on the first call and cached in the static
                // field; later calls reuse it.
                clsn.setNodeValue((mouseZoomClass == null ? mouseZoomClass = loadClass("j3.report.geo.func.resdnt.MouseZoomResidentFunc") : mouseZoomClass).getName());
                root.setAttributeNode(clsn);
                return root;
            }

            public Object restore(Element elem)
            {
               return null;
            }
        };
    }

    public PaintListener getPaintListener()
    {
        return null;
    }

    public MouseListener getMouseListener()
    {
        return mouseListener;
    }

    public MouseMotionListener getMouseMotionListener()
    {
        return mouseMotionListener;
    }

    /**
     * This getter and getGlassPanel share one lazily created panel, so the geo-paint listener and
     * the glass panel are the same object.
     */
    public GeoPaintListener getGeoPaintListener()
    {
        if(glassPanel != null)
        {
            return glassPanel;
        } else
        {
            glassPanel = createGlassPanel();
            return glassPanel;
        }
    }

    public JComponent getGlassPanel()
    {
        if(glassPanel != null)
        {
            return glassPanel;
        } else
        {
            glassPanel = createGlassPanel();
            return glassPanel;
        }
    }

    public JComponent getStatusBar()
    {
        return null;
    }

    public JToolBar getToolBar()
    {
        return null;
    }

    public void close()
    {
    }

    /**
     * Registers one event processor on the new panel and also stores it in both listener fields
     * that the listener getters return.
     */
    private GlassPanel createGlassPanel()
    {
        GlassPanel pnlg = new GlassPanel();
        MouseEventProcessor mep = new MouseEventProcessor();
        mouseListener = mep;
        mouseMotionListener = mep;
        pnlg.addMouseListener(mep);
        pnlg.addMouseMotionListener(mep);
        return pnlg;
    }

    public PrintableElementResidentFunc getPrintableElement()
    {
        return new Printable();
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
     * try block.
     */
    static Class loadClass(String x0)
    {
        try
        {
            return Class.forName(x0);
        }
        catch(ClassNotFoundException x1)
        {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }

}
