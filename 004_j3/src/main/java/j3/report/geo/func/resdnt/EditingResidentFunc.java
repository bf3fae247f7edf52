/*
 * Lets the user draw polygons, polylines and icons over a map view, select them, edit their text,
 * erase them, and save or load them as XML. A transparent overlay panel, built on first request,
 * serves as the on-screen paint listener and receives all mouse input through one inner processor.
 * The current toolbar mode in the editor field decides what a left press does. While a figure is
 * being drawn its vertices stay in screen pixels and are drawn in XOR mode; when it is finished
 * they are converted to map coordinates with the inverse transform, and stored figures are
 * repainted with the forward transform. A painting flag set by the map paint callbacks suppresses
 * overlay drawing while the map itself redraws.
 */
package j3.report.geo.func.resdnt;

import com.fennovik.awt.StatusBarLayout;
import com.fennovik.swing.ElaborationBar;

import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoDrawAreaPanel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.edit.DrawingPolygon;
import j3.report.geo.func.resdnt.edit.DrawingPolyline;
import j3.report.geo.func.resdnt.edit.EditSelectionToolBar;
import j3.report.geo.func.resdnt.edit.EditSelectionToolBarListener;
import j3.report.geo.func.resdnt.edit.Figure;
import j3.report.geo.func.resdnt.edit.FigurePersister;
import j3.report.geo.func.resdnt.edit.GraphicFigure;
import j3.report.geo.func.resdnt.edit.IconDialog;
import j3.report.geo.func.resdnt.edit.IconFigure;
import j3.report.geo.func.resdnt.edit.PolygonFigure;
import j3.report.geo.func.resdnt.edit.PolylineFigure;
import j3.report.geo.func.resdnt.edit.TextDialog;
import j3.util.XmlUtils;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.PaintListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Drawing of figures on the map: polygons, polylines and icons, each with an optional text.
 * The edit toolbar chooses the mode. In the view (edit) mode a left click selects a figure, a
 * double click edits its text, and a right click on a figure opens the erase menu. In the drawing
 * modes every left click adds a vertex and a double click ends the figure; an icon is placed with
 * one click. A right click outside any figure zooms, as in MeasureDistResidentFunc. The figures
 * keep map coordinates, so they follow pans and zooms, and they are saved in an
 * "abstractresidentfunc" element holding one "figure" element per figure.
 */
public class EditingResidentFunc extends AbstractResidentFunc implements EditSelectionToolBarListener {

    /** The icon library (a zip of images) chosen once for the whole session. */
    static File iconsLibrary = null;

    /**
     * The model given to the superclass, kept to read the transforms, the map scale and the save
     * directory, and to install and remove the zoom function.
     */
    private GeoReportViewManagerModel viewModel = null;
    /**
     * Built on first request by whichever of the three getters runs first; it is both the paint
     * listener and the mouse target, so every later repaint and event goes through this one
     * instance.
     */
    private GlassPanel glassPanel = null;
    /**
     * Set only inside createGlassPanel, so the two listener getters return null until one of the
     * glass panel getters has run.
     */
    private MouseListener mouseListener = null;
    private MouseMotionListener mouseMotionListener = null;
    private JPanel statusBar = null;
    private JLabel xLabel = null, yLabel = null;
    private JTextField scaleField = null;
    private ElaborationBar elaborationBar = null;
    private EditSelectionToolBar toolBar = null;
    private DecimalFormat scaleFormat = null;
    // true while the map is being repainted
    private boolean painting = false;
    /**
     * One of the toolbar constants VIEW, ICON, POLYGON or POLYLINE; read by the mouse processor on
     * each left press.
     */
    private int editor = VIEW;
    // figure being drawn, null when none
    private DrawingPolygon drawingPolygon = null;
    /**
     * At most one of the two drawing objects is non-null, because a press creates only the one for
     * the current mode and setEditor clears both when the mode changes.
     */
    private DrawingPolyline drawingPolyline = null;
    /**
     * Counts the vertices added by clicks, not the moving rubber-band point; endDrawing compares
     * it with the minimum vertex count, and cancelDrawing resets it to zero.
     */
    private int drawnPoints = 0;
    /**
     * Drawn in red by paintSelection; cleared by a mode change, by replacing the figure list, and
     * by erasing this figure.
     */
    private Figure selectedFigure = null;
    /** The figures in drawing order; the last one is on top. */
    Vector figures = new Vector();

