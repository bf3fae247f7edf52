package j3.report.geo.func.resdnt.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennovik.awt.geom.Polyline2D;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * How figures are placed on the map and found under the mouse: paint takes map to screen,
 * contains takes a map point and the screen to map transform, as EditingResidentFunc calls them.
 */
public class FigureHitAndPaintTest {

    // screen to map: 1 pixel = 2 map units, y upwards, screen (0,0) at map (0,200)
    private static final AffineTransform TO_MAP = new AffineTransform(2, 0, 0, -2, 0, 200);

    private static AffineTransform toScreen() throws Exception {
        return TO_MAP.createInverse();
    }

    /** A 20x8 icon is centred on its point, and only that box hits. */
    @Test
    public void iconIsCentredOnItsPointInBothDirections() throws Exception {
        BufferedImage img = new BufferedImage(20, 8, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g0 = img.getGraphics();
        g0.setColor(java.awt.Color.red);
        g0.fillRect(0, 0, 20, 8);
        g0.dispose();
        // map (100,100) is screen (50,50)
        IconFigure f = new IconFigure(new ImageIcon(img), new Point2D.Double(100, 100));
        BufferedImage screen = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = screen.createGraphics();
        f.paint(g, toScreen());
        g.dispose();
        assertEquals(0xffff0000, screen.getRGB(40, 46));
        assertEquals(0xffff0000, screen.getRGB(59, 53));
        assertEquals(0, screen.getRGB(39, 50));
        assertEquals(0, screen.getRGB(50, 45));
        assertTrue(f.contains(TO_MAP.transform(new Point2D.Double(41, 47), null), TO_MAP));
        assertFalse(f.contains(TO_MAP.transform(new Point2D.Double(50, 44), null), TO_MAP));
    }

    /** A polyline is hit within 4 pixels of its line, whatever the map scale. */
    @Test
    public void polylineIsHitWithinFourPixels() throws Exception {
        PolylineFigure f = new PolylineFigure(new Polyline2D.Double(new double[] {20, 180}, new double[] {90, 110}, 2, false));
        assertTrue(f.contains(TO_MAP.transform(new Point2D.Double(50, 53), null), TO_MAP));
        assertFalse(f.contains(TO_MAP.transform(new Point2D.Double(50, 56), null), TO_MAP));
    }
}
