/*
 * Drives the editing function of a running J3 map view with synthetic Swing input and checks the
 * figures it ends up with. startJ3 supplies the static model every step uses, and the static icon
 * library is set before editing opens because the icon dialog reads it later. click only queues
 * mouse events, while answerText and answerIcon wait for the modal dialog those events open, so
 * each drawing step must be followed by its answers in the order the figure asks for them.
 * Restored figures are compared with drawn ones through the XML their persisters build.
 */
package j3.report.geo.func.resdnt;

import static j3.util.ui.StyleJobsSwing.button;
import static j3.util.ui.StyleJobsSwing.first;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import j3.main.MainReportFile_v10;
import j3.report.ThesaurusReportFile;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.inst.EditingFunc;
import j3.report.geo.func.resdnt.edit.EditSelectionToolBar;
import j3.report.geo.func.resdnt.edit.EditSelectionToolBarListener;
import j3.report.geo.func.resdnt.edit.Figure;
import j3.report.geo.func.resdnt.edit.IconDialog;
import j3.report.geo.func.resdnt.edit.IconFigure;
import j3.report.geo.func.resdnt.edit.PolygonFigure;
import j3.report.geo.func.resdnt.edit.PolylineFigure;
import j3.report.geo.func.resdnt.edit.TextDialog;
import j3.util.ui.StyleJobsSwing;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * J9 in a J3 session started as HostApplicationSimulator starts it: Editing from the map window's
 * functions, a polygon, a polyline and an icon drawn with the mouse on the glass panel, each with
 * its text typed in the text dialog; a figure selected and erased from its menu; the figures saved
 * to a file and opened by a new editing function, where they come back equal; the session, with a
 * long accented figure text, serialized as ThesaurusReportFile does it.
 */
