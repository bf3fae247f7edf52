/*
 * Exercises thematic maps in a running J3: each test builds a host result, hands it to the shared
 * J3GeoSystem and waits for the theme view it opens, then reads the colouring, the info tool and
 * the saved or exported forms from that view's model. startJ3 runs first and repairs process-wide
 * state another test may have left, so the tests can share one JVM. show snapshots the open theme
 * views before showReport and waitNewTheme returns the one added. Functions that open modal
 * dialogs are started through queued clicks, and the dialogs are then found with waitForShowing.
 */
package j3.theme;

import static j3.util.ui.StyleJobsSwing.button;
import static j3.util.ui.StyleJobsSwing.choose;
import static j3.util.ui.StyleJobsSwing.first;
import static j3.util.ui.StyleJobsSwing.menuItem;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.reports;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static j3.util.ui.StyleJobsSwing.writeReportFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovik.util.SimpleResourceBundle;

import j3.frontend.result.ColumnInfoReportResult;
import j3.frontend.result.ReportResult;
import j3.frontend.result.ThemeReportResult;
import j3.geodata.CompleteGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.main.MainViewManagerModel;
import j3.main.func.inst.OpenReportFileFunc;
import j3.system.GeoSystem;
import j3.system.J3GeoSystem;
import j3.system.SystemProperties;
import j3.theme.func.inst.DataSelectionDialog;
import j3.theme.func.inst.DataSelectionFunc;
import j3.theme.func.inst.ExportFileFunc;
import j3.theme.geodata.PolygonThemeLayer;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.ui.StyleJobsSwing;
import j3.util.ui.export.ExportDialog;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.Scale;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J23 in a J3 session started as HostApplicationSimulator starts it, on the shipped home/: a host
 * calls showReport with per-province values whose codes are the COD_PRO of the polygon layer whose
 * serviceskey is the result's child class. Colouring by the scale database (PIOGGIA_PROV) or by a
 * scale computed from the data, theme values in the info tool, data selection, export of fields,
 * save and reopen through Open report file, an updatable theme updated, an absent layer.
 */
public class ThemeMapJobTest {

    /**
     * Geo child class of every result here except the absent-layer one.
     */
    static final String AREA = "it.bribelia.entity.hpm.impl.OmogeneousAreaLombBean";
    // inside Milano (015), Pavia (018), Lecco (097) of home/.../prov.shp
    static final double[] MILANO = {1510000, 5035000}, PAVIA = {1520000, 5030000}, LECCO = {1520000, 5040000};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all tests; each opens its own theme view in this one session.
     */
    static J3GeoSystem host;

