/*
 * Drives the graph window end to end: a graph result goes to the running system's showReport, and
 * the new window is found by comparing the open graph reports with a snapshot taken before. Each
 * menu function is then clicked, and its effect is read back from the chart's first data view and
 * its axes. Clicks are queued on the event thread and followed by an empty onEdt call, so any
 * dialog a function opens can be driven from this thread with waitForShowing, press and tick. The
 * system is started once for the class and no test closes its windows, so every show takes a
 * snapshot of the open reports before asking for a new one.
 */
package j3.graph;

import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.menuItem;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.reports;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import j3.frontend.result.GraphReportResult;
import j3.graph.data.DefaultGraphDataModel;
import j3.graph.data.SingleGraphSequenceData;
import j3.graph.data.SingleGraphSequenceDataPersister_v10;
import j3.graph.func.inst.AllGridFunc;
import j3.graph.func.inst.AxisZeroFunc;
import j3.graph.func.inst.ExportFileFunc;
import j3.graph.func.inst.GenericSelectionDialog;
import j3.graph.func.inst.HorizontalGridFunc;
import j3.graph.func.inst.MarkerFunc;
import j3.graph.func.inst.ResetXAxisViewFunc;
import j3.graph.func.inst.ScaleCustomDialog;
import j3.graph.func.inst.SequenceSelectionFunc;
import j3.graph.func.inst.SequenceWindSelectionDialog;
import j3.graph.func.inst.ThresholdSelectionFunc;
import j3.graph.func.inst.VerticalGridFunc;
import j3.graph.func.inst.ViewBarFunc;
import j3.graph.func.inst.ViewPercentageStackFunc;
import j3.graph.func.inst.ViewPlotFunc;
import j3.graph.func.inst.ViewStackFunc;
import j3.graph.func.inst.ViewWindFunc;
import j3.graph.func.inst.ViewWindRoseFunc;
import j3.graph.func.inst.YAxisScaleCustomFunc;
import j3.graph.func.inst.YAxisScaleMinMaxFunc;
import j3.graph.func.inst.YAxisScaleOverThresholdMaxFunc;
import j3.graph.func.inst.YAxisScaleZeroMaxFunc;
import j3.main.func.inst.OpenReportFileFunc;
import j3.report.func.inst.SaveFileAsFunc;
import j3.system.GeoSystem;
import j3.test.TestGraph;
import j3.util.ui.StyleJobsSwing;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Graphs shown as a host shows them (GeoSystem.showReport), then each graph function run
 * from the graph window's menus, checking what it changes in the chart.
 */
public class GraphJobTest {

  /**
   * A fresh folder for each test holds the exported text and the saved graph files, and JUnit
   * deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set once in startJ3 and shared by every test, so all tests run against one running instance.
   */
  static GeoSystem system;

  @BeforeClass
  public static void startJ3() throws Exception {
    system = StyleJobsSwing.startJ3();
  }

  // ------------------------------------------------------------------ helpers

