/*
 * Fills a DrawPanel page with only a title, checks that its save size is the imageable area, then
 * paints it into a white image. The title's box is scanned for a drawn pixel.
 */
package j3.util.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The page image is saved when no map is on the page (hidden map, or the print Driver). */
public class PageImageWithoutMapTest {

    @Test
    public void pageWithoutMapSavesAtImageableSize() {
        DrawPanel page = new DrawPanel();
        TextVector title = new TextVector(GrafVector.TITLE, new String[] {"prova"});
        title.setPosition(new java.awt.Point(10, 10));
        title.setDimension(new Dimension(100, 40));
        page.setGrafVectorList(new GrafVector[] {title});

        // With no map on the page, the save size is exactly the imageable width and height.
        Dimension size = page.getSaveSize();
        assertEquals(new Dimension(page.imageableWidth, page.imageableHeight), size);
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        page.savePage(g);

        boolean dark = false;
        // The scan covers x 10 to 109 and y 10 to 49, the title's position and size. On white, a
        // low byte (blue) under 128 counts as ink, and the scan stops at the first such pixel.
        for (int x = 10; x < 110 && !dark; x++)
            for (int y = 10; y < 50 && !dark; y++)
                dark = (img.getRGB(x, y) & 0xff) < 128;
        assertTrue("the title is drawn at its page position", dark);
    }
}
