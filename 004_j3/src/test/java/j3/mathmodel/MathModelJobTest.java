/*
 * Runs J3 end to end, on the event thread where Swing needs it, by importing the sample grid file
 * through the main window's import function. It then waits for the new MathModelViewManager by
 * comparing the set of open reports before and after. The first test switches draw styles and
 * checks the iterator kinds, moves to the second hour, writes a .sjxmodel and reopens it the way
 * Open report does. The second test averages temperature over the hours into a new view, and the
 * third checks that a malformed file produces the function's message and no new view. One J3
 * session is shared by all tests.
 */
package j3.mathmodel;

import static j3.util.ui.StyleJobsSwing.choose;
import static j3.util.ui.StyleJobsSwing.first;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.reports;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static j3.util.ui.StyleJobsSwing.writeReportFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.ScalarGridGeoIterator;
import j3.geodata.iterators.ShapeGeoIterator;
import j3.geodata.iterators.VectorialGridGeoIterator;
import j3.main.MainViewManagerModel;
import j3.main.func.inst.ImportMathModelFromFileFunc;
import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.mathmodel.geodata.GridLayerImpl;
import j3.report.ReportFileConfiguration;
import j3.util.ui.StyleJobsSwing;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.elaboration.ElabManager;
import j3.util.ui.layertree.LayerNode;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * J24 and J25 in a J3 session started as HostApplicationSimulator starts it: the sample grid file
 * (a scalar and a direction/intensity vector over two hours, 5x4 cells of 10) imported through the
 * main window's function, drawn in each style, moved to the second hour, saved as .sjxmodel and
 * opened again as Open report opens it; its temperature averaged over the hours into a new view;
 * a malformed file answered with the function's message.
 */
public class MathModelJobTest {