  /** Waits for a graph window that was not in before, shown. */
  private static GraphViewManagerModel newGraph(Set<GraphViewManager> before) throws Exception {
    // Polls up to 200 times at 50 ms, about ten seconds, before failing.
    for (int i = 0; i < 200; i++) {
      Set<GraphViewManager> now = reports(GraphViewManager.class);
      // Only windows missing from the snapshot count; if several are new, whichever the iterator
      // yields first is taken.
      now.removeAll(before);
      if (!now.isEmpty()) {
        GraphViewManagerModel m = (GraphViewManagerModel) now.iterator().next().getReportViewManagerModel();
        // A window that is registered but not yet showing is waited for, just like a missing one.
        if (m.getViewModel().getView().isShowing()) {
          // Lets events still queued by the showing finish before the model is handed back.
          sync();
          return m;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no graph window appeared");
  }

  private static GraphViewManagerModel show(GraphReportResult r) throws Exception {
    // The snapshot must be taken before showReport, or the new window could already be in it and
    // newGraph would never find it.
    Set<GraphViewManager> before = reports(GraphViewManager.class);
    system.showReport(new GraphReportResult[] {r});
    return newGraph(before);
  }

  private static GraphViewManagerModel showSample(int type) throws Exception {
    // Thresholds 5 and 11 lie inside Alfa's range (2..6) and between the two sequences (Beta is
    // 10..14), which the scale tests rely on.
    return show(new SampleGraphResult(type, false, SampleGraphResult.thresholds("Attenzione", 5f, "Allarme", 11f)));
  }

  private static void sync() throws Exception {
    // An empty task through onEdt is the barrier the helpers use after invokeLater, so the checks
    // that follow run after the queued click has been handled.
    onEdt(() -> { });
  }

  /** Clicks the menu item of the action, as the user does (dialogs it opens stay open). */
  private static void click(JFrame frame, Class<?> action) throws Exception {
    JMenuItem it = menuItem(frame.getJMenuBar(), action);
    assertNotNull(action.getSimpleName() + " in the menus", it);
    // The click is queued rather than run and waited for: a function that opens a modal dialog
    // would otherwise block this thread, and the dialog could not be driven.
    SwingUtilities.invokeLater(it::doClick);
    sync();
  }

  private static void click(GraphViewManagerModel m, Class<?> action) throws Exception {
    click((JFrame) m.getViewModel().getView(), action);
  }

  private static void press(Window d, String text) throws Exception {
    // Arrow buttons are skipped; a null text takes the first remaining button, which is how the
    // wind and selection dialogs are confirmed.
    for (JButton b : find(d, JButton.class))
      if (!(b instanceof BasicArrowButton) && (text == null || text.equals(b.getText()))) {
        SwingUtilities.invokeLater(b::doClick);
        sync();
        return;
      }
    throw new AssertionError("no button " + text);
  }

  /** Clicks rows of the selection list, as the user ticks them. */
  private static void tick(Window d, int... rows) throws Exception {
    // Only the first list in the window is used.
    JList l = find(d, JList.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      for (int row : rows) {
        // Each click goes straight to the list's mouse listeners at a point 4 and 2 pixels inside
        // the row's cell, so the row under that point is the one a click handler finds.
        Rectangle r = l.getCellBounds(row, row);
        for (MouseListener ml : l.getMouseListeners())
          ml.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 4, r.y + 2, 1, false));
      }
    });
  }

  private static void choose(File f) throws Exception {
    StyleJobsSwing.choose(f);
    sync();
  }

  /**
   * Data view 0 is where every assertion reads the series, the chart type and the axes.
   */
  private static ChartDataView view(GraphViewManagerModel m) {
    return m.getChart().getDataView(0);
  }

  // ------------------------------------------------------------------ jobs

  @Test
  public void showReportDrawsTheResultAsATimePlot() throws Exception {
    // The host's sample result: one sequence of 24 hourly rows, with values from 2.2 to 6.2 as
    // asserted below.
    GraphViewManagerModel m = show(new TestGraph());
    ChartDataView v = view(m);
    assertSame(m.getGraphDataModel(), v.getDataSource());
    assertEquals(1, v.getNumSeries());
    assertEquals(24, m.getGraphDataModel().getXSeries(0).length);
    assertEquals(0, v.getChartType()); // display type 1|2: plot first
    assertEquals(JCAxis.TIME_LABELS, v.getXAxis().getAnnotationMethod());
    // hourly data: one axis unit is one hour from the first date
    assertEquals(3600000L, v.getXAxis().getTimeUnit());
    assertEquals(1.0, m.getGraphDataModel().getXSeries(0)[1], 1e-9);
    // min-max y scale over the values 2.2 .. 6.2
    assertEquals(2.2, v.getYAxis().getMin(), 1e-9);
    assertEquals(6.2, v.getYAxis().getMax(), 1e-9);
    assertTrue(v.getYAxis().getTitle().getText().startsWith("Valori (mm)"));
    // the chart draws: an image of it is not blank
    BufferedImage img = (BufferedImage) m.buildImage();
    // The probe pixel, at a third of the width and half the height, must differ from 0 (fully
    // transparent black), and the image must be wider than 100 pixels.
    assertTrue(img.getWidth() > 100 && img.getRGB(img.getWidth() / 3, img.getHeight() / 2) != 0);
  }

