/*
 * Drives LayerChooser.showDialog end to end: the dialog call blocks, so it runs on its own thread
 * while the test thread waits for each dialog, fills it in on the EDT and presses OK. The chooser
 * first shows a file chooser, then a georeference dialog with a list; choose picks one file and
 * one list index and returns the LayerFile array the call produced. The test then checks each
 * file's kind and that two list indexes give two different geographic systems.
 */
package j3.util.ui;

import static j3.util.ui.StyleJobsSwing.assumeDisplay;
import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The layer chooser of the layer tree: a shapefile and a .tfw picked together, then a
 * georeference; each file comes back flagged by its kind with the chosen geographic system.
 */
public class LayerChooserJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls 100 times every 100 ms, about 10 s; for any class other than JFileChooser the dialog
     * must also hold no file chooser, so a dialog of the file step cannot be taken for the
     * georeference step.
     */
    private static JDialog waitForDialogWith(Class<?> content) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, content).isEmpty()
                        && (content == JFileChooser.class || find((JDialog) w, JFileChooser.class).isEmpty()))
                    return (JDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with " + content.getName());
    }

    /**
     * The anonymous thread cannot assign a local variable, so the result comes back through a
     * one-element array.
     */
    private LayerChooser.LayerFile[] choose(final LayerChooser chooser, final File file, int transform)
            throws Exception {
        final Frame owner = new Frame();
        final LayerChooser.LayerFile[][] result = new LayerChooser.LayerFile[1][];
        Thread t = new Thread(new Runnable() {
            public void run() {
                result[0] = chooser.showDialog(owner);
            }
        });
        t.start();
        JDialog files = waitForDialogWith(JFileChooser.class);
        final JFileChooser fc = find(files, JFileChooser.class).get(0);
        onEdt(new Runnable() {
            public void run() {
                fc.setSelectedFiles(new File[] {file});
                fc.approveSelection();
            }
        });
        // The georeference dialog is the one holding a JList.
        final JDialog georef = waitForDialogWith(JList.class);
        // A final copy of transform, so the Runnable can read it.
        final int index = transform;
        onEdt(new Runnable() {
            public void run() {
                find(georef, JList.class).get(0).setSelectedIndex(index);
            }
        });
        // The click is posted with invokeLater, so this returns at once and the dialog thread is
        // then joined.
        press(georef, "OK");
        // If showDialog has not returned within 10 s, result[0] is still null and the caller's
        // checks fail.
        t.join(10000);
        owner.dispose();
        return result[0];
    }

    @Test
    public void shapefileAndWorldFileComeBackWithKindAndGeoreference() throws Exception {
        assumeDisplay();
        // The shapefile comes with its .shx and .dbf; the .tfw sits next to a .gif image.
        String[] names = {"fiumi.shp", "fiumi.shx", "fiumi.dbf", "milano.tfw", "milano.gif"};
        for (int i = 0; i < names.length; i++)
            tmp.newFile(names[i]);
        LayerChooser chooser = new LayerChooser(tmp.getRoot());

        LayerChooser.LayerFile[] shp = choose(chooser, new File(tmp.getRoot(), "fiumi.shp"), 0);
        assertEquals(1, shp.length);
        assertTrue(shp[0].isShapefile());
        assertFalse(shp[0].isRaster());
        assertNotNull(shp[0].getGeoSystem());

        LayerChooser.LayerFile[] tfw = choose(chooser, new File(tmp.getRoot(), "milano.tfw"), 1);
        assertEquals(1, tfw.length);
        assertTrue(tfw[0].isRaster());
        assertFalse(tfw[0].isShapefile());
        assertNotNull(tfw[0].getGeoSystem());
        // Index 0 and index 1 of the list must map to different systems.
        assertFalse(shp[0].getGeoSystem().equals(tfw[0].getGeoSystem()));
    }
}
