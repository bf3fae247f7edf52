/*
 * Writes a small DBF table to a temporary folder and opens it as attributes through
 * DBFGeoDataAttributes, reached by reflection. It then drives the query dialog that
 * QueryDialogManager shows. The first test lists the distinct QUOTA values and runs "QUOTA >= 130"
 * with Nuova, expecting one listener call. The second runs an incomplete expression, dismisses the
 * error message and expects no call. Both end through close, which sends a window-closing event
 * after a pause.
 */
package j3.util.ui.query;

import static j3.util.ui.StyleJobsSwing.assumeDisplay;
import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.press;
import static j3.util.ui.StyleJobsSwing.waitForClosed;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennovik.db.dbf.DBFFile;
import com.fennovik.db.dbf.DBFFileWriter;
import com.fennovik.util.SimpleResourceBundle;

import j3.geodata.data.GeoDataAttributes;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The attribute query dialog on a station table: the distinct values of a field are listed
 * in numeric order, and "Nuova" runs the expression and hands the matching records to the layer.
 */
public class QueryJobTest {

    /**
     * Each test gets a fresh folder, removed after the test, so the two DBF files never meet.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newQueryHighlightsTheMatchingRecords() throws Exception {
        assumeDisplay();
        File dbf = new File(tmp.getRoot(), "stazioni.dbf");
        // A 20-character NOME and a 5-digit QUOTA with no decimals. The rows are written as 160,
        // 90, 130, so a sorted listing differs from file order.
        DBFFileWriter w = DBFFile.getDBFFileWriter(dbf, new DBFFile.FieldDescriptor[] {
                new DBFFile.FieldDescriptor('C', "NOME", 20, (byte) 0),
                new DBFFile.FieldDescriptor('N', "QUOTA", 5, (byte) 0) });
        w.addRecord(new Object[] {"Rho", Long.valueOf(160)});
        w.addRecord(new Object[] {"Brera", Long.valueOf(90)});
        w.addRecord(new Object[] {"Lambrate", Long.valueOf(130)});
        w.close();
        // The constructor taking the File is looked up by name, and setAccessible lets the test
        // call it whatever its access.
        Constructor<?> c = Class.forName("j3.geodata.data.impl.DBFGeoDataAttributes")
                .getDeclaredConstructor(File.class);
        c.setAccessible(true);
        final GeoDataAttributes[] attrs = {(GeoDataAttributes) c.newInstance(dbf)};

        final List<Object[]> calls = new ArrayList<Object[]>();
        // Each updateQuery call is kept with its results, mode and index for the asserts below.
        final QueryEventsListener layer = new QueryEventsListener() {
            public void updateQuery(int[][] results, int appendMode, int selectedIndex) {
                calls.add(new Object[] {results, Integer.valueOf(appendMode), Integer.valueOf(selectedIndex)});
            }
        };
        final Frame owner = new Frame();
        // The parent window given to showDialog. It is owned by the frame, so disposing the frame
        // later also disposes this dialog.
        final JDialog tree = new JDialog(owner);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new QueryDialogManager().showDialog(tree, attrs, layer, "Stazioni");
            }
        });
        final QueryDialog d = waitForShowing(QueryDialog.class);
        final List<String> values = new ArrayList<String>();
        onEdt(new Runnable() {
            public void run() {
                // a click on QUOTA lists its values
                JList fields = find(d, JList.class).get(0);
                // After selecting QUOTA, a mouse release is dispatched two pixels inside its cell,
                // as a click would deliver it, so the second list fills with its values.
                fields.setSelectedIndex(1);
                java.awt.Rectangle r = fields.getCellBounds(1, 1);
                fields.dispatchEvent(new java.awt.event.MouseEvent(fields, java.awt.event.MouseEvent.MOUSE_RELEASED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 1, false));
                JList v = find(d, JList.class).get(1);
                for (int i = 0; i < v.getModel().getSize(); i++)
                    values.add(String.valueOf(v.getModel().getElementAt(i)));
                find(d, JTextArea.class).get(0).setText("QUOTA >= 130");
            }
        });
        press(d, "Nuova");
        close(d, owner);

        // Numeric order. As strings, the values would sort as 130, 160, 90.
        assertEquals("[90, 130, 160]", values.toString());
        assertEquals(1, calls.size());
        // Rho (160) is record 1 and Lambrate (130) is record 3; Brera (90, record 2) fails QUOTA
        // >= 130.
        assertArrayEquals(new int[][] {{1, 3}}, (int[][]) calls.get(0)[0]);
        assertEquals(QueryLayer.QUERY_NEW, ((Integer) calls.get(0)[1]).intValue());
    }

    @Test
    public void badQueryIsReportedAndLeavesTheSelectionAlone() throws Exception {
        assumeDisplay();
        File dbf = new File(tmp.getRoot(), "quote.dbf");
        DBFFileWriter w = DBFFile.getDBFFileWriter(dbf, new DBFFile.FieldDescriptor[] {
                new DBFFile.FieldDescriptor('N', "QUOTA", 5, (byte) 0) });
        w.addRecord(new Object[] {Long.valueOf(160)});
        w.close();
        Constructor<?> c = Class.forName("j3.geodata.data.impl.DBFGeoDataAttributes")
                .getDeclaredConstructor(File.class);
        c.setAccessible(true);
        final GeoDataAttributes[] attrs = {(GeoDataAttributes) c.newInstance(dbf)};
        final List<int[][]> calls = new ArrayList<int[][]>();
        final Frame owner = new Frame();
        final JDialog tree = new JDialog(owner);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new QueryDialogManager().showDialog(tree, attrs, new QueryEventsListener() {
                    public void updateQuery(int[][] results, int appendMode, int selectedIndex) {
                        calls.add(results);
                    }
                }, "Quote");
            }
        });
        final QueryDialog d = waitForShowing(QueryDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // the message title is the application name, set by J3 at start
                ((SimpleResourceBundle) d.getResourceBundle()).addString("j3.app.name", "J3");
                find(d, JTextArea.class).get(0).setText("QUOTA >=");
            }
        });
        press(d, "Nuova");
        // the syntax error is reported in a message
        final JOptionPane message = waitForShowing(JOptionPane.class);
        onEdt(new Runnable() {
            public void run() {
                message.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            }
        });
        close(d, owner);
        // The rejected expression never reached updateQuery.
        assertEquals(0, calls.size());
    }

    /** Closes the dialog as its window's close button does, once the query has run. */
    private static void close(final QueryDialog d, Frame owner) throws Exception {
        // Waits half a second for the query to run, then sends WINDOW_CLOSING on the event thread
        // as the close button does. After the dialog is gone, disposing the owner releases the
        // frame and the parent dialog.
        Thread.sleep(500);
        onEdt(new Runnable() {
            public void run() {
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            }
        });
        waitForClosed(QueryDialog.class);
        owner.dispose();
    }
}