  @Test
  public void viewKindsSwitchTheChartTypeAndData() throws Exception {
    // All six display-type bits are set because every view item clicked below must be in the
    // menus, and click fails when one is missing.
    GraphViewManagerModel m = showSample(1 | 2 | 4 | 8 | 16 | 32);
    click(m, ViewPlotFunc.class);
    assertEquals(0, view(m).getChartType());
    click(m, ViewBarFunc.class);
    // Each view click replaces the chart type of data view 0: bar and stack are expected as 9 and
    // 10, and the percentage stack keeps 10 and changes only the data.
    assertEquals(9, view(m).getChartType());
    click(m, ViewStackFunc.class);
    assertEquals(10, view(m).getChartType());
    click(m, ViewPercentageStackFunc.class);
    assertEquals(10, view(m).getChartType());
    // percentages of the two sequences: each column sums to 100
    double[] a = m.getGraphDataModel().getYSeries(0), b = m.getGraphDataModel().getYSeries(1);
    // Row 0 holds 2 for Alfa and 10 for Beta, so the percentages are 2/12 ≈ 16.67 and 10/12 ≈
    // 83.33, which sum to 100.
    assertEquals(100.0, a[0] + b[0], 1e-6);
    assertEquals(0.0, view(m).getYAxis().getMin(), 1e-9);
    assertEquals(100.0, view(m).getYAxis().getMax(), 1e-6);
    // a percentage sequence, saved as a plain one, comes back with its values as a single-column one
    SingleGraphSequenceData s = (SingleGraphSequenceData) ((DefaultGraphDataModel) m.getGraphDataModel()).getGraphSequenceData().nextElement();
    Element saved = s.getPersister().buildXmlElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
    // Round trip through the v10 persister: buildXmlElement writes the sequence into a new DOM
    // document, and restore builds a sequence from that element alone. Its y data must equal the
    // percentage values exactly.
    assertArrayEquals(s.getYData(null), ((SingleGraphSequenceData) new SingleGraphSequenceDataPersister_v10().restore(saved)).getYData(null), 0);
    click(m, ViewWindFunc.class);
    assertEquals(9, view(m).getChartType());
    click(m, ViewWindRoseFunc.class);
    // ViewWindRose first asks which sequence to draw; row 1 (Beta) is selected on the list itself
    // before the dialog is confirmed.
    Window d = waitForShowing(SequenceWindSelectionDialog.class);
    SwingUtilities.invokeAndWait(() -> find(d, JList.class).get(0).setSelectedIndex(1));
    press(d, null);
    assertTrue(m.getVisibleComponent() instanceof WindRosePanel);
    assertTrue(m.getVisibleComponent().isShowing());
    // back from the rose to the wind bars
    click(m, ViewWindFunc.class);
    // Going back makes the chart itself the visible component again.
    assertSame(m.getChart(), m.getVisibleComponent());
    assertTrue(m.getChart().isShowing());
  }

  @Test
  public void gridsAndZeroAxis() throws Exception {
    GraphViewManagerModel m = showSample(1);
    JCAxis x = view(m).getXAxis(), y = view(m).getYAxis();
    assertFalse(x.isGridVisible() || y.isGridVisible());
    click(m, HorizontalGridFunc.class);
    assertTrue(y.isGridVisible());
    assertFalse(x.isGridVisible());
    click(m, VerticalGridFunc.class);
    assertTrue(x.isGridVisible());
    click(m, AllGridFunc.class); // both on: all off
    assertFalse(x.isGridVisible() || y.isGridVisible());
    // The same function with both grids off turns both on, so it toggles on the state of the two
    // axes together.
    click(m, AllGridFunc.class);
    assertTrue(x.isGridVisible() && y.isGridVisible());
    // X axis slot 1 of the chart area serves as the zero axis: hidden until AxisZeroFunc runs,
    // then placed at 0.
    JCAxis zero = m.getChart().getChartArea().getXAxis(1);
    assertFalse(zero.isVisible());
    click(m, AxisZeroFunc.class);
    assertTrue(zero.isVisible());
    assertEquals(0.0, zero.getPlacementLocation(), 0);
  }