    public EditingResidentFunc(GeoReportViewManagerModel geoReportViewManagerModel) {
        super(geoReportViewManagerModel);
        this.viewModel = geoReportViewManagerModel;
        // The cast relies on the default-locale number format being a DecimalFormat, so that
        // applyPattern can be used; a scale of 25000 then shows as 25,000.00 with English
        // grouping.
        this.scaleFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        scaleFormat.applyPattern("#,##0.00");
    }

    /**
     * The same processor instance receives button and motion events, so its zoom state is shared
     * between presses, drags and releases. The cursor is set here so a panel built after a drawing
     * mode was chosen starts with the crosshair.
     */
    private GlassPanel createGlassPanel() {
        GlassPanel ret = new GlassPanel();
        MouseEventProcessor mouseEventProcessor = new MouseEventProcessor();
        ret.addMouseListener(mouseEventProcessor);
        ret.addMouseMotionListener(mouseEventProcessor);
        if (editor != VIEW)
            ret.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        mouseListener = mouseEventProcessor;
        mouseMotionListener = mouseEventProcessor;
        return ret;
    }

    private JPanel createStatusBar() {
        JPanel ret = new JPanel(new StatusBarLayout(0, 1, 2));
        JPanel p = new JPanel(new StatusBarLayout(0, 0, 0));
        elaborationBar = new ElaborationBar();
        // Only the width is fixed to 80 pixels; the height keeps the bar's own preferred height.
        elaborationBar.setPreferredSize(new Dimension(80, elaborationBar.getPreferredSize().height));
        ret.add(Box.createRigidArea(new Dimension(3, 5)));
        ret.add(elaborationBar);
        ret.add(Box.createRigidArea(new Dimension(5, 5)));
        p.add(new JLabel("j3.report.geo.func.resdnt.scale"));
        scaleField = new JTextField(12);
        // the scale is only shown here: zooming stays with the right button
        scaleField.setEditable(false);
        p.add(scaleField);
        ret.add(p);
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
        p2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        p2.add(new JLabel("j3.report.geo.func.resdnt.x"));
        // Both coordinate labels show the text of NaN until the mouse moves over a map with a
        // usable inverse transform.
        xLabel = new ImmediateLabel(Double.toString(Double.NaN));
        xLabel.setPreferredSize(new Dimension(120, xLabel.getPreferredSize().height));
        p2.add(xLabel);
        ret.add(p2);
        p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
        p2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        p2.add(new JLabel("j3.report.geo.func.resdnt.y"));
        yLabel = new ImmediateLabel(Double.toString(Double.NaN));
        yLabel.setPreferredSize(new Dimension(120, yLabel.getPreferredSize().height));
        p2.add(yLabel);
        ret.add(p2);
        // The height is forced to MAX_HEIGHT_STATUSBAR, while the width stays the one computed
        // from the children.
        ret.setPreferredSize(new Dimension(ret.getPreferredSize().width, MAX_HEIGHT_STATUSBAR));
        return ret;
    }

    /**
     * Does nothing before the status bar exists; an infinite or NaN scale empties the field
     * instead of showing a formatted number.
     */
    private void updateScaleField() {
        if (scaleField == null)
            return;
        double mscale = viewModel.getCurrentMapScale();
        if (Double.isInfinite(mscale) || Double.isNaN(mscale)) {
            scaleField.setText("");
        } else {
            scaleField.setText(scaleFormat.format(mscale));
        }
    }

