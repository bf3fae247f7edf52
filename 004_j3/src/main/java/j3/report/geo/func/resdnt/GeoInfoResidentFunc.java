/*
 * Adds an information mode to a geographic report view. A transparent overlay tracks the mouse and
 * converts the pointer from pixels to map coordinates through the view's inverse affine transform.
 * It shows those coordinates in a status bar, next to an editable map scale and a busy indicator.
 * Once the pointer rests 200 ms, a timer asks the layer set manager for short info at that point
 * and shows it as a tooltip; a left double-click fetches complete info into a dialog, and a
 * right-button drag hands events to a temporary zoom function. The overlay, the mouse processor
 * and the status bar share the geoPainting flag, the coordinate labels and the scale field, so the
 * status bar must be built before the overlay, whose constructor writes to the scale field.
 */
package j3.report.geo.func.resdnt;

import com.fennovik.awt.StatusBarLayout;
import com.fennovik.swing.ElaborationBar;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.util.TransformManager;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GeoInfoResidentFunc extends AbstractResidentFunc {
    /**
     * Tooltip manager delays that were in force when the pointer entered the overlay; mouseExited
     * puts them back.
     */
    private int savedDismissDelay;
    private int savedInitialDelay;
    /**
     * Cached result of loadClass for this class's own name, filled on first use by the persister.
     */
    static Class geoInfoClass;
    private CompleteInfoDialog completeInfoDialog;
    private GeoInfoResidentFunc.GlassPanel glassPanel;
    /**
     * True from the start of a geographic repaint until afterGeoPaint; while it is set, a timer
     * lookup clears the tooltip instead of querying, and double-clicks are ignored.
     */
    private boolean geoPainting;
    private JLabel xLabel;
    private JLabel yLabel;
    private GeoReportViewManagerModel viewManagerModel;
    private MouseListener glassMouseListener;
    private MouseMotionListener glassMouseMotionListener;
    private DecimalFormat scaleFormat;
    private JPanel statusBar;
    private ElaborationBar elaborationBar;
    /**
     * Fires 200 ms after the last mouse move; it is created with the glass panel, so it stays null
     * until one of the panel getters runs.
     */
    private Timer updateTimer;
    private JTextField scaleField;

    /**
     * Only the model, the info dialog and the scale format are built here; the overlay and the
     * status bar are created lazily by their getters. The pattern groups thousands and keeps two
     * decimals, so in an English locale 12345.678 shows as 12,345.68.
     */
    public GeoInfoResidentFunc(GeoReportViewManagerModel mdl) {
        super(mdl);
        this.viewManagerModel = null;
        this.glassPanel = null;
        this.glassMouseListener = null;
        this.glassMouseMotionListener = null;
        this.statusBar = null;
        this.xLabel = null;
        this.yLabel = null;
        this.scaleField = null;
        this.updateTimer = null;
        this.savedDismissDelay = 0;
        this.savedInitialDelay = 0;
        this.geoPainting = false;
        this.scaleFormat = null;
        this.elaborationBar = null;
        this.viewManagerModel = mdl;
        this.completeInfoDialog = new CompleteInfoDialog(this.viewManagerModel.getViewModel().getView());
        this.scaleFormat = (DecimalFormat)NumberFormat.getNumberInstance();
        this.scaleFormat.applyPattern("#,##0.00");
    }

    /**
     * One MouseEventProcessor serves as click, motion and timer listener, so the timer callback
     * reads the last position that mouseMoved stored. Because the GlassPanel constructor writes to
     * scaleField, createStatusBar must already have run.
     */
    private GeoInfoResidentFunc.GlassPanel createGlassPanel() {
        GeoInfoResidentFunc.GlassPanel pnlg = new GeoInfoResidentFunc.GlassPanel();
        GeoInfoResidentFunc.MouseEventProcessor mep = new GeoInfoResidentFunc.MouseEventProcessor();
        pnlg.addMouseListener(mep);
        pnlg.addMouseMotionListener(mep);
        this.glassMouseListener = mep;
        this.glassMouseMotionListener = mep;
        // delayed tooltip lookup after the mouse settles
        this.updateTimer = new Timer(200, mep);
        return pnlg;
    }

    /**
     * Lays out, from left to right, the busy indicator, the scale label and field, and boxed X and
     * Y coordinate labels; the labels start as the text of NaN until the mouse moves over a
     * transformed view. The height is fixed at 26 pixels, while the width keeps the layout's
     * preferred value.
     */
    private JPanel createStatusBar() {
        JPanel pnlsb = new JPanel(new StatusBarLayout(0, 1, 2));
        JPanel pnlsc = new JPanel(new StatusBarLayout(0, 0, 0));
        this.elaborationBar = new ElaborationBar();
        this.elaborationBar.setPreferredSize(new Dimension(80, this.elaborationBar.getPreferredSize().height));
        pnlsb.add(Box.createRigidArea(new Dimension(3, 5)));
        pnlsb.add(this.elaborationBar);
        pnlsb.add(Box.createRigidArea(new Dimension(5, 5)));
        JLabel lblsc = new JLabel("j3.report.geo.func.resdnt.scale");
        pnlsc.add(lblsc);
        this.scaleField = new JTextField(12);
        this.scaleField.addActionListener(new ScaleText());
        pnlsc.add(this.scaleField);
        pnlsb.add(pnlsc);
        // FlowLayout alignment 3 is LEADING and BevelBorder type 1 is LOWERED.
        JPanel pnlx = new JPanel(new FlowLayout(3, 2, 0));
        pnlx.setBorder(new BevelBorder(1));
        JLabel lblx = new JLabel("j3.report.geo.func.resdnt.x");
        pnlx.add(lblx);
        this.xLabel = new ImmediateLabel(Double.toString(Double.NaN));
        this.xLabel.setPreferredSize(new Dimension(120, this.xLabel.getPreferredSize().height));
        pnlx.add(this.xLabel);
        pnlsb.add(pnlx);
        JPanel pnly = new JPanel(new FlowLayout(3, 2, 0));
        pnly.setBorder(new BevelBorder(1));
        JLabel lbly = new JLabel("j3.report.geo.func.resdnt.y");
        pnly.add(lbly);
        this.yLabel = new ImmediateLabel(Double.toString(Double.NaN));
        this.yLabel.setPreferredSize(new Dimension(120, this.yLabel.getPreferredSize().height));
        pnly.add(this.yLabel);
        pnlsb.add(pnly);
        pnlsb.setPreferredSize(new Dimension(pnlsb.getPreferredSize().width, 26));
        return pnlsb;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no checked
     * exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void close() {
        this.completeInfoDialog.dispose();
    }

    /**
     * Each of these three getters lazily creates the same GlassPanel, which serves as overlay
     * component, paint listener and geo paint listener at once.
     */
    public GeoPaintListener getGeoPaintListener() {
        if (this.glassPanel != null) {
            return this.glassPanel;
        } else {
            this.glassPanel = this.createGlassPanel();
            return this.glassPanel;
        }
    }

    public JComponent getGlassPanel() {
        if (this.glassPanel != null) {
            return this.glassPanel;
        } else {
            this.glassPanel = this.createGlassPanel();
            return this.glassPanel;
        }
    }

    /**
     * Null until the glass panel has been created, since both listeners are assigned in
     * createGlassPanel.
     */
    public MouseListener getMouseListener() {
        return this.glassMouseListener;
    }

    public MouseMotionListener getMouseMotionListener() {
        return this.glassMouseMotionListener;
    }

    /**
     * When called during a geographic repaint, this starts the busy indicator first;
     * elaborationBar comes from createStatusBar, so that method must have run.
     */
    public PaintListener getPaintListener() {
        if (this.geoPainting) {
            this.elaborationBar.start();
        }

        if (this.glassPanel != null) {
            return this.glassPanel;
        } else {
            this.glassPanel = this.createGlassPanel();
            return this.glassPanel;
        }
    }

    /**
     * The saved element holds only the class name, under the attribute classname. Its restore
     * yields null and the outer restore does nothing, so no state of this function survives a
     * save.
     */
    public Persister getPersister() {
        return new AbstractResidentFuncPersister() {
            public Element buildXmlElement(Document doc) {
                Element root = doc.createElement("abstractresidentfunc");
                Attr clsn = doc.createAttribute("classname");
                // The class is resolved by name once and cached in the static field for later
                // saves.
                clsn.setNodeValue((GeoInfoResidentFunc.geoInfoClass == null ? (GeoInfoResidentFunc.geoInfoClass = GeoInfoResidentFunc.loadClass("j3.report.geo.func.resdnt.GeoInfoResidentFunc")) : GeoInfoResidentFunc.geoInfoClass).getName());
                root.setAttributeNode(clsn);
                return root;
            }

            public Object restore(Element elem) {
                return null;
            }
        };
    }

    /**
     * Returns a new object on each call, and that object draws nothing in paint or print.
     */
    public PrintableElementResidentFunc getPrintableElement() {
        return new GeoInfoResidentFunc.Printable();
    }

    /**
     * Built on the first call and reused after that, so the scale field and labels the mouse
     * processor writes are the ones on screen.
     */
    public JComponent getStatusBar() {
        if (this.statusBar != null) {
            return this.statusBar;
        } else {
            this.statusBar = this.createStatusBar();
            return this.statusBar;
        }
    }

    public JToolBar getToolBar() {
        return null;
    }

    public boolean haveStatusBar() {
        return true;
    }

    public boolean haveToolBar() {
        return false;
    }

    public void restore(Element root) {
    }

    /**
     * Transparent, and its paint is empty, so it only catches mouse events and hosts the tooltip
     * above the map.
     */
    private class GlassPanel extends JComponent implements GeoPaintListener, PaintListener {
        private GlassPanel() {
            this.setOpaque(false);
            // An infinite or NaN scale leaves the field empty and disabled, so no scale can be
            // typed until a finite scale is known.
            double mscale = GeoInfoResidentFunc.this.viewManagerModel.getCurrentMapScale();
            if (!Double.isInfinite(mscale) && !Double.isNaN(mscale)) {
                GeoInfoResidentFunc.this.scaleField.setText(GeoInfoResidentFunc.this.scaleFormat.format(mscale));
                GeoInfoResidentFunc.this.scaleField.setEnabled(true);
            } else {
                GeoInfoResidentFunc.this.scaleField.setText("");
                GeoInfoResidentFunc.this.scaleField.setEnabled(false);
            }

        }

        /**
         * Ends the painting state, refreshes the scale field from the scale that holds after the
         * repaint, and stops the busy indicator.
         */
        public void afterGeoPaint() {
            GeoInfoResidentFunc.this.geoPainting = false;
            double mscale = GeoInfoResidentFunc.this.viewManagerModel.getCurrentMapScale();
            if (!Double.isInfinite(mscale) && !Double.isNaN(mscale)) {
                GeoInfoResidentFunc.this.scaleField.setText(GeoInfoResidentFunc.this.scaleFormat.format(mscale));
                GeoInfoResidentFunc.this.scaleField.setEnabled(true);
            } else {
                GeoInfoResidentFunc.this.scaleField.setText("");
                GeoInfoResidentFunc.this.scaleField.setEnabled(false);
            }

            GeoInfoResidentFunc.this.elaborationBar.stop();
        }

        public void beforeGeoPaint() {
            GeoInfoResidentFunc.this.geoPainting = true;
        }

        /**
         * The multi-line tooltip lets the text from formatToToolTipText span several lines.
         */
        public JToolTip createToolTip() {
            return new MultiLineToolTip();
        }

        public void paint(Graphics g) {
        }

        public void startPaint() {
            GeoInfoResidentFunc.this.elaborationBar.start();
        }

        public void stopPaint() {
            GeoInfoResidentFunc.this.elaborationBar.stop();
        }

        /**
         * Called repeatedly during painting; the isStarting check avoids restarting the indicator
         * on every call.
         */
        public void whileGeoPaint() {
            GeoInfoResidentFunc.this.geoPainting = true;
            if (!GeoInfoResidentFunc.this.elaborationBar.isStarting()) {
                GeoInfoResidentFunc.this.elaborationBar.start();
            }

        }
    }

    /**
     * Keeps state between events: coords and screenPoint from the last move, bounds of the current
     * range, pressPoint from the last left press in map units, and activeFunc while a right-button
     * zoom is in progress.
     */
    private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener, ActionListener {
        private Point2D pressPoint = null;
        private double[] bounds = null;
        private int anchorX = 0;
        private int anchorY = 0;
        private AbstractResidentFunc activeFunc = null;
        private double[] coords = null;
        private int[] screenPoint = null;
        private String tipText = null;

        private MouseEventProcessor() {
            this.coords = new double[2];
            this.screenPoint = new int[2];
            this.bounds = new double[4];
        }

        /**
         * Timer callback. The timer is stopped at once, so each time the pointer comes to rest
         * triggers one lookup, not a repeating one.
         */
        public void actionPerformed(ActionEvent ev) {
            GeoInfoResidentFunc.this.updateTimer.stop();
            if (GeoInfoResidentFunc.this.geoPainting) {
                GeoInfoResidentFunc.this.glassPanel.setToolTipText((String)null);
                this.tipText = null;
            } else {
                // The two middle arguments are map units per pixel. For example, a range from 0 to
                // 1000 on a 500-pixel-wide panel gives 2.0 horizontally.
                SimpleGeoInfo info = GeoInfoResidentFunc.this.viewManagerModel.getLocalLayerSetManager().getSimpleGeoInfo(this.coords[0], this.coords[1], (this.bounds[2] - this.bounds[0]) / (double)GeoInfoResidentFunc.this.glassPanel.getWidth(), (this.bounds[3] - this.bounds[1]) / (double)GeoInfoResidentFunc.this.glassPanel.getHeight(), this.bounds);
                if (info == null) {
                    GeoInfoResidentFunc.this.glassPanel.setToolTipText((String)null);
                    this.tipText = null;
                } else {
                    this.tipText = GeoInfoResidentFunc.this.formatToToolTipText(info);
                    GeoInfoResidentFunc.this.glassPanel.setToolTipText(this.tipText);
                    // synthetic enter/move events make the tooltip show at once
                    ToolTipManager.sharedInstance().mouseEntered(new MouseEvent(GeoInfoResidentFunc.this.glassPanel, 504, 0L, 0, this.screenPoint[0], this.screenPoint[1], 0, false));
                    ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(GeoInfoResidentFunc.this.glassPanel, 503, 0L, 0, this.screenPoint[0], this.screenPoint[1], 0, false));
                }
            }

        }

        /**
         * Acts only on a double-click with the left button (mask 16 is BUTTON1_MASK), outside
         * painting, and after a left press has recorded a map point. A press made while no inverse
         * transform exists leaves pressPoint at its previous value.
         */
        public void mouseClicked(MouseEvent ev) {
            if (!GeoInfoResidentFunc.this.geoPainting) {
                if (ev.getClickCount() == 2) {
                    if ((ev.getModifiers() & 16) == 16) {
                        if (this.pressPoint != null) {
                            // The wait cursor (type 3) covers the query; the cursor is reset to
                            // the default once the dialog is shown.
                            GeoInfoResidentFunc.this.viewManagerModel.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(3));
                            // Bounds are read again from the configuration here, rather than taken
                            // from the values stored on the last move.
                            Rectangle2D range = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D();
                            this.bounds[0] = range.getMinX();
                            this.bounds[1] = range.getMinY();
                            this.bounds[2] = range.getMaxX();
                            this.bounds[3] = range.getMaxY();
                            CompleteGeoInfo info = GeoInfoResidentFunc.this.viewManagerModel.getLocalLayerSetManager().getCompleteGeoInfo(this.pressPoint.getX(), this.pressPoint.getY(), (this.bounds[2] - this.bounds[0]) / (double)GeoInfoResidentFunc.this.glassPanel.getWidth(), (this.bounds[3] - this.bounds[1]) / (double)GeoInfoResidentFunc.this.glassPanel.getHeight(), this.bounds);
                            // Info is added even when the dialog is already visible; in that case
                            // only the placement step is skipped.
                            GeoInfoResidentFunc.this.completeInfoDialog.addInfo(info);
                            if (!GeoInfoResidentFunc.this.completeInfoDialog.isShowing()) {
                                // Centers the dialog on the view, caps its size to the screen and
                                // keeps it on screen. Example: a view at (100,100) sized 800x600
                                // has its center at (500,400), so a 400x300 dialog goes to
                                // (300,250); on a 1024-wide screen, an x of 700 would be moved to
                                // 624.
                                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                Dimension frameSize = GeoInfoResidentFunc.this.completeInfoDialog.getSize();
                                if (frameSize.height > screenSize.height) {
                                    frameSize.height = screenSize.height;
                                }

                                if (frameSize.width > screenSize.width) {
                                    frameSize.width = screenSize.width;
                                }

                                Dimension parentSize = GeoInfoResidentFunc.this.viewManagerModel.getViewModel().getView().getSize();
                                Point parentPosition = GeoInfoResidentFunc.this.viewManagerModel.getViewModel().getView().getLocation();
                                Point center = new Point(parentPosition.x + parentSize.width / 2, parentPosition.y + parentSize.height / 2);
                                Point framePosition = new Point(center.x - frameSize.width / 2, center.y - frameSize.height / 2);
                                // Clamping to the right and bottom edges first and to zero last
                                // keeps the top-left corner visible when the dialog is as large as
                                // the screen.
                                if (framePosition.x + frameSize.width > screenSize.width) {
                                    framePosition.x = screenSize.width - frameSize.width;
                                }

                                if (framePosition.y + frameSize.height > screenSize.height) {
                                    framePosition.y = screenSize.height - frameSize.height;
                                }

                                if (framePosition.x < 0) {
                                    framePosition.x = 0;
                                }

                                if (framePosition.y < 0) {
                                    framePosition.y = 0;
                                }

                                GeoInfoResidentFunc.this.completeInfoDialog.setLocation(framePosition.x, framePosition.y);
                            }

                            GeoInfoResidentFunc.this.completeInfoDialog.show();
                            GeoInfoResidentFunc.this.viewManagerModel.getViewModel().getView().setCursor((Cursor)null);
                        }
                    }
                }
            }
        }

        /**
         * Drags go to the zoom function only while a right press has started one, converted into
         * that function's glass panel coordinates.
         */
        public void mouseDragged(MouseEvent ev) {
            if (this.activeFunc != null) {
                this.activeFunc.getMouseMotionListener().mouseDragged(SwingUtilities.convertMouseEvent(GeoInfoResidentFunc.this.glassPanel, ev, this.activeFunc.getGlassPanel()));
            }
        }

        /**
         * Starts lookups and changes the shared tooltip delays: tips appear after 10 ms and stay
         * for 600000 ms, which is ten minutes. These settings apply to every Swing component,
         * which is why mouseExited restores the saved values.
         */
        public void mouseEntered(MouseEvent ev) {
            GeoInfoResidentFunc.this.updateTimer.start();
            GeoInfoResidentFunc.this.savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
            GeoInfoResidentFunc.this.savedInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
            ToolTipManager.sharedInstance().setDismissDelay(600000);
            ToolTipManager.sharedInstance().setInitialDelay(10);
        }

        /**
         * Stops any pending lookup and clears the tip, so no stale text appears when the pointer
         * comes back.
         */
        public void mouseExited(MouseEvent ev) {
            GeoInfoResidentFunc.this.updateTimer.stop();
            GeoInfoResidentFunc.this.glassPanel.setToolTipText((String)null);
            this.tipText = null;
            ToolTipManager.sharedInstance().setDismissDelay(GeoInfoResidentFunc.this.savedDismissDelay);
            ToolTipManager.sharedInstance().setInitialDelay(GeoInfoResidentFunc.this.savedInitialDelay);
        }

        /**
         * Each move clears the tip and restarts the 200 ms timer, so a lookup happens only once
         * the pointer rests.
         */
        public void mouseMoved(MouseEvent ev) {
            if (this.tipText != null) {
                GeoInfoResidentFunc.this.updateTimer.restart();
                GeoInfoResidentFunc.this.glassPanel.setToolTipText((String)null);
                this.tipText = null;
            } else {
                GeoInfoResidentFunc.this.updateTimer.restart();
                GeoInfoResidentFunc.this.glassPanel.setToolTipText((String)null);
                this.tipText = null;
            }

            // coords starts out in pixels and is transformed in place into map units, while
            // screenPoint keeps the pixel values.
            this.coords[0] = (double)ev.getX();
            this.coords[1] = (double)ev.getY();
            this.screenPoint[0] = ev.getX();
            this.screenPoint[1] = ev.getY();
            AffineTransform transform = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getInverseAffineTransform2D();
            // Without an inverse transform there is no map position, so the coordinates and bounds
            // become NaN and both labels read NaN.
            if (transform == null) {
                this.coords[0] = Double.NaN;
                this.coords[1] = Double.NaN;
                this.bounds[0] = Double.NaN;
                this.bounds[1] = Double.NaN;
                this.bounds[2] = Double.NaN;
                this.bounds[3] = Double.NaN;
                GeoInfoResidentFunc.this.xLabel.setText(Double.toString(this.coords[0]));
                GeoInfoResidentFunc.this.yLabel.setText(Double.toString(this.coords[1]));
            } else {
                transform.transform(this.coords, 0, this.coords, 0, 1);
                this.bounds[0] = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D().getMinX();
                this.bounds[1] = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D().getMinY();
                this.bounds[2] = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D().getMaxX();
                this.bounds[3] = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D().getMaxY();
                // Only finite coordinates go through the current transform util's formatter; any
                // other value is shown as raw double text.
                if (!Double.isNaN(this.coords[0]) && !Double.isInfinite(this.coords[0]) && !Double.isNaN(this.coords[1]) && !Double.isInfinite(this.coords[1])) {
                    GeoInfoResidentFunc.this.xLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(this.coords[0]));
                    GeoInfoResidentFunc.this.yLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(this.coords[1]));
                } else {
                    GeoInfoResidentFunc.this.xLabel.setText(Double.toString(this.coords[0]));
                    GeoInfoResidentFunc.this.yLabel.setText(Double.toString(this.coords[1]));
                }
            }

        }

        /**
         * A right press (mask 4 is BUTTON3_MASK) installs a zoom function anchored at the press
         * pixel, and any press while one is active is ignored. A left press stores the map point
         * for a later double-click.
         */
        public void mousePressed(MouseEvent ev) {
            if ((ev.getModifiers() & 4) == 4) {
                if (this.activeFunc != null) {
                    return;
                }

                this.activeFunc = new MouseZoomResidentFunc(GeoInfoResidentFunc.this.viewManagerModel, ev.getX(), ev.getY());
                GeoInfoResidentFunc.this.viewManagerModel.installResidentFunc(this.activeFunc);
            } else {
                if (this.activeFunc != null) {
                    return;
                }

                Point startPoint = ev.getPoint();
                AffineTransform transform = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getInverseAffineTransform2D();
                if (transform == null) {
                    return;
                }

                // Passing null lets the transform allocate the result point.
                this.pressPoint = transform.transform(startPoint, (Point2D)null);
            }

        }

        /**
         * Every release goes to the active zoom function, but only a right-button release removes
         * it and clears activeFunc. A left release during a zoom therefore keeps the zoom running.
         */
        public void mouseReleased(MouseEvent ev) {
            if (this.activeFunc != null) {
                this.activeFunc.getMouseListener().mouseReleased(SwingUtilities.convertMouseEvent(GeoInfoResidentFunc.this.glassPanel, ev, this.activeFunc.getGlassPanel()));
                if ((ev.getModifiers() & 4) != 4) {
                    return;
                }

                // Pairs with installResidentFunc in mousePressed by removing the most recently
                // installed function.
                GeoInfoResidentFunc.this.viewManagerModel.removeLastResidentFunc();
                this.activeFunc = null;
            }

        }
    }

    /**
     * Tracks only the painting flag and prints nothing.
     */
    private class Printable implements PrintableElementResidentFunc {
        private boolean geoPainting;

        private Printable() {
            this.geoPainting = false;
        }

        public void afterGeoPaint() {
            this.geoPainting = false;
        }

        public void beforeGeoPaint() {
            this.geoPainting = true;
        }

        public void paint(Graphics g, GeoConfiguration gConf) {
            if (!this.geoPainting) {
            }

        }

        public void print(Graphics g, GeoConfiguration gConf) {
            if (!this.geoPainting) {
            }

        }

        public void whileGeoPaint() {
            this.geoPainting = true;
        }
    }

    /**
     * Runs when Enter is pressed in the scale field, whose action command is its text. It parses
     * the typed scale with the display pattern, then asks the current transform util for a range
     * matching that scale, based on the current range and forward transform. It then sets that
     * range and repaints.
     */
    private class ScaleText implements ActionListener {
        private ScaleText() {
        }

        public void actionPerformed(ActionEvent ev) {
            try {
                Rectangle2D oldBounds = GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getRange2D();
                Rectangle2D newBounds = TransformManager.getCurrentTransformUtil().computeBounds(GeoInfoResidentFunc.this.scaleFormat.parse(ev.getActionCommand()).doubleValue(), oldBounds.getMinX(), oldBounds.getMinY(), oldBounds.getMaxX(), oldBounds.getMaxY(), GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().getAffineTransform2D());
                GeoInfoResidentFunc.this.viewManagerModel.getGeoConfiguration().setRange2D(newBounds);
                GeoInfoResidentFunc.this.viewManagerModel.repaint();
            } catch (ParseException ex) {
                double mscale = GeoInfoResidentFunc.this.viewManagerModel.getCurrentMapScale();
                if (!Double.isInfinite(mscale) && !Double.isNaN(mscale)) {
                    GeoInfoResidentFunc.this.scaleField.setText(GeoInfoResidentFunc.this.scaleFormat.format(mscale));
                    GeoInfoResidentFunc.this.scaleField.setEnabled(true);
                } else {
                    GeoInfoResidentFunc.this.scaleField.setText("");
                    GeoInfoResidentFunc.this.scaleField.setEnabled(false);
                }
            }

        }
    }
}
