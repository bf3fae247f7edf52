/*
 * Panel that maps the manager's drawable bounds onto its own pixel area. paintComponent builds
 * that transform on every paint. paintComponent1, which Swing does not call by itself, builds an
 * offscreen image once and draws the stored image on every later call.
 */
package j3.util.ui.test;

import j3.geodata.manage.LocalLayerSetManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

class TestPanel extends JPanel {
    Image img;
    private LocalLayerSetManager llsMgr= null;

    public TestPanel(LocalLayerSetManager llsMgr) {
      
        img = null;
        setDoubleBuffered(false);
    	  this.llsMgr=llsMgr;
    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g);

               ((Graphics2D)g).setPaint(Color.black);

               // Bounds must be non-null with non-zero width and height, or the scale factors
               // below fail or become infinite.
               Rectangle2D bounds = llsMgr.getBoundsSelectedDrawable();
               // Scales x by (width-1)/bounds width and y by the negated ratio, then shifts so map
               // y grows upward. Example: panel 101x51 and bounds x=10, y=20, w=50, h=25 give
               // scale 2 and -2 and offsets -20 and 90, so (10,20) maps to (0,50), the bottom-left
               // pixel, and (60,45) maps to (100,0), the top-right pixel.
               AffineTransform trasList=
               new AffineTransform((double) (getWidth() - 1) /
               bounds.getWidth(), 0,
               0, -(
               double) (getHeight() - 1) /
               bounds.getHeight(),
               -bounds.getX() *
              ((double) (getWidth() - 1) /
               bounds.getWidth()),
               bounds.getY() *
               ((
               double) (getHeight() - 1) / bounds.getHeight()) +
               (getHeight() - 1));
          
    }
    public void paintComponent1(Graphics g) {

          super.paintComponent(g);
   
               // The image is created once at the panel size of that moment, so later resizes keep
               // drawing the first image.
               if (img == null) {
                   img = createImage(getWidth(), getHeight());
                 Graphics2D g2d=(Graphics2D)img.getGraphics();
                 try {
                 g2d.setPaint(Color.black);
                
                 Rectangle2D bounds = null;
                 AffineTransform trasList=
                 new AffineTransform((double) (getWidth() - 1) /
                 bounds.getWidth(), 0,
                 0, -(
                 double) (getHeight() - 1) /
                 bounds.getHeight(),
                 -bounds.getX() *
                ((double) (getWidth() - 1) /
                 bounds.getWidth()),
                 bounds.getY() *
                 ((
                 double) (getHeight() - 1) / bounds.getHeight()) +
                 (getHeight() - 1));
                 } finally {
                     // Disposing in finally releases the image graphics even when building the
                     // transform throws.
                     g2d.dispose();
                 }

              } else {
                   Logger.getLogger("j3.util.test").log(Priority.WARN,"disegno immagine");
                   g.drawImage(img, 0, 0, this);
               }
            
      }

}