  @Test
  public void yAxisScales() throws Exception {
    // values 2..6 and 10..14, thresholds 5 and 11
    GraphViewManagerModel m = showSample(1);
    JCAxis y = view(m).getYAxis();
    click(m, YAxisScaleZeroMaxFunc.class);
    assertEquals(0.0, y.getMin(), 0);
    assertEquals(14.0, y.getMax(), 1e-9);
    // The min becomes the highest threshold, 11, not 5, and the max stays at the data max of 14.
    click(m, YAxisScaleOverThresholdMaxFunc.class);
    assertEquals(11.0, y.getMin(), 1e-9);
    assertEquals(14.0, y.getMax(), 1e-9);
    click(m, YAxisScaleMinMaxFunc.class);
    assertEquals(2.0, y.getMin(), 1e-9);
    // The custom scale opens a dialog whose first two text fields are min and max; they are filled
    // on the event thread before OK is pressed.
    click(m, YAxisScaleCustomFunc.class);
    Window d = waitForShowing(ScaleCustomDialog.class);
    List<JTextField> f = find(d, JTextField.class);
    SwingUtilities.invokeAndWait(() -> {
      f.get(0).setText("1");
      f.get(1).setText("20");
    });
    press(d, "OK");
    assertEquals(1.0, y.getMin(), 1e-9);
    assertEquals(20.0, y.getMax(), 1e-9);
    // After a custom scale the ranges report type 3, the same type that saveAsSjxgraphAndReopen
    // passes to setYAxisScale.
    assertEquals(3, m.getGraphRanges().getTypeYRange());
  }

  @Test
  public void valuesAndThresholdsBelowZeroScaleToTheirOwnMax() throws Exception {
    // values -18..-14 and -10..-6 (winter temperatures), thresholds -10 and -15
    GraphViewManagerModel m = show(new SampleGraphResult(1, false, SampleGraphResult.thresholds("Gelo", -10f, "Allarme", -15f), -20));
    JCAxis y = view(m).getYAxis();
    assertEquals(-18.0, y.getMin(), 1e-9);
    assertEquals(-6.0, y.getMax(), 1e-9);
    // The min is the higher threshold by value, -10 rather than -15, and the max stays -6.
    click(m, YAxisScaleOverThresholdMaxFunc.class);
    assertEquals(-10.0, y.getMin(), 1e-9);
    assertEquals(-6.0, y.getMax(), 1e-9);
  }

  @Test
  public void thresholdsMarkerSequencesAndXReset() throws Exception {
    GraphViewManagerModel m = showSample(1);
    JCChart c = m.getChart();
    // thresholds start hidden, each on its own axis from slot 2
    click(m, ThresholdSelectionFunc.class);
    // Both threshold rows are ticked, then the first non-arrow button confirms the dialog.
    Window d = waitForShowing(GenericSelectionDialog.class);
    tick(d, 0, 1);
    press(d, null);
    // Each threshold's axis is looked up through its index ref and must be visible, placed at the
    // threshold value.
    for (java.util.Enumeration e = m.getThreshold(); e.hasMoreElements();) {
      GraphThreshold t = (GraphThreshold) e.nextElement();
      JCAxis a = c.getChartArea().getXAxis(t.getIndexRef());
      assertTrue(a.isVisible());
      assertEquals(t.getValue(), a.getPlacementLocation(), 1e-6);
    }
    // marker off: no symbols
    click(m, MarkerFunc.class);
    assertEquals(0, view(m).getSeries(0).getStyle().getSymbolShape());
    assertEquals(0, view(m).getSeries(1).getStyle().getSymbolShape());
    // hide the second sequence: one series left, y scale of the first only, colours kept
    java.awt.Color first = view(m).getSeries(0).getStyle().getLineColor();
    click(m, SequenceSelectionFunc.class);
    d = waitForShowing(GenericSelectionDialog.class);
    tick(d, 1);
    press(d, null);
    assertEquals(1, view(m).getNumSeries());
    assertEquals(6.0, view(m).getYAxis().getMax(), 1e-9);
    assertEquals(first, view(m).getSeries(0).getStyle().getLineColor());
    // a zoomed x view goes back to the whole data
    m.setXAxisScale(4, 8);
    assertEquals(4.0, view(m).getXAxis().getMin(), 0);
    click(m, ResetXAxisViewFunc.class);
    // getXMinMaxRanges gives the x min and max of all the data; the reset must restore exactly
    // those.
    double[] all = m.getGraphDataModel().getXMinMaxRanges();
    assertEquals(all[0], view(m).getXAxis().getMin(), 1e-9);
    assertEquals(all[1], view(m).getXAxis().getMax(), 1e-9);
  }