    @BeforeClass
    public static void startJ3() throws Exception {
        host = StyleJobsSwing.startJ3();
        // a headless test of this JVM may have made the system bundle before J3 set its name
        if (!SystemProperties.getSystemResourceBundle().keySet().contains(SystemProperties.PROPERTY_APP_NAME))
            ((SimpleResourceBundle) SystemProperties.getSystemResourceBundle()).addString(SystemProperties.PROPERTY_APP_NAME,
                    SystemProperties.getProperty(SystemProperties.PROPERTY_APP_NAME));
        // or the scale database before J3 read its settings
        Field db = ScaleDataBase.class.getDeclaredField("scaleDB");
        // Both fields are private, so they are read and set by reflection.
        db.setAccessible(true);
        // When the singleton holds no scaleDB, the static singleton field is set to null (a null
        // target is allowed since the field is static), so that instance is dropped.
        if (db.get(ScaleDataBase.getInstance()) == null) {
            Field instance = ScaleDataBase.class.getDeclaredField("scaleDataBase");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static class Column implements ColumnInfoReportResult {
        final String name, unit;
        final int type;
        Column(String name, String unit, int type) { this.name = name; this.unit = unit; this.type = type; }
        public int getDataType() { return type; }
        /**
         * Capitalises only the first letter: PIOGGIA gives Pioggia and NOTA gives Nota, the labels
         * the info tool shows.
         */
        public String getLabel() { return name.charAt(0) + name.substring(1).toLowerCase(); }
        public String getMeasureUnit() { return unit; }
        public String getName() { return name; }
        public String getTemplateFormat() { return "#,##0.0"; }
        public String getTemplateFormatShow() { return "#,##0.0"; }
    }

    /** A host's result: data[0] the codes, then one row per column. */
    static ThemeReportResult result(final String child, final String id, final String title, final String[][] data, final ColumnInfoReportResult... cols) {
        return new ThemeReportResult() {
            public ColumnInfoReportResult[] getColumnInfo() { return cols; }
            public String[][] getData() { return data; }
            public String getFirstTitle() { return title; }
            public String getGeoChildClassName() { return child; }
            public String getGeoParentClassName() { return GEO_PARENT_CLSNM_UNKNOWN; }
            public String getGeoParentId() { return GEO_PARENT_ID_UNKNOWN; }
            public String getReportId() { return id; }
            public String getSecondTitle() { return "Giornaliera"; }
            public Hashtable getProperties() { return new Hashtable(); }
            public boolean isEmpty() { return data[0].length == 0; }
        };
    }

    /**
     * Milano, Pavia and Lecco by code, with a numeric rain column in mm and a text note column
     * with an empty unit.
     */
    static ThemeReportResult rain(String id, String milano, String pavia, String lecco) {
        return result(AREA, id, "Pioggia", new String[][] {{"015", "018", "097"}, {milano, pavia, lecco}, {"alta", "bassa", "media"}},
                new Column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER), new Column("NOTA", "", ColumnInfoReportResult.DATA_TYPE_STRING));
    }

    private static ThemeViewManagerModel waitNewTheme(Set<ThemeViewManager> before) throws Exception {
        // Polls up to 300 times at 50 ms, about 15 seconds, for a theme view absent from the
        // snapshot.
        for (int i = 0; i < 300; i++) {
            Set<ThemeViewManager> now = reports(ThemeViewManager.class);
            // The difference leaves only views opened since the snapshot; with more than one, any
            // of them may be returned.
            now.removeAll(before);
            if (!now.isEmpty()) {
                ThemeViewManagerModel m = (ThemeViewManagerModel) now.iterator().next().getReportViewManagerModel();
                // An empty task on the event thread, so work queued while the view opened has run
                // before the model is used.
                onEdt(new Runnable() { public void run() { } });
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no new theme view");
    }

    /** Shows the result as a host does and returns the new theme view's model. */
    private static ThemeViewManagerModel show(ThemeReportResult r) throws Exception {
        // Snapshot taken before showReport, so the view it opens is told apart from earlier tests'
        // views.
        Set<ThemeViewManager> before = reports(ThemeViewManager.class);
        host.showReport((ReportResult) r);
        return waitNewTheme(before);
    }

    /** The theme view's menu item of the given function, clicked later (it may open a modal dialog). */
    private static void clickMenu(ThemeViewManagerModel m, final Class func) throws Exception {
        final ThemeView view = (ThemeView) m.getViewModel().getView();
        final JMenuItem[] item = new JMenuItem[1];
        // The menu is searched on the event thread, by the function class its item runs.
        onEdt(new Runnable() {
            public void run() { item[0] = menuItem(view.getJMenuBar(), func); }
        });
        assertNotNull(func.getSimpleName() + " not in the menu", item[0]);
        // Queued rather than clicked here, so a modal dialog the item opens does not block the
        // test thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() { item[0].doClick(); } });
    }

    static PolygonThemeLayer themeLayer(ThemeViewManagerModel m) {
        // Returns the first selected layer node whose layer is a polygon theme layer.
        for (Object o : ((j3.theme.geodata.LocalLayerSetManager) m.getLocalLayerSetManager()).selected())
            if (((LayerNode) o).getRefLayer() instanceof PolygonThemeLayer)
                return (PolygonThemeLayer) ((LayerNode) o).getRefLayer();
        throw new AssertionError("no theme layer");
    }

    /** Fill colour the theme layer paints the i-th province with, null when not painted. */
    static Color fill(PolygonThemeLayer l, int i) {
        Scale s = l.getScaleProvider().getCurrentScale();
        // Row 0 of the original data is the column being shown; a missing value is NaN.
        float v = l.getScaleProvider().getOriginalData()[0][i];
        // NaN selects the scale's missing-value style, any other value the style of its range.
        GraphicDescriberPolygon gd = (GraphicDescriberPolygon) (Float.isNaN(v) ? s.getMissingValueGraphicDescriber() : s.getGraphicDescriber(v));
        return gd == null ? null : (Color) gd.getFillPaint();
    }

    static List<String> ranges(PolygonThemeLayer l) {
        Range[] r = ((j3.util.ui.scale.InnerScale) l.getScaleProvider().getCurrentScale()).getRanges();
        String[] s = new String[r.length];
        for (int i = 0; i < r.length; i++)
            s[i] = r[i].getScaleValueField().getMin() + ".." + r[i].getScaleValueField().getMax();
        return Arrays.asList(s);
    }

    /** What the info tool's tooltip shows at the point: extra labels and values. */
    static String tip(ThemeViewManagerModel m, double[] p) {
        // The fixed extent from (1505000, 5025000) to (1525000, 5045000) contains all three test
        // points.
        SimpleGeoInfo info = m.getLocalLayerSetManager().getSimpleGeoInfo(p[0], p[1], 10, 10, new double[] {1505000, 5025000, 1525000, 5045000});
        // Province name, then labels and values as lists, e.g. "Milano [Pioggia, Nota]=[10.0 mm,
        // alta ]".
        return info.getInfo() + " " + Arrays.asList(info.getExtraLabel()) + "=" + Arrays.asList(info.getExtraInfo());
    }

    @Test
    public void codesMatchTheLayerColouredByTheScaleDatabaseAndShownByTheInfoTool() throws Exception {
        // PIOGGIA_PROV has a scale in the database, so the colours come from it, not from the
        // data.
        ThemeViewManagerModel m = show(rain("PIOGGIA_PROV", "10", "30", "55"));
        // The view title joins a fixed prefix with the result's first title.
        assertEquals("Mappa tematica - Pioggia", m.getViewModel().getView().getTitle());
        PolygonThemeLayer l = themeLayer(m);
        assertEquals("prov", l.getId());
        // home/scale/pioggia.xml: 0-20 cyan, 20-40 (0,128,255), 40-60 blue
        assertEquals(3, ranges(l).size());
        assertEquals(Color.cyan, fill(l, 0));
        assertEquals(new Color(0, 128, 255), fill(l, 1));
        assertEquals(Color.blue, fill(l, 2));

        // Values are the number with its unit; the note's unit is empty, leaving a trailing space
        // after alta.
        assertEquals("Milano [Pioggia, Nota]=[10.0 mm, alta ]", tip(m, MILANO));
        CompleteGeoInfo complete = m.getLocalLayerSetManager().getCompleteGeoInfo(PAVIA[0], PAVIA[1], 10, 10, new double[] {1505000, 5025000, 1525000, 5045000});
        List<String> labels = Arrays.asList(complete.getExtraLabel());
        // The complete info's value is found through its label's index rather than a fixed
        // position.
        assertEquals("30.0 mm", complete.getExtraInfo()[labels.indexOf("Pioggia")]);
    }

    @Test
    public void withoutADatabaseScaleTheScaleIsComputedFromTheValuesLeavingMissingOnesOut() throws Exception {
        // NON_IN_DB has no database scale, and "nd" does not parse as a number.
        ThemeViewManagerModel m = show(rain("NON_IN_DB", "10", "20", "nd"));
        PolygonThemeLayer l = themeLayer(m);
        // two values, two ranges; the "nd" province is missing, not coloured
        assertEquals(2, ranges(l).size());
        // Values 10 and 20 give two ranges, the first running from 10.0 to 15.0, halfway to 20.
        assertEquals("10.0..15.0", ranges(l).get(0));
        assertTrue(Float.isNaN(l.getScaleProvider().getOriginalData()[0][2]));
        assertNull(fill(l, 2));
        // Milano and Pavia fall in different ranges, so their fills differ.
        assertTrue(!fill(l, 0).equals(fill(l, 1)));
        assertTrue(tip(m, MILANO), tip(m, MILANO).contains("10.0 mm"));
    }

    @Test
    public void dataSelectionRecolorsByTheChosenColumn() throws Exception {
        // Two numeric columns; PIOGGIA, the first, is shown at the start.
        ThemeViewManagerModel m = show(result(AREA, "NEVE_PIOGGIA", "Precipitazioni", new String[][] {{"015", "018", "097"}, {"10", "20", "30"}, {"60", "20", "5"}},
                new Column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER), new Column("NEVE", "cm", ColumnInfoReportResult.DATA_TYPE_NUMBER)));
        PolygonThemeLayer l = themeLayer(m);
        assertEquals(10f, l.getScaleProvider().getOriginalData()[0][0], 0);

        clickMenu(m, DataSelectionFunc.class);
        final DataSelectionDialog dlg = waitForShowing(DataSelectionDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // Selects NEVE by value, then presses the dialog's first button.
                first(dlg.getContentPane(), JList.class).setSelectedValue("NEVE", false);
                first(dlg.getContentPane(), JButton.class).doClick();
            }
        });
        // Polls up to about 5 seconds until the second title changes.
        for (int i = 0; i < 100 && m.getTitles()[1].equals("Giornaliera"); i++)
            Thread.sleep(50);
        assertEquals("Giornaliera - NEVE", m.getTitles()[1]);
        // Milano's NEVE value, 60, replaces its PIOGGIA value, 10.
        assertEquals(60f, themeLayer(m).getScaleProvider().getOriginalData()[0][0], 0);
        // Lecco's NEVE value, 5, is the lowest, so its fill is expected to be the first range's.
        assertEquals(fill(l, 2), ((GraphicDescriberPolygon) ((j3.util.ui.scale.InnerScale) l.getScaleProvider().getCurrentScale()).getRanges()[0].getGraphicDescriber()).getFillPaint());
    }

