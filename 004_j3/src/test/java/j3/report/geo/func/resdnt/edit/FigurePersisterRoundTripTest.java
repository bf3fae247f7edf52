/*
 * Round-trips each figure type through XML the way a saved file is read: the figure's own
 * persister builds the element, and a persister created by reflection from the element's classname
 * attribute restores it. roundTrip holds that path and checks the element tag, while coords
 * flattens shapes so vertex lists can be compared exactly. The tests cover vertices, text, whether
 * text is shown, style, blank lines and a refused icon payload.
 */
package j3.report.geo.func.resdnt.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovik.awt.geom.Polygon2D;
import com.fennovik.awt.geom.Polyline2D;

import j3.util.rendering.GraphicDescriberPolygon;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each figure type written by its *FigurePersister_v10 and read back through the persister class
 * named in the "classname" attribute, as EditingResidentFunc does.
 */
public class FigurePersisterRoundTripTest {

    private static Document newDoc() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * The named persister class must be loadable and have a public no-argument constructor, since
     * it is built by reflection from the attribute alone.
     */
    private static Figure roundTrip(Figure f) throws Exception {
        Element e = (Element) f.getPersister().buildXmlElement(newDoc());
        assertEquals(FigurePersister.XMLID, e.getTagName());
        FigurePersister p = (FigurePersister) Class.forName(e.getAttribute("classname")).newInstance();
        return p.restoreFigure(e);
    }

    /**
     * Lists a shape's path as x, y pairs, taking only the first point of each segment; SEG_CLOSE
     * is skipped because it carries no coordinates. A closed triangle gives six values.
     */
    private static double[] coords(java.awt.Shape s) {
        List<Double> l = new ArrayList<Double>();
        double[] c = new double[6];
        for (PathIterator pi = s.getPathIterator(null); !pi.isDone(); pi.next()) {
            if (pi.currentSegment(c) == PathIterator.SEG_CLOSE) continue;
            l.add(c[0]);
            l.add(c[1]);
        }
        double[] r = new double[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = l.get(i);
        return r;
    }

    @Test
    public void polygonComesBackWithVerticesTextAndStyle() throws Exception {
        // Fractional coordinates such as 10.5 and 8.25, compared with a tolerance of 0, check that
        // values come back exactly.
        PolygonFigure f = new PolygonFigure(new Polygon2D.Double(new double[] {10.5, 20, 15}, new double[] {1, 1, 8.25}, 3, false));
        f.setText("lago\nnord");
        f.showText(true);
        ((GraphicDescriberPolygon) f.getGraphicDescriber()).setBorderColor(Color.green);
        PolygonFigure r = (PolygonFigure) roundTrip(f);
        assertArrayEquals(coords(f.polygon), coords(r.polygon), 0);
        assertEquals("lago\nnord", r.getText());
        assertTrue(r.isShowText());
        assertEquals(Color.green, ((GraphicDescriberPolygon) r.getGraphicDescriber()).getBorderColor());
    }

    @Test
    public void polylineComesBackWithVerticesAndText() throws Exception {
        PolylineFigure f = new PolylineFigure(new Polyline2D.Double(new double[] {0, 2, 7}, new double[] {5, 7, -1.5}, 3, false));
        f.setText("strada");
        PolylineFigure r = (PolylineFigure) roundTrip(f);
        assertArrayEquals(coords(f.polyline), coords(r.polyline), 0);
        assertEquals("strada", r.getText());
        // Showing the text was never switched on, so it must come back off.
        assertEquals(false, r.isShowText());
    }

    @Test
    public void iconComesBackWithPointImageAndText() throws Exception {
        BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(3, 4, 0xffff0000);
        IconFigure f = new IconFigure(new ImageIcon(img), new Point2D.Double(12.5, 45.25));
        f.setText("pozzo");
        f.showText(true);
        IconFigure r = (IconFigure) roundTrip(f);
        assertEquals(12.5, r.attachPoint.getX(), 0);
        assertEquals(45.25, r.attachPoint.getY(), 0);
        assertEquals(16, r.image.getIconWidth());
        assertEquals(12, r.image.getIconHeight());
        assertEquals("pozzo", r.getText());
        assertTrue(r.isShowText());
    }

    /** Blank lines of a figure's text survive saving, for every figure type. */
    @Test
    public void blankLinesOfTheTextComeBack() throws Exception {
        // One figure of each type, since each has its own persister.
        Figure[] fs = {
            new PolygonFigure(new Polygon2D.Double(new double[] {0, 2, 1}, new double[] {0, 0, 1}, 3, false)),
            new PolylineFigure(new Polyline2D.Double(new double[] {0, 2}, new double[] {5, 7}, 2, false)),
            new IconFigure(new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)), new Point2D.Double(1, 2))};
        for (int i = 0; i < fs.length; i++) {
            // The empty middle line is the case checked.
            fs[i].setText("via\n\nnord");
            assertEquals("via\n\nnord", roundTrip(fs[i]).getText());
        }
    }

    /** The icon data may only hold an ImageIcon: any other serialized class is refused. */
    @Test
    public void iconDataWithAnotherClassIsRefused() throws Exception {
        IconFigure f = new IconFigure(new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)), new Point2D.Double(1, 2));
        Document doc = newDoc();
        Element e = (Element) f.getPersister().buildXmlElement(doc);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The serialized Date goes through a base64 encoder; closing the object stream also
        // flushes the encoder, so b holds the whole text.
        ObjectOutputStream o = new ObjectOutputStream(javax.mail.internet.MimeUtility.encode(b, "base64"));
        o.writeObject(new java.util.Date());
        o.close();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.CDATA_SECTION_NODE) n.setNodeValue(b.toString("ISO-8859-1"));
        // The foreign payload is refused by returning null rather than by throwing.
        assertNull(new IconFigurePersister_v10().restoreFigure(e));
        // An untouched element from the same document still restores, so the null above comes from
        // the swapped payload only.
        assertNotNull(new IconFigurePersister_v10().restoreFigure((Element) f.getPersister().buildXmlElement(doc)));
    }
}