    /**
     * Each test gets its own folder for the copied sample, the malformed file and the saved
     * report.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static MainViewManagerModel main;

    @BeforeClass
    public static void startJ3() throws Exception {
        // J3 starts once for the class, and every test opens its views in this one session.
        main = (MainViewManagerModel) StyleJobsSwing.startJ3().getMainViewManager().getReportViewManagerModel();
    }

    private static MathModelViewManager waitNewView(Set<MathModelViewManager> before) throws Exception {
        // Polls up to 200 times at 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            Set<MathModelViewManager> now = reports(MathModelViewManager.class);
            // Views that already existed are removed, so only a view opened since the snapshot is
            // returned.
            now.removeAll(before);
            if (!now.isEmpty())
                return now.iterator().next();
            Thread.sleep(50);
        }
        throw new AssertionError("no new math model view");
    }

    /** File, Import grid data from file, the file chosen in its chooser. */
    private static void importThroughMainWindow(final File f) throws Exception {
        final ImportMathModelFromFileFunc[] func = new ImportMathModelFromFileFunc[1];
        // The function is built on the event thread and kept in an array so the later Runnable can
        // reach it.
        onEdt(new Runnable() { public void run() { func[0] = new ImportMathModelFromFileFunc(main); } });
        // invokeLater, not onEdt, so the test thread is free to answer the chooser with choose(f)
        // while the import is running.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { func[0].actionPerformed(new ActionEvent(this, 0, "import")); }
        });
        choose(f);
    }

    private File sample() throws Exception {
        File f = tmp.newFile("griglia_prova.txt");
        InputStream in = getClass().getResourceAsStream("griglia_prova.txt");
        // The resource is copied to a real file, because the import reads it through a file
        // chooser.
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return f;
    }

    private static LayerNode gridNode(MathModelViewManager mgr) {
        LayerNode[] ln = ((MathModelViewManagerModel) mgr.getReportViewManagerModel()).getLocalLayerSetManager().getSystemLayerNodes();
        // Walks from the end, so the last grid layer node is returned if there are several.
        for (int i = ln.length - 1; i >= 0; i--)
            if (ln[i].getRefLayer() instanceof GridLayerImpl)
                return ln[i];
        throw new AssertionError("no grid layer");
    }

    /** Scalar value shown by the info tool in cell (2,1). */
    private static String temperatureAtCell21(GridLayerImpl l) {
        // With cells of 10, the point (25,15) lies in cell (2,1), and {20,10,30,20} is that cell's
        // extent.
        return l.getSimpleGeoInfo(25, 15, 0, 0, new double[] {20, 10, 30, 20}).getInfo();
    }

    private static Set<Class> kinds(GridLayerImpl l) {
        Set<Class> k = new HashSet<Class>();
        // Asks over the layer's full bounds so every iterator of the current style appears.
        for (GeoIterator gi : l.getGeoIterator(l.getBounds())) {
            // The kinds go into a set, so repeated iterators and their order do not affect the
            // comparison.
            if (gi instanceof ScalarGridGeoIterator) k.add(ScalarGridGeoIterator.class);
            if (gi instanceof VectorialGridGeoIterator) k.add(VectorialGridGeoIterator.class);
            if (gi instanceof ShapeGeoIterator) k.add(ShapeGeoIterator.class);
        }
        return k;
    }

    @Test
    public void importedGridIsDrawnInEachStyleSlicedAndReopenedFromItsSjxmodel() throws Exception {
        Set<MathModelViewManager> before = reports(MathModelViewManager.class);
        importThroughMainWindow(sample());
        final MathModelViewManager mgr = waitNewView(before);
        final MathModelViewManagerModel model = (MathModelViewManagerModel) mgr.getReportViewManagerModel();
        final LayerNode node = gridNode(mgr);
        GridLayerImpl layer = (GridLayerImpl) node.getRefLayer();
        assertEquals("Modello di prova", model.getTitles()[0]);
        // Temperature of cell (2,1) at the first hour.
        assertEquals("6.0 C", temperatureAtCell21(layer));

        // Row index is the style code passed to updateGridLayer: styles 1 and 2 draw shapes plus
        // vectors, and style 3 draws only the scalar grid.
        Class[][] expected = {
            {ScalarGridGeoIterator.class, VectorialGridGeoIterator.class},
            {ShapeGeoIterator.class, VectorialGridGeoIterator.class},
            {ShapeGeoIterator.class, VectorialGridGeoIterator.class},
            {ScalarGridGeoIterator.class}};
        // Counts down so the layer is left in style 0 when it is saved further on.
        for (int style = 3; style >= 0; style--) {
            final int s = style;
            onEdt(new Runnable() { public void run() { model.getLayerSetInterface().updateGridLayer(node, s); } });
            assertEquals(new HashSet<Class>(java.util.Arrays.asList(expected[s])), kinds(layer));
        }

        final DataMathModelDescriber d = (DataMathModelDescriber) layer.getDataMathModelDescriber().clone();
        d.setHourListSelected(1);
        // The second hour is set on a cloned describer and applied through the layer set
        // interface.
        onEdt(new Runnable() { public void run() { model.getLayerSetInterface().updateGridLayer(node, d); } });
        // The second title shows the selected hour, so it must now end with 13:00.
        assertTrue(model.getTitles()[1], model.getTitles()[1].endsWith("13:00"));
        // At the second hour the same cell reads 2 more than at the first.
        assertEquals("8.0 C", temperatureAtCell21(layer));

        final File saved = tmp.newFile("prova.sjxmodel");
        writeReportFile(model, saved);
        // Snapshot taken after saving, so waitNewView finds the reopened view.
        before = reports(MathModelViewManager.class);
        // The root element's name is a class name; that class is instantiated and reads the file,
        // as Open report does.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(saved);
        ((ReportFileConfiguration) Class.forName(doc.getDocumentElement().getNodeName()).newInstance()).readReportFile(doc, saved);
        GridLayerImpl reopened = (GridLayerImpl) gridNode(waitNewView(before)).getRefLayer();
        // The style, the selected hour and the cell value must all survive the save and reopen.
        assertEquals(GridLayerImpl.GRID_STYLE, reopened.getViewStyle());
        assertEquals(1, reopened.getDataMathModelDescriber().getHourListSelected());
        assertEquals("8.0 C", temperatureAtCell21(reopened));
        // Parameter 1 of the reopened layer must still be the wind vector.
        assertEquals("Vento", reopened.getListParameter()[1].getName());
    }

    @Test
    public void averageOverTheHoursOpensANewModelView() throws Exception {
        Set<MathModelViewManager> before = reports(MathModelViewManager.class);
        importThroughMainWindow(sample());
        MathModelViewManager mgr = waitNewView(before);
        final MathModelViewManagerModel model = (MathModelViewManagerModel) mgr.getReportViewManagerModel();
        final LayerNode node = gridNode(mgr);
        // The first elaboration element of the layer is the temperature.
        final ElabElement temperature = ((GridLayerImpl) node.getRefLayer()).getElabElements()[0];
        final ElabManager[] elab = new ElabManager[1];
        onEdt(new Runnable() {
            public void run() {
                // No owner dialog is needed; the manager is used only to compute the result.
                elab[0] = new ElabManager((Dialog) null);
                elab[0].setElabElement(temperature);
                // Applies the first elaboration over the element's whole temporal range.
                elab[0].apply(temperature.getTemporalRange(), temperature.getElaborations()[0]);
            }
        });
        // Snapshot taken after the elaboration but before the layer is created, so the averaged
        // view counts as new.
        before = reports(MathModelViewManager.class);
        onEdt(new Runnable() {
            public void run() {
                model.getLayerSetInterface().createLayerFromElaboration(node, elab[0].getResult(), elab[0].getNameElaboration());
            }
        });
        MathModelViewManager averaged = waitNewView(before);
        // The new view's title is the model title followed by the elaboration name.
        assertEquals("Modello di prova - " + elab[0].getNameElaboration(),
                ((MathModelViewManagerModel) averaged.getReportViewManagerModel()).getTitles()[0]);
        // (6 + 8) / 2 in cell (2,1)
        assertEquals("7.0 C", temperatureAtCell21((GridLayerImpl) gridNode(averaged).getRefLayer()));
    }

    @Test
    public void malformedFileGetsTheFunctionsMessage() throws Exception {
        File bad = tmp.newFile("rotto.txt");
        FileWriter w = new FileWriter(bad);
        // Writes a short header that the import cannot accept; the test checks only the message,
        // not which line is rejected.
        w.write("Titolo\n12:00\nzero\n0\n10\n10\n5\n4\n\nSYSTEM\n");
        w.close();
        Set<MathModelViewManager> before = reports(MathModelViewManager.class);
        importThroughMainWindow(bad);
        // The import reports the problem in a JOptionPane instead of opening a view.
        final JOptionPane pane = waitForShowing(JOptionPane.class);
        assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains("il formato del file e' errato"));
        // Clicks the pane's first button to close it, so later tests are not blocked.
        onEdt(new Runnable() { public void run() { first(pane, JButton.class).doClick(); } });
        // A rejected file must leave the set of model views unchanged.
        assertEquals(before, reports(MathModelViewManager.class));
    }
}
