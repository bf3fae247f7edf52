/*
 * Starts J3 once for the class and drives its main map window directly. Functions are fetched from
 * the window's instant function list and run either on the event thread or queued, and resident
 * tools get mouse events built here on their glass panel. Results are read from the geographic
 * configuration's range and transform, from built map images, or from files written to a temporary
 * folder. All tests share one model and one layer manager, so the @Before method restores both
 * layer sets, each layer's visibility, the info tool and the full extent before every test, then
 * waits until stations are painted. What was drawn is checked by probing for colours with a small
 * tolerance.
 */
package j3.main;

import static j3.util.ui.StyleJobsSwing.first;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import j3.geodata.RasterLayer;
import j3.geodata.VectorLayer;
import j3.geodata.manage.LocalLayerSetManager;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ThesaurusReportFile;
import j3.report.func.inst.AboutFunc;
import j3.report.func.inst.ExportImageFunc;
import j3.report.func.inst.ExportViewImageFunc;
import j3.report.func.inst.HelpOnLineFunc;
import j3.report.func.inst.PreferencesEditFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.inst.MeasureDistFunc;
import j3.report.geo.func.inst.PanFunc;
import j3.report.geo.func.inst.PrintFunc;
import j3.report.geo.func.inst.UndoFunc;
import j3.report.geo.func.inst.UnzoomFunc;
import j3.report.geo.func.inst.ZoomFunc;
import j3.report.geo.func.inst.GeoInfoFunc;
import j3.report.geo.func.resdnt.AbstractResidentFunc;
import j3.system.SystemProperties;
import j3.util.ui.StyleJobsSwing;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.prefs.GeneralPreferencesPanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The map jobs of J3 started on its own (HostApplicationSimulator) on the shipped home/:
 * start and startup session, vector and raster layer sets, zoom/undo, info, pan, measure,
 * session files, image exports, print page image, preferences, help and about.
 */
public class J3MapJobsTest {

    /**
     * A folder for each test holds session files, exported images and the browser script.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once for the class; every test and helper goes through this model, so state left by one
     * test is seen by the next unless fullMap resets it.
     */
    static GeoReportViewManagerModel model;
    static LocalLayerSetManager layers;

    @BeforeClass
    public static void startJ3() throws Exception {
        model = (GeoReportViewManagerModel) StyleJobsSwing.startJ3().getMainViewManager().getReportViewManagerModel();
        layers = model.getLocalLayerSetManager();
    }

