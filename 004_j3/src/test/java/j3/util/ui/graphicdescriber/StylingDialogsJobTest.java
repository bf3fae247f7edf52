/*
 * Drives the styling dialog that GraphicDescriberDialogManager opens on a live display, then
 * checks that the same describer object now holds the new style. Each test runs in the same order.
 * It posts showDialog, waits for the dialog, and edits its combo boxes inside onEdt. It then
 * presses OK, waits for the dialog to close, and asserts on the describer it passed in. The owner
 * frame is a field, so each test instance gets its own, and dispose releases it after the test.
 */
package j3.util.ui.graphicdescriber;

import static j3.util.ui.StyleJobsSwing.assumeDisplay;
import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.press;
import static j3.util.ui.StyleJobsSwing.waitForClosed;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.awt.GridPaint;
import com.fennovik.swing.ColorComboBox;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The styling dialogs opened as the layer tree opens them (GraphicDescriberDialogManager),
 * edited and confirmed with OK; the describer of the layer gets the new style.
 */
public class StylingDialogsJobTest {

    /**
     * Parent window for the dialog. JUnit builds a new instance for each test, so no frame is
     * shared between tests.
     */
    private final Frame owner = new Frame();

    @After
    public void dispose() {
        owner.dispose();
    }

    private GraphicDescriberDialog open(final GraphicDescriber gd) throws Exception {
        // Posted with invokeLater so this thread goes straight on to waitForShowing instead of
        // waiting for showDialog to return. The dialog is then found by its class, because the
        // manager does not hand it back.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                GraphicDescriberDialogManager.getIstance().showDialog(owner, gd, "test");
            }
        });
        return waitForShowing(GraphicDescriberDialog.class);
    }

    @Test
    public void polylineStyleGetsTypeThicknessAndColour() throws Exception {
        assumeDisplay();
        GraphicDescriber gd = GraphicDescriber.getGraphicDescriberPolyline(Color.blue);
        final GraphicDescriberDialog d = open(gd);
        onEdt(new Runnable() {
            public void run() {
                // The combo boxes are taken by their place in the dialog: colour, then line type,
                // then thickness. Index 1 of the type list and index 4 of the thickness list give
                // the dashed 5 px stroke asserted below.
                List<JComboBox> combos = find(d, JComboBox.class);
                ((ColorComboBox) combos.get(0)).setSelectedColor(Color.red);
                combos.get(1).setSelectedIndex(1); // dashed
                combos.get(2).setSelectedIndex(4); // 5 px
            }
        });
        // The describer is only read after waitForClosed, so OK has finished writing the style
        // before the asserts run.
        press(d, "OK");
        waitForClosed(GraphicDescriberDialog.class);

        // The cast holds because getGraphicDescriberPolyline built this object, and the dialog
        // changes gd itself rather than returning a new describer.
        GraphicDescriberPolyline line = (GraphicDescriberPolyline) gd;
        BasicStroke s = (BasicStroke) line.getBorderStroke();
        assertEquals(5f, s.getLineWidth(), 0f);
        assertArrayEquals(new float[] {8f, 4f}, s.getDashArray(), 0f);
        assertEquals(Color.red, line.getBorderColor());
    }

    @Test
    public void polygonGridFillIsAGridPaintOfTheChosenThickness() throws Exception {
        assumeDisplay();
        GraphicDescriber gd = GraphicDescriber.getGraphicDescriberPolygon(Color.yellow, true, Color.black);
        final GraphicDescriberDialog d = open(gd);
        onEdt(new Runnable() {
            public void run() {
                // Tab index 1 and the third radio button switch the fill to the grid card, whose
                // own thickness combo appears next to the border's.
                find(d, JTabbedPane.class).get(0).setSelectedIndex(1);
                find(d, BalledRatioButton.class).get(2).doClick(); // grid card
                // the thickness combos (7 widths): the border's first, then the grid's
                List<JComboBox> thickness = new java.util.ArrayList<JComboBox>();
                // Other combo boxes share the dialog, so only those with seven
                // StrokedLineComponent items are kept. Tree order puts the border's first and the
                // grid's second.
                for (JComboBox c : find(d, JComboBox.class))
                    if (c.getItemCount() == 7 && c.getItemAt(0) instanceof StrokedLineComponent)
                        thickness.add(c);
                thickness.get(1).setSelectedIndex(2); // 3 px grid lines
            }
        });
        press(d, "OK");
        waitForClosed(GraphicDescriberDialog.class);

        GraphicDescriberPolygon poly = (GraphicDescriberPolygon) gd;
        assertTrue(poly.isFill());
        // The fill must now be a GridPaint whose line width is the 3 px chosen above. Its distance
        // of 10 is a value the test never touched.
        GridPaint grid = (GridPaint) poly.getFillPaint();
        assertEquals(3f, grid.getStroke().getLineWidth(), 0f);
        assertEquals(10, grid.getDistance());
    }
}