    @Test
    public void exportWritesTheChosenFieldsOfEveryCode() throws Exception {
        ThemeViewManagerModel m = show(rain("PIOGGIA_PROV", "10", "30", "nd"));
        File out = new File(tmp.getRoot(), "pioggia.txt");
        clickMenu(m, ExportFileFunc.class);
        final ExportDialog dlg = waitForShowing(ExportDialog.class);
        final ResourceBundle exp = ResourceBundle.getBundle("j3.util.ui.export.resources.export");
        // Queued because export opens a file chooser, which choose then answers with the output
        // file.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { button(dlg.getContentPane(), JButton.class, exp.getString("j3.util.ui.export.export")).doClick(); }
        });
        choose(out);
        for (int i = 0; i < 100 && !out.exists(); i++)
            Thread.sleep(50);
        onEdt(new Runnable() {
            public void run() { button(dlg.getContentPane(), JButton.class, exp.getString("j3.util.ui.export.exit")).doClick(); }
        });
        // One line per code, fields joined by **; numbers get four decimals, the missing value is
        // written as --, and the note is kept.
        assertEquals(Arrays.asList("015**10.0000**alta", "018**30.0000**bassa", "097**--**media"), Files.readAllLines(out.toPath()));
    }

    @Test
    public void savedThemeReopensThroughOpenReportFileWithItsDataTitlesAndScale() throws Exception {
        final ThemeViewManagerModel m = show(result(AREA, "NON_IN_DB", "Pioggia", new String[][] {{"015", "018", "097"}, {"10", "30", "nd"}, {"60", "20", "5"}},
                new Column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER), new Column("NEVE", "cm", ColumnInfoReportResult.DATA_TYPE_NUMBER)));
        // the shown column chosen as the data selection does, then a saved scale loaded for the
        // theme layer: both must come back, not be recomputed
        onEdt(new Runnable() {
            public void run() {
                // Switches the shown column to NEVE and rebuilds the layers on the event thread,
                // as data selection does.
                m.getThemeDataModel().setCurrentNameData("NEVE");
                ((j3.theme.geodata.LocalLayerSetManager) m.getLocalLayerSetManager()).rebuildThemeLayers();
            }
        });
        final PolygonThemeLayer l = themeLayer(m);
        // Loads scale/pioggia.xml from the home directory into the layer's scale provider; its
        // ranges are recorded to compare after reopening.
        ScaleDataBase.getInstance().readScale(l.getScaleProvider(), new File(System.getProperty("app.dir.home"), "scale/pioggia.xml").getPath());
        List<String> scale = ranges(l);
        final File saved = tmp.newFile("pioggia.sjxtheme");
        writeReportFile(m, saved);

        Set<ThemeViewManager> before = reports(ThemeViewManager.class);
        final MainViewManagerModel main = (MainViewManagerModel) ((GeoSystem) host).getMainViewManager().getReportViewManagerModel();
        SwingUtilities.invokeLater(new Runnable() {
            // Queued, since the function opens a file chooser that choose answers from this
            // thread.
            public void run() { new OpenReportFileFunc(main).actionPerformed(new ActionEvent(this, 0, "open")); }
        });
        choose(saved);
        ThemeViewManagerModel r = waitNewTheme(before);
        // the file's path joins the title once the report is restored
        for (int i = 0; i < 100 && !r.getViewModel().getView().getTitle().endsWith(".sjxtheme"); i++)
            Thread.sleep(50);
        assertArrayEquals(new String[] {"Pioggia", "Giornaliera"}, r.getTitles());
        assertEquals("Mappa tematica - Pioggia - " + saved.getAbsolutePath(), r.getViewModel().getView().getTitle());
        assertEquals(scale, ranges(themeLayer(r)));
        // The restored data is the NEVE row, so the column choice was saved with the report.
        assertArrayEquals(new float[] {60, 20, 5}, themeLayer(r).getScaleProvider().getOriginalData()[0], 0);
        // Milano's 60 lands in the loaded scale's top range, blue.
        assertEquals(Color.blue, fill(themeLayer(r), 0));
        // Lecco's missing rain shows as --, its NEVE value 5 as 5.0 cm.
        assertEquals("Lecco [Pioggia, Neve]=[-- mm, 5.0 cm]", tip(r, LECCO));
    }

    @Test
    public void longThemeWithAccentsGoesThroughThesaurusSerialization() throws Exception {
        // more than 65535 characters of XML, with accented text in the first piece
        String[][] data = new String[3][3000];
        for (int i = 0; i < 3000; i++) {
            // Only the first three codes match provinces; X3 to X2999 match none but make the data
            // long.
            data[0][i] = i < 3 ? new String[] {"015", "018", "097"}[i] : "X" + i;
            data[1][i] = String.valueOf(i);
            // Every note is più, so the text carries an accented character.
            data[2][i] = "più";
        }
        final ThemeViewManagerModel m = show(result(AREA, "NON_IN_DB", "Pioggia", data,
                new Column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER), new Column("NOTA", "", ColumnInfoReportResult.DATA_TYPE_STRING)));
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        Set<ThemeViewManager> before = reports(ThemeViewManager.class);
        onEdt(new Runnable() {
            public void run() {
                try {
                    // Serialized and read straight back on the event thread; reading it back is
                    // expected to open the new theme view the test then waits for.
                    java.io.ObjectOutputStream oo = new java.io.ObjectOutputStream(bytes);
                    oo.writeObject(new j3.report.ThesaurusReportFile(m.getReportFileConfiguration()));
                    oo.close();
                    new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
                } catch (Exception e) {
                    // Runnable.run cannot throw checked exceptions, so a failure is rethrown
                    // unchecked and fails the test.
                    throw new RuntimeException(e);
                }
            }
        });
        // Lecco is index 2, so its rain is "2", shown as 2.0 mm, with the accented note kept.
        assertEquals("Lecco [Pioggia, Nota]=[2.0 mm, più ]", tip(waitNewTheme(before), LECCO));
    }

    @Test
    public void updatableThemeTakesANewResult() throws Exception {
        // Built from a first result with Milano at 10 and shown in a 700 by 500 window at (40,
        // 40).
        final UpdatableThemeViewManager u = UpdatableThemeViewManager.getUpdatableThemeViewManager((GeoSystem) host, rain("NON_IN_DB", "10", "20", "30"));
        u.showView(new Rectangle(40, 40, 700, 500));
        ThemeViewManagerModel m = (ThemeViewManagerModel) u.getReportViewManagerModel();
        assertTrue(tip(m, MILANO), tip(m, MILANO).contains("10.0 mm"));

        // The next result changes the first title, drops the note column and leaves Lecco missing.
        ThemeReportResult next = result(AREA, "NON_IN_DB", "Pioggia cumulata", new String[][] {{"015", "018", "097"}, {"45", "5", "nd"}},
                new Column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER));
        // update returns true when the view took the new result.
        assertTrue(u.getUpdater(next).update(u));
        assertArrayEquals(new String[] {"Pioggia cumulata", "Giornaliera"}, m.getTitles());
        assertEquals("Mappa tematica - Pioggia cumulata", m.getViewModel().getView().getTitle());
        // Only the one column remains in the tip, with Milano's new 45.
        assertEquals("Milano [Pioggia]=[45.0 mm]", tip(m, MILANO));
        PolygonThemeLayer l = themeLayer(m);
        assertEquals(Arrays.asList(45f, 5f), Arrays.asList(l.getScaleProvider().getOriginalData()[0][0], l.getScaleProvider().getOriginalData()[0][1]));
        // The two present values, 45 and 5, give two ranges.
        assertEquals(2, ranges(l).size());
        onEdt(new Runnable() {
            // Closed on the event thread so the view does not stay open for later tests.
            public void run() { ((UpdatableThemeViewManagerModel) u.getReportViewManagerModel()).closeReport(false); }
        });
    }

    @Test
    public void aResultWhoseLayerIsAbsentGetsTheCoverNotFoundMessage() throws Exception {
        Set<ThemeViewManager> before = reports(ThemeViewManager.class);
        // A child class that no layer serves, so no theme view can open.
        final ThemeReportResult absent = result("it.bribelia.entity.NessunLayer", "X", "Assente", new String[][] {{"1"}, {"5"}},
                new Column("V", "", ColumnInfoReportResult.DATA_TYPE_NUMBER));
        // On its own thread, since showReport shows a modal message and would block this one.
        new Thread(new Runnable() { public void run() { host.showReport((ReportResult) absent); } }).start();
        String message = SystemProperties.getSystemResourceBundle().getString("j3.theme.covernotfound");
        JOptionPane pane = null;
        // Polls up to 200 times at 50 ms, about 10 seconds, over all windows for a showing dialog
        // whose option pane carries that message.
        for (int i = 0; i < 200 && pane == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && first(w, JOptionPane.class) != null
                        && message.equals(first(w, JOptionPane.class).getMessage()))
                    pane = first(w, JOptionPane.class);
        assertNotNull("no message " + message, pane);
        final JOptionPane shown = pane;
        // The pane's first button closes the message.
        onEdt(new Runnable() { public void run() { first(shown, JButton.class).doClick(); } });
        // A short wait for anything the closed message sets off, after which the set of theme
        // views must be unchanged.
        Thread.sleep(200);
        assertEquals(before, reports(ThemeViewManager.class));
    }
}