    /** Both sets loaded, every layer drawn (raster as image), whole map in view, info tool on. */
    @Before
    public void fullMap() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // A set is reloaded through its menu listener only when a different one is
                // current, so in the usual case the loaded layers are kept.
                if (!"lombardia".equals(layers.getCurrentVectorLayerSetKey()))
                    model.getGeoLayerVectorMenuListener().actionPerformed(new ActionEvent(this, 0, "lombardia"));
                if (!"milano".equals(layers.getCurrentRasterLayerSetKey()))
                    model.getGeoLayerRasterMenuListener().actionPerformed(new ActionEvent(this, 0, "milano"));
                LayerNode[] sel = layers.getSelectedLayerNodes();
                for (int i = 0; i < sel.length; i++) {
                    // Both the tree node and its layer are made drawable, and raster layers also
                    // lose their border.
                    sel[i].setDrawable(true);
                    sel[i].getRefLayer().setDrawable(true);
                    if (sel[i].getRefLayer() instanceof RasterLayer)
                        ((RasterLayer) sel[i].getRefLayer()).setBordered(false);
                }
                layers.buildGeoLayerSelected();
                // The info tool becomes the last resident function, which
                // infoToolShowsStationAttributes fetches with getLastResidentFunc.
                func(GeoInfoFunc.class).actionPerformed(new ActionEvent(this, 0, ""));
                // The range is set to the full extent of the loaded layers, and the scroll bars
                // are recomputed for it before the repaint.
                model.getGeoConfiguration().setRange2D(layers.getMaxBounds());
                model.computeScrollBar();
                model.repaint();
            }
        });
        // Stations are drawn in this orange, so seeing it means the repaint has reached the vector
        // layers.
        waitForColor(new Color(255, 120, 0));
    }

    // ---------------------------------------------------------------- helpers

    private static AbstractAction func(Class cls) {
        // Matches the exact class, so a subclass of the wanted function is not returned.
        for (Iterator i = model.getViewModel().getInstantFuncList(); i.hasNext();) {
            Object o = i.next();
            if (o.getClass() == cls)
                return (AbstractAction) o;
        }
        throw new AssertionError(cls.getName() + " not in the main window");
    }

    /** Runs a function as its menu item does: queued, since it may open a modal dialog. */
    private static void run(final AbstractAction a) {
        // Queued without waiting: a modal dialog opened by the function would otherwise hold this
        // thread, and the dialog could never be answered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                a.actionPerformed(new ActionEvent(model.getViewModel().getView(), 0, ""));
            }
        });
    }

    /** Chooses the filter whose description names the format, the file, and approves. */
    private static void chooseFile(final String format, final File file) throws Exception {
        final JFileChooser fc = waitForShowing(JFileChooser.class);
        onEdt(new Runnable() {
            public void run() {
                // The last filter whose upper-cased description contains the format wins; with a
                // null format the current filter stays. Callers pass a name without an extension
                // and then look for the file with one, for example map becomes map.png.
                FileFilter[] ff = fc.getChoosableFileFilters();
                for (int i = 0; i < ff.length; i++)
                    if (format != null && ff[i].getDescription().toUpperCase().contains(format))
                        fc.setFileFilter(ff[i]);
                fc.setSelectedFile(file);
                fc.approveSelection();
            }
        });
    }

    private static File waitForFile(File f) throws Exception {
        // Waits up to 200 times 50 ms for a non-empty file, then 200 ms more so a file still being
        // written can be finished before it is read.
        for (int i = 0; i < 200 && !(f.exists() && f.length() > 0); i++)
            Thread.sleep(50);
        Thread.sleep(200);
        assertTrue(f + " not written", f.exists() && f.length() > 0);
        return f;
    }

    private static boolean hasColor(BufferedImage img, Color c) {
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                Color p = new Color(img.getRGB(x, y));
                // Each channel must be within 7 of the wanted colour, which allows for small
                // shifts in the drawn pixels.
                if (Math.abs(p.getRed() - c.getRed()) < 8 && Math.abs(p.getGreen() - c.getGreen()) < 8
                        && Math.abs(p.getBlue() - c.getBlue()) < 8)
                    return true;
            }
        return false;
    }

    private static BufferedImage waitForColor(Color c) throws Exception {
        // Builds a fresh image every 100 ms for up to about ten seconds; a null image counts as
        // not yet drawn.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            BufferedImage img = (BufferedImage) model.buildImage();
            if (img != null && hasColor(img, c))
                return img;
        }
        throw new AssertionError("map never showed " + c);
    }

    private static double width() {
        // Width of the visible range in map units, which the zoom and session tests compare before
        // and after.
        return model.getGeoConfiguration().getRange2D().getWidth();
    }

    /** Screen pixel of a map point. */
    private static Point2D pixel(double x, double y) {
        // Uses the current transform, so a pixel taken before a zoom or pan no longer matches the
        // same map point afterwards.
        return model.getGeoConfiguration().getAffineTransform2D().transform(new Point2D.Double(x, y), null);
    }

    private static void mouse(final AbstractResidentFunc f, final int id, final Point2D p, final int clicks) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Events are built on the tool's glass panel with button 1 and handed straight to
                // its listeners, without the event queue. Any id other than pressed, released or
                // clicked is sent as a drag.
                MouseEvent e = new MouseEvent(f.getGlassPanel(), id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, (int) p.getX(), (int) p.getY(), clicks, false, MouseEvent.BUTTON1);
                switch (id) {
                case MouseEvent.MOUSE_PRESSED: f.getMouseListener().mousePressed(e); break;
                case MouseEvent.MOUSE_RELEASED: f.getMouseListener().mouseReleased(e); break;
                case MouseEvent.MOUSE_CLICKED: f.getMouseListener().mouseClicked(e); break;
                default: f.getMouseMotionListener().mouseDragged(e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- jobs

    /** The main window is up with the sets that home/savedata/startup.sjx names. */
    @Test
    public void startShowsMainWindowWithStartupSession() throws Exception {
        // Checks the state the startup session leaves: both set keys and four selected layer
        // nodes.
        assertTrue(model.getViewModel().getView().isShowing());
        assertEquals("lombardia", layers.getCurrentVectorLayerSetKey());
        assertEquals("milano", layers.getCurrentRasterLayerSetKey());
        assertEquals(4, layers.getSelectedLayerNodes().length);
    }

    /** The main window listens to the very model its manager hands out, not to another one. */
    @Test
    public void mainWindowAndManagerShareOneModel() throws Exception {
        // The model must itself be registered as a window listener of the main window.
        assertTrue(java.util.Arrays.asList(model.getViewModel().getView().getWindowListeners()).contains(model));
    }

    /** The vector set (stations, rivers, provinces) and the raster image are drawn. */
    @Test
    public void vectorAndRasterSetsAreDrawn() throws Exception {
        // The river blue is waited for first; the raster and province colours are then probed in
        // that same image.
        BufferedImage img = waitForColor(new Color(0, 80, 220));   // river line
        assertTrue("raster background", hasColor(img, new Color(214, 226, 190)));
        assertTrue("province border", hasColor(img, new Color(90, 90, 90)));
    }

    /** Zoom in, out, undo, redo, and zoom back to the selected layers. */
    @Test
    public void zoomUnzoomUndoRedo() throws Exception {
        // Each function runs to completion on the event thread, so the width() that follows reads
        // the new range.
        final double w0 = width();
        onEdt(new Runnable() {
            public void run() { func(ZoomFunc.class).actionPerformed(null); }
        });
        double w1 = width();
        assertTrue(w1 < w0);
        onEdt(new Runnable() {
            public void run() { func(UnzoomFunc.class).actionPerformed(null); }
        });
        double w2 = width();
        assertTrue(w2 > w1);
        onEdt(new Runnable() {
            public void run() { func(UndoFunc.class).actionPerformed(null); }
        });
        // Undo returns exactly to the zoomed width, and redo to the unzoomed one.
        assertEquals(w1, width(), 1e-6);
        onEdt(new Runnable() {
            public void run() { func(j3.report.geo.func.inst.RedoFunc.class).actionPerformed(null); }
        });
        assertEquals(w2, width(), 1e-6);
        onEdt(new Runnable() {
            public void run() { func(j3.report.geo.func.inst.ShowSelectedLayersFunc.class).actionPerformed(null); }
        });
        // The view of the selected layers must contain the box starting at 1506000, 5026000 that
        // is 17000 wide and 18000 high.
        assertTrue(model.getGeoConfiguration().getRange2D().contains(new Rectangle2D.Double(1506000, 5026000, 17000, 18000)));
    }

    /** A double click on station ST005 opens the complete info with its attributes. */
    @Test
    public void infoToolShowsStationAttributes() throws Exception {
        AbstractResidentFunc info = model.getLastResidentFunc();
        // Map position of station ST005, turned into a screen pixel with the current transform.
        Point2D p = pixel(1506500, 5042000);
        Window w = null;
        // clicks are ignored while the map is still being painted
        for (int i = 0; i < 20 && w == null; i++) {
            // Press, release, then a click with a count of 2 make up the double click; it is tried
            // up to 20 times, 300 ms apart.
            mouse(info, MouseEvent.MOUSE_PRESSED, p, 1);
            mouse(info, MouseEvent.MOUSE_RELEASED, p, 1);
            mouse(info, MouseEvent.MOUSE_CLICKED, p, 2);
            Thread.sleep(300);
            // Any showing window that holds a table is taken as the complete info.
            for (Window k : Window.getWindows())
                if (k.isShowing() && first(k, JTable.class) != null)
                    w = k;
        }
        assertNotNull("complete info not shown", w);
        JTable t = first(w, JTable.class);
        boolean found = false;
        for (int r = 0; r < t.getRowCount(); r++)
            found |= "ST005".equals(String.valueOf(t.getValueAt(r, 1)).trim());
        // Hidden before the assertion, so a failure does not leave the info window open.
        w.setVisible(false);
        assertTrue("ST005 in the complete info", found);
    }

    /** Dragging with the pan tool moves the map by the dragged distance. */
    @Test
    public void panMovesTheRange() throws Exception {
        onEdt(new Runnable() {
            public void run() { func(PanFunc.class).actionPerformed(new ActionEvent(this, 0, "")); }
        });
        // Pan became the last resident function when it was run.
        AbstractResidentFunc pan = model.getLastResidentFunc();
        Rectangle2D before = (Rectangle2D) model.getGeoConfiguration().getRange2D().clone();
        Point2D a = pixel(1510000, 5035000);
        // The drag goes 100 pixels to the right at the same height.
        Point2D b = new Point2D.Double(a.getX() + 100, a.getY());
        mouse(pan, MouseEvent.MOUSE_PRESSED, a, 1);
        mouse(pan, MouseEvent.MOUSE_DRAGGED, b, 1);
        mouse(pan, MouseEvent.MOUSE_RELEASED, b, 1);
        // Map units per pixel: a scaleX of 0.05 gives 20, so the range must move 2000 ± 40 while
        // keeping its width.
        double perPixel = 1 / Math.abs(model.getGeoConfiguration().getAffineTransform2D().getScaleX());
        double moved = Math.abs(before.getMinX() - model.getGeoConfiguration().getRange2D().getMinX());
        assertEquals(100 * perPixel, moved, 2 * perPixel);
        assertEquals(before.getWidth(), width(), 1e-6);
    }

    /** Dragging with the measure tool shows the distance in metres. */
    @Test
    public void measureShowsDistance() throws Exception {
        onEdt(new Runnable() {
            public void run() { func(MeasureDistFunc.class).actionPerformed(new ActionEvent(this, 0, "")); }
        });
        AbstractResidentFunc m = model.getLastResidentFunc();
        // The two points are 3000 apart in x and 4000 in y, so the straight distance is 5000.
        Point2D a = pixel(1508000, 5030000);
        Point2D b = pixel(1511000, 5034000);     // 5000 m away
        mouse(m, MouseEvent.MOUSE_PRESSED, a, 1);
        mouse(m, MouseEvent.MOUSE_DRAGGED, b, 1);
        // The tooltip is read while the drag is in progress, before the release.
        String tip = m.getGlassPanel().getToolTipText();
        mouse(m, MouseEvent.MOUSE_RELEASED, b, 1);
        assertTrue(tip, tip.endsWith("m"));
        // All non-digits are dropped, so a tip of 5000 m gives 5000; the tolerance of 60 allows
        // for pixel rounding.
        double d = Double.parseDouble(tip.replaceAll("[^0-9]", ""));
        assertEquals(5000, d, 60);
    }

    private static VectorLayer firstVectorLayer() {
        LayerNode[] sel = layers.getSelectedLayerNodes();
        // The loop has no upper bound: if no selected node refers to a vector layer, indexing past
        // the end throws.
        for (int i = 0; ; i++)
            if (sel[i].getRefLayer() instanceof VectorLayer)
                return (VectorLayer) sel[i].getRefLayer();
    }

    /** A saved session brings back its range, layer sets and a label's auto-dimension when opened. */
    @Test
    public void sessionFileSavedAndOpened() throws Exception {
        final File f = tmp.newFile("s.sjx");
        final Rectangle2D saved = (Rectangle2D) model.getGeoConfiguration().getRange2D().clone();
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Label field and auto-dimension are set before writing so the file carries
                    // them. Auto-dimension is then turned off and the map zoomed, so the checks
                    // below only pass if reading the file puts them back.
                    VectorLayer labelled = firstVectorLayer();
                    labelled.setLabelField("NOME");
                    labelled.rebuildLabel();
                    labelled.setAutoDimension(true, 4);
                    FileOutputStream out = new FileOutputStream(f);
                    model.getReportFileConfiguration().writeReportFile(out, f);
                    out.close();
                    labelled.setAutoDimension(false);
                    func(ZoomFunc.class).actionPerformed(null);
                    FileInputStream in = new FileInputStream(f);
                    // Reads the file back through the main report reader; the checks below expect
                    // it to apply range, sets and layer settings to the live model.
                    new MainReportFile_v10().readReportFile(in, f);
                    in.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Width and centre must come back within one map unit.
        assertEquals(saved.getWidth(), width(), 1);
        assertEquals(saved.getCenterX(), model.getGeoConfiguration().getRange2D().getCenterX(), 1);
        assertEquals("lombardia", layers.getCurrentVectorLayerSetKey());
        assertEquals(f, model.getReportFileConfiguration().getCurrentReportFile());
        assertTrue(firstVectorLayer().isAutoDimension());
        onEdt(new Runnable() {
            // Labels are cleared so later tests draw the layer without them.
            public void run() { firstVectorLayer().cleanLabel(); }
        });
    }

    /** A file of another report type is refused, and the session stays as it was. */
    @Test
    public void sessionFileOfAnotherTypeIsRefused() throws Exception {
        // Well-formed XML whose root names the graph report file type, so the main reader has to
        // refuse it by type.
        String other = "<?xml version=\"1.0\"?><j3.graph.GraphReportFile_v10><reportviewmanagermodel classname=\"j3.report.geo.GeoReportViewManagerModelPersister_v10\"/></j3.graph.GraphReportFile_v10>";
        try {
            // The file argument is null because the input comes from a byte stream.
            new MainReportFile_v10().readReportFile(new ByteArrayInputStream(other.getBytes("ISO-8859-1")), null);
            fail("graph file read as a session");
        } catch (ReportFileInvalidFormatException expected) {
        }
        // The refused read must leave the current vector set unchanged.
        assertEquals("lombardia", layers.getCurrentVectorLayerSetKey());
    }

    /** The session as ThesaurusReportFile serialises it (DataOutput in 65535-char pieces). */
    @Test
    public void sessionThroughThesaurusSerialization() throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final Rectangle2D saved = (Rectangle2D) model.getGeoConfiguration().getRange2D().clone();
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Written and read back in memory; the zoom in between shows whether
                    // deserialising brings the saved range back.
                    ObjectOutputStream oo = new ObjectOutputStream(bytes);
                    ThesaurusReportFile t = new ThesaurusReportFile(new MainReportFile_v10());
                    // The wrapper must mark its content as the main report type.
                    assertEquals(ThesaurusReportFile.TYPE_MAIN, t.getType());
                    oo.writeObject(t);
                    oo.close();
                    func(ZoomFunc.class).actionPerformed(null);
                    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals(saved.getWidth(), width(), 1);
    }

    /** The map image exported in each format reads back with the map's size. */
    @Test
    public void mapImageExportedInEveryFormat() throws Exception {
        BufferedImage map = (BufferedImage) model.buildImage();
        // Each entry pairs the filter name with the extension the written file gets.
        String[][] formats = { { "BMP", ".bmp" }, { "JPEG", ".jpeg" }, { "PNG", ".png" }, { "TIFF", ".tiff" } };
        for (int i = 0; i < formats.length; i++) {
            run(func(ExportImageFunc.class));
            chooseFile(formats[i][0], new File(tmp.getRoot(), "map"));
            // The chooser gets the bare name map, and the file is then looked for with the
            // format's extension.
            BufferedImage img = ImageIO.read(waitForFile(new File(tmp.getRoot(), "map" + formats[i][1])));
            assertNotNull(formats[i][0], img);
            // Every format must keep the map's pixel size.
            assertEquals(formats[i][0], map.getWidth(), img.getWidth());
            assertEquals(formats[i][0], map.getHeight(), img.getHeight());
        }
    }

    /** The window image has the window's size. */
    @Test
    public void windowImageExported() throws Exception {
        run(func(ExportViewImageFunc.class));
        chooseFile("PNG", new File(tmp.getRoot(), "win"));
        BufferedImage img = ImageIO.read(waitForFile(new File(tmp.getRoot(), "win.png")));
        // The window image must match the main window's size.
        assertEquals(model.getViewModel().getView().getWidth(), img.getWidth());
        assertEquals(model.getViewModel().getView().getHeight(), img.getHeight());
    }

    /** The print preview saves its page image, with the map on it. */
    @Test
    public void printPreviewSavesPageImage() throws Exception {
        run(func(PrintFunc.class));
        // The preview dialog is found through its print panel.
        final Window preview = SwingUtilities.getWindowAncestor(waitForShowing(j3.util.ui.print.PrintPanel.class));
        // the preview as shown on screen, with no extra paint: the raster under its faint red tint
        Color tinted = new Color(218, 199, 168);
        // A screen capture of the preview's bounds, taken up to 50 times 100 ms apart, checks what
        // is actually on screen without repainting for the check.
        java.awt.Robot robot = new java.awt.Robot();
        BufferedImage shown = null;
        for (int i = 0; i < 50 && (shown == null || !hasColor(shown, tinted)); i++) {
            Thread.sleep(100);
            shown = robot.createScreenCapture(preview.getBounds());
        }
        SwingUtilities.invokeLater(new Runnable() {
            // Item 1 of the preview's first menu is expected to ask for a file for the page image.
            public void run() { ((JDialog) preview).getJMenuBar().getMenu(0).getItem(1).doClick(); }
        });
        chooseFile("PNG", new File(tmp.getRoot(), "page"));
        BufferedImage img = ImageIO.read(waitForFile(new File(tmp.getRoot(), "page.png")));
        onEdt(new Runnable() {
            // The preview is disposed before the assertions are made.
            public void run() { preview.dispose(); }
        });
        assertTrue("map shown in the preview", hasColor(shown, tinted));
        assertTrue("stations on the page", hasColor(img, new Color(255, 120, 0)));
    }

    /** The browser set in Preferences opens the help page; About shows its window. */
    @Test
    public void preferencesHelpAndAbout() throws Exception {
        Preferences prefs = SystemProperties.getUserPreferences();
        // The previous browser setting is kept so the finally block can restore it or remove it.
        String old = prefs.get(GeneralPreferencesPanel.PREFERENCES_BROWSER, null);
        File out = tmp.newFile("browser.out");
        File browser = tmp.newFile("browser.sh");
        // A shell script is set as the browser: it writes its first argument to browser.out, so
        // the page the help opens can be read back.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + out.getAbsolutePath() + "\n").getBytes());
        // The script must be executable to be started as the browser.
        browser.setExecutable(true);
        try {
            run(func(PreferencesEditFunc.class));
            final GeneralPreferencesPanel panel = waitForShowing(GeneralPreferencesPanel.class);
            final Window dlg = SwingUtilities.getWindowAncestor(panel);
            final String path = browser.getAbsolutePath();
            onEdt(new Runnable() {
                public void run() {
                    // The first text field of the general panel holds the browser path, and the
                    // dialog's default button stores it.
                    first(panel, JTextField.class).setText(path);
                    ((JDialog) dlg).getRootPane().getDefaultButton().doClick();
                }
            });
            assertEquals(path, prefs.get(GeneralPreferencesPanel.PREFERENCES_BROWSER, ""));

            run(func(HelpOnLineFunc.class));
            // Waits up to 100 times 50 ms for the script to write.
            for (int i = 0; i < 100 && out.length() == 0; i++)
                Thread.sleep(50);
            // The help page is help/index.html under the app.dir.home system property, given as an
            // absolute path.
            assertEquals(new File(System.getProperty("app.dir.home"), "help/index.html").getAbsolutePath(),
                    new String(Files.readAllBytes(out.toPath())).trim());

            int before = Window.getWindows().length;
            run(func(AboutFunc.class));
            Window about = null;
            // About is found among the showing windows by a class name ending in AboutWindow,
            // polled up to 100 times 50 ms apart.
            for (int i = 0; i < 100 && about == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w.getClass().getName().endsWith("AboutWindow"))
                        about = w;
            }
            assertNotNull("about window", about);
            about.dispose();
        } finally {
            // The user preference is put back, or removed when there was none, even when an
            // assertion has failed.
            if (old == null)
                prefs.remove(GeneralPreferencesPanel.PREFERENCES_BROWSER);
            else
                prefs.put(GeneralPreferencesPanel.PREFERENCES_BROWSER, old);
        }
    }
}