    /** The map has no extent yet when the centre of its range is NaN. */
    private boolean noExtent() {
        return Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX())
            || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY());
    }

    /**
     * Releases the transform listeners of all figures: they are dropped with the function.
     */
    public void close() {
        for (int i = 0; i < figures.size(); i++)
            releaseFigure((Figure) figures.get(i));
    }

    /**
     * Only figures that implement TransformChangeListener are removed from TransformManager; other
     * figures need no release.
     */
    private void releaseFigure(Figure f) {
        if (f instanceof TransformChangeListener)
            TransformManager.removeTransformChangeListener((TransformChangeListener) f);
    }

    /**
     * The three paint and glass getters share lazy creation and return the same panel.
     */
    public GeoPaintListener getGeoPaintListener() {
        if (glassPanel != null)
            return glassPanel;
        return glassPanel = createGlassPanel();
    }

    public JComponent getGlassPanel() {
        if (glassPanel != null)
            return glassPanel;
        return glassPanel = createGlassPanel();
    }

    public MouseListener getMouseListener() {
        return mouseListener;
    }

    public MouseMotionListener getMouseMotionListener() {
        return mouseMotionListener;
    }

    public PaintListener getPaintListener() {
        // When the overlay is requested during a map repaint, the progress bar is started so the
        // redraw shows as busy.
        if (painting && elaborationBar != null)
            elaborationBar.start();
        if (glassPanel != null)
            return glassPanel;
        return glassPanel = createGlassPanel();
    }

    /**
     * The "abstractresidentfunc" element with the class name and one "figure" child per figure,
     * written by the figure's own persister.
     */
    public Persister getPersister() {
        return new AbstractResidentFuncPersister() {
            // Children are written in list order, so restoring rebuilds the same stacking order.
            public Element buildXmlElement(Document document) {
                Element ret = document.createElement(XMLID);
                Attr aA = document.createAttribute(CLSN);
                aA.setNodeValue(EditingResidentFunc.class.getName());
                ret.setAttributeNode(aA);
                for (int i = 0; i < figures.size(); i++)
                    ret.appendChild(((Figure) figures.get(i)).getPersister().buildXmlElement(document));
                return ret;
            }

            // Returns the restored Vector without installing it; the instance method
            // restore(Element) is what replaces the current figures.
            public Object restore(Element element) {
                return restoreFigures(element);
            }
        };
    }

    /**
     * Reads the "figure" children through the persister class each one names. A figure that
     * cannot be read is skipped.
     */
    static Vector restoreFigures(Element element) {
        Vector ret = new Vector();
        NodeList nl = XmlUtils.getChildElementsByTagName(element, FigurePersister.XMLID);
        for (int i = 0; i < nl.getLength(); i++) {
            Element fe = (Element) nl.item(i);
            Figure f = null;
            try {
                // The class is loaded without initialisation through this class's loader; a class
                // that cannot be loaded throws and is handled by the catch, and one that is not a
                // FigurePersister skips the element.
                Class pc = Class.forName(fe.getAttribute(Persister.CLSN), false, EditingResidentFunc.class.getClassLoader());
                if (!FigurePersister.class.isAssignableFrom(pc))
                    continue;
                // newInstance needs an accessible no-argument constructor; any failure here or
                // inside restoreFigure leaves f null and is logged.
                f = ((FigurePersister) pc.newInstance()).restoreFigure(fe);
            } catch (Throwable t) {
                Logger.getLogger("j3.report.geo.func").log(Priority.WARN, "Figura non leggibile: " + t);
            }
            if (f == null)
                continue;
            // the persisters set the geosystem after building the figure
            f.updatedGeoSystem();
            ret.add(f);
        }
        return ret;
    }

    public PrintableElementResidentFunc getPrintableElement() {
        return new Printable();
    }

    public JComponent getStatusBar() {
        if (statusBar != null)
            return statusBar;
        return statusBar = createStatusBar();
    }

    public JToolBar getToolBar() {
        if (toolBar != null)
            return toolBar;
        // The toolbar gets this object as its listener, and its mode starts at VIEW to match the
        // initial value of editor.
        toolBar = new EditSelectionToolBar(this);
        toolBar.setEditor(VIEW);
        return toolBar;
    }

    public boolean haveStatusBar() {
        return true;
    }

    public boolean haveToolBar() {
        return true;
    }

    /** Replaces the figures with those of the persisted element. */
    public void restore(Element element) {
        setFigures(restoreFigures(element));
    }

    private void setFigures(Vector newFigures) {
        // The old figures' transform listeners are released before the list is replaced; the
        // selection is dropped because it could point at a figure no longer in the list.
        close();
        figures = newFigures;
        selectedFigure = null;
        if (glassPanel != null)
            glassPanel.repaint();
    }

    /** The figures drawn, in drawing order. */
    public Vector getFigures() {
        return figures;
    }

    /** Adds a figure on top of the others. */
    public void addFigure(Figure figure) {
        // No duplicate check is made: adding the same figure twice paints it twice.
        figures.add(figure);
        if (glassPanel != null)
            glassPanel.repaint();
    }

    /** Erases a figure; erasing the selected one clears the selection. */
    public void removeFigure(Figure figure) {
        // If the figure is not in the list, nothing is released, deselected or repainted.
        if (!figures.remove(figure))
            return;
        releaseFigure(figure);
        if (figure == selectedFigure)
            selectedFigure = null;
        if (glassPanel != null)
            glassPanel.repaint();
    }

    // ---- EditSelectionToolBarListener

    /**
     * Changing mode drops a figure still being drawn and the selection.
     */
    public void setEditor(int type) {
        // Cancelling first means a half-drawn polygon never turns into a figure of the new mode.
        cancelDrawing();
        editor = type;
        selectedFigure = null;
        if (glassPanel != null) {
            // A null cursor makes the panel use its parent's cursor in VIEW mode; every drawing
            // mode shows a crosshair.
            glassPanel.setCursor(type == VIEW ? null : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            glassPanel.repaint();
        }
    }

    public int getEditor() {
        return editor;
    }

    public void saveConfiguration() {
        JFileChooser fc = createFileChooser();
        if (fc.showSaveDialog(parentComponent()) != JFileChooser.APPROVE_OPTION)
            return;
        File f = fc.getSelectedFile();
        // Only a name without any dot gets the extension, so "roads" becomes "roads.xml" while
        // "roads.v2" is kept as typed.
        if (f.getName().indexOf('.') < 0)
            f = new File(f.getParentFile(), f.getName() + ".xml");
        if (!saveConfiguration(f))
            javax.swing.JOptionPane.showMessageDialog(parentComponent(), f.getPath(),
                i18n.getString("j3.report.geo.func.resdnt.edit.saveerror"), javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /** Writes the figures to an XML file; false when it cannot be written. */
    public boolean saveConfiguration(File file) {
        try {
            // The document holds only the root element built by the same persister used for the
            // view's own saving.
            Document doc = new DocumentImpl();
            doc.appendChild(getPersister().buildXmlElement(doc));
            // The declared encoding and the writer's encoding are both UTF-8, so the header
            // matches the bytes written.
            OutputFormat outf = new OutputFormat("XML", "UTF-8", true);
            outf.setIndent(1);
            Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            // The finally closes the file even when serialisation throws; the exception still
            // reaches the outer catch, which logs it and returns false.
            try {
                XMLSerializer serializer = new XMLSerializer(w, outf);
                serializer.asDOMSerializer();
                serializer.serialize(doc);
            } finally {
                w.close();
            }
            return true;
        } catch (Exception e) {
            Logger.getLogger("j3.report.geo.func").log(Priority.ERROR, "Salvataggio figure fallito: " + e);
            return false;
        }
    }

    public void openConfiguration() {
        JFileChooser fc = createFileChooser();
        if (fc.showOpenDialog(parentComponent()) != JFileChooser.APPROVE_OPTION)
            return;
        if (!openConfiguration(fc.getSelectedFile()))
            javax.swing.JOptionPane.showMessageDialog(parentComponent(), fc.getSelectedFile().getPath(),
                i18n.getString("j3.report.geo.func.resdnt.edit.openerror"), javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /** Replaces the figures with those of the file; false when it is not a figure file. */
    public boolean openConfiguration(File file) {
        Element root = XmlUtils.openXmlFile(file);
        // A missing or foreign file is rejected before anything changes, so the current figures
        // stay as they were.
        if (root == null || !AbstractResidentFuncPersister.XMLID.equals(root.getTagName()))
            return false;
        // The drawing in progress is dropped here because restore itself does not clear it.
        cancelDrawing();
        restore(root);
        return true;
    }

    private JFileChooser createFileChooser() {
        JFileChooser fc = new JFileChooser(viewModel.getDefaultSaveDirectory());
        fc.setFileFilter(new FileNameExtensionFilter("XML", new String[] {"xml"}));
        return fc;
    }

    private JComponent parentComponent() {
        // Choosers and dialogs are parented to the glass panel once it exists, otherwise to the
        // toolbar; both can still be null before either is built.
        return glassPanel != null ? glassPanel : toolBar;
    }

    private Window parentWindow() {
        return SwingUtilities.getWindowAncestor(parentComponent());
    }

    // ---- dialogs

    /**
     * Asks the text of a figure; null when cancelled.
     */
    private String askText(String text) {
        Window w = parentWindow();
        // The dialog is owned by the enclosing Dialog or Frame; any other window, or none, gives a
        // null Frame owner.
        TextDialog dlg = (w instanceof Dialog) ? new TextDialog((Dialog) w) : new TextDialog((Frame) (w instanceof Frame ? w : null));
        dlg.setText(text);
        dlg.pack();
        dlg.setVisible(true);
        // When update() returns false the caller gets null and leaves the figure text unchanged;
        // an empty string is a real answer that hides the text.
        String ret = dlg.update() ? dlg.getText() : null;
        dlg.dispose();
        return ret;
    }

    /**
     * The text is stored as given but shown only when it is not blank, so "  " is kept and hidden;
     * callers pass only non-null text.
     */
    private void setFigureText(Figure f, String text) {
        f.setText(text);
        f.showText(text.trim().length() > 0);
    }

    /**
     * Asks the icon from the library; the library file is asked the first time.
     */
    private ImageIcon askIcon() {
        // The library is static, so one choice serves every instance; cancelling the chooser
        // places no icon and the next placement asks again.
        if (iconsLibrary == null) {
            JFileChooser fc = new JFileChooser(viewModel.getDefaultSaveDirectory());
            fc.setDialogTitle(i18n.getString("j3.report.geo.func.resdnt.edit.icolibrary"));
            fc.setFileFilter(new FileNameExtensionFilter("ZIP", new String[] {"zip", "jar"}));
            if (fc.showOpenDialog(parentComponent()) != JFileChooser.APPROVE_OPTION)
                return null;
            iconsLibrary = fc.getSelectedFile();
        }
        Window w = parentWindow();
        IconDialog dlg = (w instanceof Dialog) ? new IconDialog((Dialog) w) : new IconDialog((Frame) (w instanceof Frame ? w : null));
        // A library that cannot be loaded is forgotten, so the next icon placement asks for a file
        // again.
        if (!dlg.loadIconsLibrary(iconsLibrary)) {
            iconsLibrary = null;
            dlg.dispose();
            return null;
        }
        dlg.pack();
        dlg.setVisible(true);
        ImageIcon ret = dlg.getIconSelected();
        dlg.dispose();
        return ret;
    }

    // ---- drawing

    private void cancelDrawing() {
        // Only the figure in progress is cleared; finished figures and the selection are
        // untouched, and the repaint wipes any XOR rubber band left on screen.
        drawingPolygon = null;
        drawingPolyline = null;
        drawnPoints = 0;
        if (glassPanel != null)
            glassPanel.repaint();
    }

    private boolean isDrawing() {
        return drawingPolygon != null || drawingPolyline != null;
    }

    /**
     * XOR drawing is its own inverse: two calls with the same state leave the screen as before,
     * which the mouse handlers use to erase the old rubber band before drawing the new one.
     */
    private void paintDrawingXOR(Graphics2D g) {
        if (drawingPolygon != null && !drawingPolygon.isEmpty())
            drawingPolygon.paintXOR(g, GeoDrawAreaPanel.backGround);
        if (drawingPolyline != null && !drawingPolyline.isEmpty())
            drawingPolyline.paintXOR(g, GeoDrawAreaPanel.backGround);
    }

    /**
     * Ends the figure being drawn: a polygon needs three vertices and a polyline two, otherwise
     * it is dropped. The text is asked after the figure is shown.
     */
    private void endDrawing() {
        // Screen vertices become map coordinates here, so the finished figure follows later pans
        // and zooms.
        AffineTransform toUser = viewModel.getGeoConfiguration().getInverseAffineTransform2D();
        Figure f = null;
        // drawnPoints counts clicks: a polygon ended after two clicks leaves f null and its points
        // are simply discarded.
        if (drawingPolygon != null && drawnPoints >= 3)
            f = new PolygonFigure(drawingPolygon.getPolygon2D(toUser));
        else if (drawingPolyline != null && drawnPoints >= 2)
            f = new PolylineFigure(drawingPolyline.getPolyline2D(toUser));
        // Clearing the drawing before adding the figure removes the rubber band and lets a new
        // figure start at once.
        cancelDrawing();
        if (f == null)
            return;
        addFigure(f);
        // The figure is already listed while the dialog is open, so cancelling keeps it without
        // text.
        String text = askText("");
        if (text != null)
            setFigureText(f, text);
        glassPanel.repaint();
    }

    /** The topmost figure under a glass panel point, or null. */
    private Figure figureAt(Point p) {
        // Hit testing is done in map units: the point is converted once and the inverse transform
        // is also passed to contains. Searching from the end of the list returns the figure drawn
        // on top when figures overlap.
        AffineTransform toUser = viewModel.getGeoConfiguration().getInverseAffineTransform2D();
        if (toUser == null)
            return null;
        Point2D mp = toUser.transform(p, null);
        for (int i = figures.size() - 1; i >= 0; i--) {
            Figure f = (Figure) figures.get(i);
            if (f.contains(mp, toUser))
                return f;
        }
        return null;
    }

    private void paintFigures(Graphics2D g, AffineTransform transform) {
        // List order is paint order, so later figures cover earlier ones.
        for (int i = 0; i < figures.size(); i++)
            ((Figure) figures.get(i)).paint(g, transform);
    }

    /**
     * The selected figure is drawn again with a red border only; an icon shows its text box.
     */
    private void paintSelection(Graphics2D g, AffineTransform transform) {
        // The figure's own describer and text flag are swapped only for this paint and restored
        // afterwards, so its stored style is unchanged; a figure that is not a GraphicFigure, such
        // as an icon, is painted again with its text forced on.
        Figure f = selectedFigure;
        if (f == null)
            return;
        boolean show = f.isShowText();
        if (f instanceof GraphicFigure) {
            GraphicFigure gf = (GraphicFigure) f;
            GraphicDescriber gd = gf.getGraphicDescriber();
            // Red outline with no fill, so the figure below stays visible under the highlight.
            gf.setGraphicDescriber(GraphicDescriber.getGraphicDescriberPolygon(Color.red, false, Color.red));
            f.showText(false);
            f.paint(g, transform);
            f.showText(show);
            gf.setGraphicDescriber(gd);
        } else {
            f.showText(true);
            f.paint(g, transform);
            f.showText(show);
        }
    }

    /**
     * The menu acts on the figure found at the right press; it is final so the listeners can reach
     * it after this method returns.
     */
    private void showPopup(final Figure f, MouseEvent e) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem = popup.add(i18n.getString("j3.report.geo.func.resdnt.edit.text"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                String text = askText(f.getText());
                if (text != null)
                    setFigureText(f, text);
                glassPanel.repaint();
            }
        });
        menuItem = popup.add(i18n.getString("j3.report.geo.func.resdnt.edit.erase"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                removeFigure(f);
            }
        });
        menuItem = popup.add(i18n.getString("j3.report.geo.func.resdnt.edit.eraseall"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Erasing all goes through setFigures, so every old figure is released and the
                // selection cleared.
                setFigures(new Vector());
            }
        });
        popup.show(glassPanel, e.getX(), e.getY());
    }

    /**
     * Transparent overlay on the map that draws the figures and the figure being drawn.
     */
    private class GlassPanel extends JComponent implements GeoPaintListener, PaintListener {
        private GlassPanel() {
            super();
            setOpaque(false);
            // Called on construction so a status bar built earlier shows the current scale at
            // once.
            updateScaleField();
        }

        public void afterGeoPaint() {
            // Clearing the flag and repainting puts the figures back over the freshly drawn map.
            painting = false;
            updateScaleField();
            if (elaborationBar != null)
                elaborationBar.stop();
            repaint();
        }

        public void beforeGeoPaint() {
            painting = true;
        }

        public void paint(Graphics g) {
            // Nothing is drawn during a map repaint or before the map has an extent, since the
            // transform would not match the picture.
            if (painting || noExtent())
                return;
            AffineTransform transform = viewModel.getGeoConfiguration().getAffineTransform2D();
            Graphics2D g2 = (Graphics2D) g;
            // Order matters: the figures first, the red selection over them, then the XOR rubber
            // band last so the next XOR call can erase it exactly.
            paintFigures(g2, transform);
            paintSelection(g2, transform);
            paintDrawingXOR(g2);
        }

        public void startPaint() {
            if (elaborationBar != null)
                elaborationBar.start();
        }

        public void stopPaint() {
            if (elaborationBar != null)
                elaborationBar.stop();
        }

        public void whileGeoPaint() {
            painting = true;
            // Starts the bar only when it is not already starting, since this callback can come
            // many times in one repaint.
            if (elaborationBar != null && !elaborationBar.isStarting())
                elaborationBar.start();
        }
    }

    /**
     * Left button: selects, draws or places according to the mode. Right button: the figure menu
     * on a figure, drops a figure being drawn, else installs a zoom function that gets the later
     * drags and the release.
     */
    private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener {
        /**
         * Buffer reused by showCoords for each converted mouse point.
         */
        private double[] coords = new double[2];
        /**
         * Non-null from a right press on empty map until a right-button release; while set, drags
         * and releases go to the zoom and left presses are ignored.
         */
        private AbstractResidentFunc zoomFunc = null;

        public void mouseDragged(MouseEvent e) {
            if (zoomFunc != null) {
                // Events are converted to the coordinates of the zoom function's own panel before
                // being forwarded.
                zoomFunc.getMouseMotionListener().mouseDragged(SwingUtilities.convertMouseEvent(glassPanel, e, zoomFunc.getGlassPanel()));
                return;
            }
            // Without an active zoom a drag behaves as a move, so the rubber band and coordinates
            // still follow the mouse.
            mouseMoved(e);
        }

        public void mouseMoved(MouseEvent e) {
            showCoords(e);
            if (!isDrawing() || noExtent())
                return;
            Graphics2D g = (Graphics2D) glassPanel.getGraphics();
            // the old rubber band is erased, then the new one drawn
            paintDrawingXOR(g);
            if (drawingPolygon != null)
                drawingPolygon.addTransientPoint(e.getPoint());
            if (drawingPolyline != null)
                drawingPolyline.addTransientPoint(e.getPoint());
            paintDrawingXOR(g);
            g.dispose();
        }

        private void showCoords(MouseEvent e) {
            if (xLabel == null)
                return;
            coords[0] = e.getX();
            coords[1] = e.getY();
            // A null transform shows NaN; otherwise the pixel is converted in place inside coords.
            AffineTransform trasf = viewModel.getGeoConfiguration().getInverseAffineTransform2D();
            if (trasf == null) {
                xLabel.setText(Double.toString(Double.NaN));
                yLabel.setText(Double.toString(Double.NaN));
                return;
            }
            trasf.transform(coords, 0, coords, 0, 1);
            // Non-finite results are shown as raw Double text such as NaN or Infinity; finite ones
            // go through formatCoord of the current transform utility.
            if (Double.isNaN(coords[0]) || Double.isInfinite(coords[0]) || Double.isNaN(coords[1]) || Double.isInfinite(coords[1])) {
                xLabel.setText(Double.toString(coords[0]));
                yLabel.setText(Double.toString(coords[1]));
            } else {
                xLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[0]));
                yLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[1]));
            }
        }

        public void mousePressed(MouseEvent e) {
            // Right presses are handled before the zoom and extent checks, since they can end the
            // zoom or cancel a drawing.
            if (SwingUtilities.isRightMouseButton(e)) {
                rightPressed(e);
                return;
            }
            if (zoomFunc != null || noExtent())
                return;
            Point p = e.getPoint();
            switch (editor) {
            case VIEW:
                // A click on empty map clears the selection; for a double click the first click
                // has already selected the figure, so the second asks its text.
                selectedFigure = figureAt(p);
                glassPanel.repaint();
                if (selectedFigure != null && e.getClickCount() == 2) {
                    String text = askText(selectedFigure.getText());
                    if (text != null)
                        setFigureText(selectedFigure, text);
                    glassPanel.repaint();
                }
                break;
            case ICON:
                // Only a first click places an icon; the second press of a double click does
                // nothing, so a double click yields one icon.
                if (e.getClickCount() != 1)
                    break;
                // The click is converted to map coordinates before the dialogs open.
                Point2D mp = viewModel.getGeoConfiguration().getInverseAffineTransform2D().transform(p, null);
                ImageIcon icon = askIcon();
                if (icon == null)
                    break;
                Figure f = new IconFigure(icon, mp);
                addFigure(f);
                String text = askText("");
                if (text != null)
                    setFigureText(f, text);
                glassPanel.repaint();
                break;
            case POLYGON:
            case POLYLINE:
                // The first press of a double click has already added a vertex, so three single
                // clicks and a double click give four vertices; a double click with nothing drawn
                // does nothing.
                if (e.getClickCount() >= 2) {
                    if (isDrawing())
                        endDrawing();
                    break;
                }
                Graphics2D g = (Graphics2D) glassPanel.getGraphics();
                // The old rubber band is erased, the vertex added, and the band drawn again with
                // the new point.
                paintDrawingXOR(g);
                if (editor == POLYGON) {
                    if (drawingPolygon == null)
                        drawingPolygon = new DrawingPolygon();
                    drawingPolygon.addPoint(p);
                } else {
                    if (drawingPolyline == null)
                        drawingPolyline = new DrawingPolyline();
                    drawingPolyline.addPoint(p);
                }
                drawnPoints++;
                paintDrawingXOR(g);
                g.dispose();
                break;
            }
        }

        private void rightPressed(MouseEvent e) {
            // A right press while drawing only drops the figure in progress: no menu and no zoom.
            if (isDrawing()) {
                cancelDrawing();
                return;
            }
            // With no extent figureAt is not tried, so the press always leads to a zoom.
            Figure f = noExtent() ? null : figureAt(e.getPoint());
            if (f != null) {
                selectedFigure = f;
                glassPanel.repaint();
                showPopup(f, e);
                return;
            }
            // A second right press during a zoom is ignored, so only one zoom function is
            // installed at a time.
            if (zoomFunc != null)
                return;
            // The zoom is given the press point and installed on the model; its later drags and
            // its release reach it through the forwarding above.
            zoomFunc = new MouseZoomResidentFunc(viewModel, e.getX(), e.getY());
            viewModel.installResidentFunc(zoomFunc);
        }

        public void mouseReleased(MouseEvent e) {
            if (zoomFunc != null) {
                // Every release is forwarded while the zoom is active, but only a right release
                // uninstalls it; removeLastResidentFunc expects the zoom to still be the last
                // function installed.
                zoomFunc.getMouseListener().mouseReleased(SwingUtilities.convertMouseEvent(glassPanel, e, zoomFunc.getGlassPanel()));
                if (!SwingUtilities.isRightMouseButton(e))
                    return;
                viewModel.removeLastResidentFunc();
                zoomFunc = null;
            }
        }
    }

    /**
     * Prints the figures, never the one being drawn.
     */
    private class Printable implements PrintableElementResidentFunc {
        /**
         * Separate from the outer flag, so printing is not blocked by an on-screen repaint and the
         * reverse.
         */
        private boolean painting = false;

        public void afterGeoPaint() {
            painting = false;
        }

        public void beforeGeoPaint() {
            painting = true;
        }

        public void paint(Graphics g, GeoConfiguration geoConfiguration) {
            // Same extent test as noExtent, but on the configuration passed in, which is the one
            // being printed.
            if (painting || Double.isNaN(geoConfiguration.getRange2D().getCenterX()) || Double.isNaN(geoConfiguration.getRange2D().getCenterY()))
                return;
            paintFigures((Graphics2D) g, geoConfiguration.getAffineTransform2D());
        }

        public void print(Graphics g, GeoConfiguration geoConfiguration) {
            // Printing draws exactly what paint draws, with the transform of the given
            // configuration.
            paint(g, geoConfiguration);
        }

        public void whileGeoPaint() {
            painting = true;
        }
    }
}