public class EditingFiguresJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test of the class, set once in startJ3.
     */
    static GeoReportViewManagerModel model;

    @BeforeClass
    public static void startJ3() throws Exception {
        model = (GeoReportViewManagerModel) StyleJobsSwing.startJ3().getMainViewManager().getReportViewManagerModel();
    }

    /** Press and release; queued, since it may open a modal dialog. */
    private static void click(final JComponent c, final int x, final int y, final int count, final boolean right) {
        // The three events are dispatched straight to the component on the event thread, so
        // successive calls reach the glass panel in the order made even though the caller does not
        // wait.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int mod = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
                int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
                long t = System.currentTimeMillis();
                // The move puts the pointer at (x, y) first, as a real mouse would, for handlers
                // that follow it.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, t, 0, x, y, 0, false));
                // The popup-trigger flag is set only for a right press, so a right press can act
                // as a popup trigger.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, mod, x, y, count, right, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, mod, x, y, count, right, button));
            }
        });
    }

    /** Types the text in the text dialog now showing and presses OK. */
    private static void answerText(final String text) throws Exception {
        final TextDialog dlg = waitForShowing(TextDialog.class);
        onEdt(new Runnable() {
            public void run() {
                dlg.setText(text);
                button(dlg.getContentPane(), AbstractButton.class, dlg.getResourceBundle().getString("j3.report.geo.func.resdnt.edit.ok")).doClick();
            }
        });
    }

    /** Double-clicks the first icon of the icon dialog now showing. */
    private static void answerIcon() throws Exception {
        final IconDialog dlg = waitForShowing(IconDialog.class);
        onEdt(new Runnable() {
            public void run() {
                JTable t = first(dlg.getContentPane(), JTable.class);
                Rectangle r = t.getCellRect(0, 0, true);
                // One MOUSE_CLICKED event with click count 2, two pixels inside the first cell's
                // corner, stands for a double-click on the first icon; no press or release is
                // sent.
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Renders a figure's persister element as XML text, so a restored figure can be compared with
     * the drawn one by what it saves.
     */
    private static String xml(Figure f) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(f.getPersister().buildXmlElement(doc));
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    private File iconsLibrary() throws Exception {
        File zip = tmp.newFile("icons.zip");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < 2; i++) {
            // stored with its size, as the dialog reads only entries of known size
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", b);
            ZipEntry e = new ZipEntry("icon" + i + ".png");
            // ZipOutputStream refuses a STORED entry unless size and CRC are set before
            // putNextEntry, so the PNG is encoded in memory first to know both.
            e.setMethod(ZipEntry.STORED);
            e.setSize(b.size());
            CRC32 crc = new CRC32();
            crc.update(b.toByteArray());
            e.setCrc(crc.getValue());
            z.putNextEntry(e);
            b.writeTo(z);
            z.closeEntry();
        }
        z.close();
        return zip;
    }

    @Test
    public void figuresDrawnSavedAndRestoredEqual() throws Exception {
        EditingResidentFunc.iconsLibrary = iconsLibrary();
        onEdt(new Runnable() {
            public void run() {
                // drawing needs a map extent in both axes (an earlier test of this JVM may leave y unset)
                Rectangle2D r = model.getGeoConfiguration().getRange2D();
                if (Double.isNaN(r.getCenterX()) || Double.isNaN(r.getCenterY()))
                    model.getGeoConfiguration().setRange2D(new Rectangle2D.Double(0, 0, 1000, 1000));
                // This makes the new resident function the model's last one, which is how it is
                // fetched after this task has run.
                new EditingFunc(model).actionPerformed(new ActionEvent(this, 0, "editing"));
            }
        });
        final EditingResidentFunc func = (EditingResidentFunc) model.getLastResidentFunc();
        final EditSelectionToolBar bar = (EditSelectionToolBar) func.getToolBar();
        final JComponent glass = func.getGlassPanel();
        assertTrue(glass.isShowing());

        onEdt(new Runnable() { public void run() { bar.setEditor(EditSelectionToolBarListener.POLYGON); } });
        // Single clicks set triangle vertices at (50,50), (150,50) and (100,120); the double-click
        // on the last vertex ends the polygon and opens the text dialog.
        click(glass, 50, 50, 1, false);
        click(glass, 150, 50, 1, false);
        click(glass, 100, 120, 1, false);
        click(glass, 100, 120, 2, false);
        answerText("lago\nnord");

        onEdt(new Runnable() { public void run() { bar.setEditor(EditSelectionToolBarListener.POLYLINE); } });
        // Polyline from (30,200) to (200,220), ended the same way.
        click(glass, 30, 200, 1, false);
        click(glass, 200, 220, 1, false);
        click(glass, 200, 220, 2, false);
        answerText("strada");

        onEdt(new Runnable() { public void run() { bar.setEditor(EditSelectionToolBarListener.ICON); } });
        // One click places the icon; the icon dialog comes first, then the text dialog.
        click(glass, 250, 80, 1, false);
        answerIcon();
        answerText("pozzo");
        // An empty task on the event thread acts as a barrier: the clicks and answers queued
        // before it have been handled once it has run.
        onEdt(new Runnable() { public void run() { } });

        Vector figs = func.getFigures();
        assertEquals(3, figs.size());
        assertTrue(figs.get(0) instanceof PolygonFigure);
        assertTrue(figs.get(1) instanceof PolylineFigure);
        assertTrue(figs.get(2) instanceof IconFigure);
        assertEquals("strada", ((Figure) figs.get(1)).getText());
        assertTrue(((Figure) figs.get(2)).isShowText());

        // select the polygon and erase it from its menu
        final Figure polyline = (Figure) figs.get(1), icon = (Figure) figs.get(2);
        // The view editor selects instead of drawing. At y 70 the triangle spans x from about 64
        // to 136, so (100,70) is inside the polygon and far from the polyline and the icon at
        // (250,80).
        onEdt(new Runnable() { public void run() { bar.setEditor(EditSelectionToolBarListener.VIEW); } });
        click(glass, 100, 70, 1, true);
        onEdt(new Runnable() {
            public void run() {
                MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                JPopupMenu popup = (JPopupMenu) path[0];
                String erase = model.getViewModel().getView().getResourceBundle().getString("j3.report.geo.func.resdnt.edit.erase");
                button(popup, JMenuItem.class, erase).doClick();
            }
        });
        assertEquals(2, func.getFigures().size());
        // With the polygon gone, the polyline moves to index 0.
        assertSame(polyline, func.getFigures().get(0));

        File saved = tmp.newFile("figure.xml");
        assertTrue(func.saveConfiguration(saved));

        // a new session's editing function gets the figures back from the file
        final EditingResidentFunc other = new EditingResidentFunc(model);
        assertTrue(other.openConfiguration(saved));
        assertEquals(2, other.getFigures().size());
        assertEquals(xml(polyline), xml((Figure) other.getFigures().get(0)));
        assertEquals(xml(icon), xml((Figure) other.getFigures().get(1)));

        // the session, now with a long accented text, goes through ThesaurusReportFile's pieces
        polyline.setText(new String(new char[40000]).replace('\0', '\u00e8'));
        onEdt(new Runnable() {
            public void run() {
                try {
                    // The bytes are discarded: the check is that writing does not throw.
                    // Runnable.run cannot throw checked exceptions, so they are rethrown unchecked
                    // to fail the test.
                    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ThesaurusReportFile(new MainReportFile_v10()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