  @Test
  public void exportToTextFileAndPrintPage() throws Exception {
    GraphViewManagerModel m = showSample(1);
    File out = new File(tmp.getRoot(), "export.txt");
    click(m, ExportFileFunc.class);
    Window d = waitForShowing(j3.util.ui.export.ExportDialog.class);
    // Esporta asks for a file, which choose supplies; Esci then closes the export dialog.
    press(d, "Esporta");
    choose(out);
    press(d, "Esci");
    List<String> lines = Files.readAllLines(out.toPath());
    // One line for each row, 24 in all.
    assertEquals(24, lines.size());
    // Alfa's first row: the value 2 with four decimals, and the line ends with its date
    // 03/08/99:01.
    assertTrue(lines.get(0), lines.get(0).startsWith("2.0000") && lines.get(0).endsWith("03/08/99:01"));
    // the printable draws one page of the chart
    Printable p = m.getPrintable();
    // TYPE_INT_RGB starts all black, so any pixel other than opaque black 0xff000000 was drawn by
    // the printable.
    BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
    PageFormat pf = new PageFormat();
    // There is a single page: index 0 exists and index 1 does not.
    assertEquals(Printable.PAGE_EXISTS, p.print(page.createGraphics(), pf, 0));
    assertEquals(Printable.NO_SUCH_PAGE, p.print(page.createGraphics(), pf, 1));
    int drawn = 0;
    // Samples every fourth pixel, a grid of 150 by 200 points, and needs more than 100 of them
    // drawn.
    for (int y = 0; y < 800; y += 4)
      for (int x = 0; x < 600; x += 4)
        if (page.getRGB(x, y) != 0xff000000) drawn++;
    assertTrue(drawn > 100);
  }

  @Test
  public void saveAsSjxgraphAndReopen() throws Exception {
    // Two sequences in a bar view with a custom y scale of 1..30 (type 3), so the reopened graph
    // can be told apart from the defaults.
    GraphViewManagerModel m = showSample(1 | 2);
    click(m, ViewBarFunc.class);
    m.setYAxisScale(3, 1, 30);
    File f = new File(tmp.getRoot(), "graf.sjxgraph");
    click(m, SaveFileAsFunc.class);
    choose(f);
    // Saving may finish after the chooser closes, so this waits up to 100 times 50 ms for a
    // non-empty file.
    for (int i = 0; i < 100 && f.length() == 0; i++)
      Thread.sleep(50);
    assertTrue(f.length() > 0);
    Set<GraphViewManager> before = reports(GraphViewManager.class);
    // The file is opened from the main window's menu and must produce a graph window that was not
    // open before.
    click((JFrame) system.getMainViewManager().getReportViewManagerModel().getViewModel().getView(), OpenReportFileFunc.class);
    choose(f);
    GraphViewManagerModel r = newGraph(before);
    assertNotSame(m, r);
    assertEquals(9, view(r).getChartType());
    assertEquals(2, view(r).getNumSeries());
    assertEquals(1.0, view(r).getYAxis().getMin(), 1e-9);
    assertEquals(30.0, view(r).getYAxis().getMax(), 1e-9);
    // Row 5 of Beta checks that a data value survives the round trip.
    assertEquals(m.getGraphDataModel().getYSeries(1)[5], r.getGraphDataModel().getYSeries(1)[5], 1e-9);
  }
}
