/*
 * Provides an interactive distance-measuring mode for a geographic map view. A transparent glass
 * panel over the map takes mouse events: a non-right-button drag draws a rubber-band arrow from
 * the press point to the cursor, with the computed distance as its label and tooltip, and
 * releasing the button keeps that arrow in a shared list. The glass panel redraws the kept arrows
 * after each map repaint, and the printable element draws the same list onto print output. A
 * status bar shows cursor coordinates and an editable map scale. A right-button press either opens
 * a popup to delete arrows or starts a temporary zoom function installed on the view model. The
 * glass panel constructor writes to the scale field, so getStatusBar has to be called before the
 * glass panel is first requested.
 */
package j3.report.geo.func.resdnt;

import com.fennovik.awt.StatusBarLayout;
import com.fennovik.swing.ElaborationBar;

import j3.geodata.util.TransformManager;
import j3.geodata.util.TransformUtil;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoDrawAreaPanel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MeasureDistResidentFunc extends AbstractResidentFunc {
    /**
     * Caches the Class object for this type; the persister fills it on first use through
     * classForName and reuses it afterwards.
     */
    static Class measureDistResidentFuncClass;
    
    private GlassPanel glassPanel = null;
    /**
     * These two fields hold the same MouseEventProcessor as the glass panel and stay null until
     * createGlassPanel has run.
     */
    private MouseListener mouseListener = null;
    private MouseMotionListener mouseMotionListener = null;
    private JPanel statusBar = null;
    private JLabel xLabel = null, yLabel = null;
    private JTextField scaleField = null;
    // true while the map is being repainted
    private boolean painting = false;
    private GeoReportViewManagerModel viewModel = null;
    /**
     * Used both to show the current scale and to parse what the user types, so the display and the
     * input accept the same format.
     */
    private DecimalFormat scaleFormat = null;
    /**
     * Busy indicator in the status bar, started while the map is being redrawn and stopped in
     * afterGeoPaint or stopPaint.
     */
    private ElaborationBar elaborationBar = null;
    // arrow currently being dragged, drawn in XOR mode
    private MeasureArrow tempArrow;
    /**
     * Committed arrows, shared by the glass panel, the printable element and the popup delete
     * actions; each arrow holds map coordinates, so it follows pans and zooms because it is drawn
     * through the current transform.
     */
    Vector measureArrows = new Vector();
    
    public MeasureDistResidentFunc(GeoReportViewManagerModel geoReportViewManagerModel) {
        super(geoReportViewManagerModel);
        this.viewModel = geoReportViewManagerModel;        
        this.scaleFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        // With this pattern a scale of 25000 shows as 25,000.00, using the locale's grouping and
        // decimal symbols.
        scaleFormat.applyPattern("#,##0.00");        
    }

    /**
     * Builds the glass panel and one listener object that handles both clicks and motion. The same
     * object is stored so the getters return exactly what is registered on the panel.
     */
    private GlassPanel createGlassPanel() {
        GlassPanel ret = new GlassPanel();
        MouseEventProcessor mouseEventProcessor = new MouseEventProcessor();
        ret.addMouseListener(mouseEventProcessor);
        ret.addMouseMotionListener(mouseEventProcessor);
        mouseListener = mouseEventProcessor;
        mouseMotionListener = mouseEventProcessor;
        return ret;
    }

    private JPanel createStatusBar() {
        JPanel ret = new JPanel(new StatusBarLayout(0, 1, 2));        
        JPanel p = new JPanel(new StatusBarLayout(0, 0, 0));
        elaborationBar = new ElaborationBar();
        // Fixes the busy bar at 80 px wide and keeps its natural height.
        elaborationBar.setPreferredSize(new Dimension(80, elaborationBar.getPreferredSize().height));
        ret.add(Box.createRigidArea(new Dimension(3, 5)));
        ret.add(elaborationBar);
        ret.add(Box.createRigidArea(new Dimension(5, 5)));        
        JLabel aL = new JLabel("j3.report.geo.func.resdnt.scale");        
        p.add(aL);
        scaleField = new JTextField(12); 
        // The action fires when Enter is pressed in the field and rescales the map through
        // ScaleText.
        scaleField.addActionListener(new ScaleText());
        p.add(scaleField);
        ret.add(p);        
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
        p2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        aL = new JLabel("j3.report.geo.func.resdnt.x");
        p2.add(aL);
        // The coordinate labels read "NaN" until the first mouse move over the glass panel fills
        // them.
        xLabel = new ImmediateLabel(Double.toString(Double.NaN));
        xLabel.setPreferredSize(new Dimension(120, xLabel.getPreferredSize().height));        
        p2.add(xLabel);
        ret.add(p2);
        p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
        p2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        aL = new JLabel("j3.report.geo.func.resdnt.y");
        p2.add(aL);
        yLabel = new ImmediateLabel(Double.toString(Double.NaN));
        yLabel.setPreferredSize(new Dimension(120, yLabel.getPreferredSize().height));
        p2.add(yLabel);
        ret.add(p2);
        // Forces the bar to 26 px high and keeps its computed width.
        ret.setPreferredSize(new Dimension(ret.getPreferredSize().width, 26));
        return ret;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers such as the persister
     * need no try block.
     */
    static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    public void close() {
    }

    /**
     * This getter, getGlassPanel and getPaintListener all create the glass panel lazily and return
     * the same instance.
     */
    public GeoPaintListener getGeoPaintListener() {
        if (glassPanel != null) {
            return glassPanel;
        }
        return glassPanel = createGlassPanel();
    }

    public JComponent getGlassPanel() {
        if (glassPanel != null) {
            return glassPanel;
        }
        return glassPanel = createGlassPanel();
    }

    public MouseListener getMouseListener() {
        return mouseListener;
    }

    public MouseMotionListener getMouseMotionListener() {
        return mouseMotionListener;
    }

    public PaintListener getPaintListener() {
        // If a map redraw is already under way when the view asks for the paint listener, the busy
        // bar is restarted.
        if(painting)
            elaborationBar.start();
        if (glassPanel != null) {
            return glassPanel;
        }
        return glassPanel = createGlassPanel();
    }

    public Persister getPersister() {
        return new AbstractResidentFuncPersister() {
            public Element buildXmlElement(Document document) {
                // Only the class name is written. The measured arrows are not saved, and restore
                // returns null.
                Element ret = document.createElement("abstractresidentfunc");
                Attr aA = document.createAttribute("classname");
                aA.setNodeValue((measureDistResidentFuncClass == null  ? (measureDistResidentFuncClass = classForName("j3.report.geo.func.resdnt.MeasureDistResidentFunc")) : measureDistResidentFuncClass).getName());
                ret.setAttributeNode(aA);                
                return ret;
            }

            public Object restore(Element element) {
                return null;
            }            
        };
    }

    public PrintableElementResidentFunc getPrintableElement() {
        return new Printable();
    }

    public JComponent getStatusBar() {
        if (statusBar != null) {
            return statusBar;
        }
        return statusBar = createStatusBar();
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

    public void restore(Element element) {
    }
    
    /**
     * Draws on top of the map. Map repaint callbacks keep the arrows visible, and plain Swing
     * paint handles ordinary repaints.
     */
    private class GlassPanel extends JComponent implements GeoPaintListener, PaintListener {
        private GlassPanel() {
            super();
            // Non-opaque, so the map under the panel stays visible and only the arrows are drawn.
            setOpaque(false);            
            double mscale = viewModel.getCurrentMapScale();
            // An infinite or NaN scale, for example when no valid map extent is set, leaves the
            // field blank and disabled, so the user cannot type into it.
            if (Double.isInfinite(mscale) || Double.isNaN(mscale)) {
                scaleField.setText("");
                scaleField.setEnabled(false);                
            } else {
                scaleField.setText(scaleFormat.format(mscale));
                scaleField.setEnabled(true);
            }
        }

        public void afterGeoPaint() {
            painting = false;
            // A NaN centre means there is no usable extent or transform, so nothing is drawn.
            // Otherwise the arrows are drawn straight onto the freshly painted map through a new
            // Graphics context rather than by scheduling a repaint.
            if(!Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX()) && !Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY())){
                Graphics g = getGraphics();
                Iterator measureArrowsIterator = measureArrows.iterator();
                if(tempArrow != null)   
                    tempArrow.paintXOR((Graphics2D)g, viewModel.getGeoConfiguration().getAffineTransform2D(), GeoDrawAreaPanel.backGround);
                while(measureArrowsIterator.hasNext()){
                    ((MeasureArrow)measureArrowsIterator.next()).paint((Graphics2D)g, viewModel.getGeoConfiguration().getAffineTransform2D());
                }
                // The context came from getGraphics, so it is disposed here. paint receives its
                // Graphics from Swing and does not dispose it.
                g.dispose();
            }
            // The scale is refreshed after every redraw because a zoom or a scale entry may have
            // changed it.
            double mscale = viewModel.getCurrentMapScale();
            if (Double.isInfinite(mscale) || Double.isNaN(mscale)) {
                scaleField.setText("");
                scaleField.setEnabled(false);                
            } else {
                scaleField.setText(scaleFormat.format(mscale));  
                scaleField.setEnabled(true);
            }
            elaborationBar.stop();
        }

        public void beforeGeoPaint() {
            painting = true;
        }

        /**
         * The Swing repaint path. It draws the arrow being dragged in XOR and then the committed
         * arrows solid; it is skipped during a map redraw, when afterGeoPaint does the drawing.
         */
        public void paint(Graphics g) {
            if(painting || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX()) || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY()))
                return;
            Iterator measureArrowsIterator = measureArrows.iterator();
            if(tempArrow != null)   
                tempArrow.paintXOR((Graphics2D)g, viewModel.getGeoConfiguration().getAffineTransform2D(), GeoDrawAreaPanel.backGround);
            while(measureArrowsIterator.hasNext()){
                ((MeasureArrow)measureArrowsIterator.next()).paint((Graphics2D)g, viewModel.getGeoConfiguration().getAffineTransform2D());
            }
        }

        public void startPaint() {
            elaborationBar.start();
        }

        public void stopPaint() {
            elaborationBar.stop();
        }

        /**
         * Called repeatedly during a map redraw. It marks painting, keeps the busy bar running and
         * draws the in-progress arrow in XOR over the partly drawn map.
         */
        public void whileGeoPaint() {
            painting = true;
            if(!elaborationBar.isStarting())
                elaborationBar.start();
            if(Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX()) || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY()))
                return;
            Graphics g = getGraphics();
            if(tempArrow != null)   
                tempArrow.paintXOR((Graphics2D)g, viewModel.getGeoConfiguration().getAffineTransform2D(), GeoDrawAreaPanel.backGround);
            g.dispose();
        }
    }
    
    private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener {
        /**
         * Reused two-element buffer that mouseMoved transforms in place, from screen pixels to map
         * coordinates.
         */
        private double[] coords = null;
        private Point pressPoint;
        /**
         * Non-null while a right-button zoom is in progress; drag and release events are then
         * forwarded to it instead of measuring.
         */
        private AbstractResidentFunc zoomFunc = null;
        /**
         * Tooltip delays as they were before the cursor entered, restored on exit because
         * ToolTipManager is shared by the whole application.
         */
        private int savedDismissDelay, savedInitialDelay;
        
        private MouseEventProcessor() {
            super();
            coords = new double[2];
        }

        public void mouseDragged(MouseEvent e) {
            if(zoomFunc != null){
                // The event is converted into the zoom function's glass panel coordinates before
                // it is forwarded.
                zoomFunc.getMouseMotionListener().mouseDragged(SwingUtilities.convertMouseEvent(glassPanel, e, zoomFunc.getGlassPanel()));
                return;
            }
            if(Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX()) || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY()))
                return;
            Point location = e.getPoint();
            Graphics2D g = (Graphics2D)glassPanel.getGraphics();
            // Drawing the previous arrow again in XOR mode with the same background colour
            // restores the pixels under it, which erases the old rubber band before the new one is
            // drawn at the end of this method.
            if(tempArrow != null)   
                tempArrow.paintXOR(g, viewModel.getGeoConfiguration().getAffineTransform2D(), GeoDrawAreaPanel.backGround);            
            // Both screen points go through the inverse transform, so the distance is computed in
            // map units and the stored arrow stays tied to map positions.
            AffineTransform toUser = viewModel.getGeoConfiguration().getInverseAffineTransform2D();
            TransformUtil tu = TransformManager.getCurrentTransformUtil();
            Point2D a = toUser.transform(pressPoint, null);
            Point2D b = toUser.transform(location, null);
            double dist = tu.computeDistance(a, b);
            String text;
            if(!Double.isNaN(dist)){
                String um;
                // Unit code 2 from the last distance computation selects the km label and 1
                // selects the m label; any other code leaves the text with no unit suffix.
                if(tu.getLastDistanceMU() == 2){
                    um = i18n.getString("j3.report.geo.func.resdnt.km");
                }else if(tu.getLastDistanceMU() == 1){
                    um = i18n.getString("j3.report.geo.func.resdnt.m");
                }else{
                    um = "";
                }
                text = new StringBuffer().append(tu.formatDistance(dist)).append(um).toString();
            }else{
                // An uncomputable distance shows as the literal text "NaN".
                text = String.valueOf(dist);
            }            
            glassPanel.setToolTipText(text);
            // Feeding the drag event to the shared ToolTipManager as enter and move makes the
            // distance tooltip appear and follow the cursor while the button is held.
            ToolTipManager.sharedInstance().mouseEntered(e);
            ToolTipManager.sharedInstance().mouseMoved(e);            
            tempArrow = new MeasureArrow(a, b, text);            
            tempArrow.paintXOR(g, viewModel.getGeoConfiguration().getAffineTransform2D(), GeoDrawAreaPanel.backGround);
            g.dispose();
        }
            
        public void mouseEntered(MouseEvent e) {
            savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
            savedInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
            // 1 ms initial delay and 6000 ms dismiss delay, so the distance tooltip appears almost
            // at once and stays for six seconds while measuring.
            ToolTipManager.sharedInstance().setDismissDelay(6000);
            ToolTipManager.sharedInstance().setInitialDelay(1);
        }

        public void mouseExited(MouseEvent e) {
            glassPanel.setToolTipText(null);
            ToolTipManager.sharedInstance().setDismissDelay(savedDismissDelay);
            ToolTipManager.sharedInstance().setInitialDelay(savedInitialDelay);
        }

        public void mouseMoved(MouseEvent e) {
            // Converts the cursor from screen pixels to map coordinates and shows them in the
            // status bar.
            coords[0] = e.getX();
            coords[1] = e.getY();
            AffineTransform trasf = viewModel.getGeoConfiguration().getInverseAffineTransform2D();
            // Without an inverse transform both labels show NaN.
            if (trasf == null) {
                coords[0] = Double.NaN;
                coords[1] = Double.NaN;
                xLabel.setText(Double.toString(coords[0]));
                yLabel.setText(Double.toString(coords[1]));
                return;
            }
            // Transforms one point in place, with the same array as source and destination.
            trasf.transform(coords, 0, coords, 0, 1);
            // Non-finite results are shown raw, as "NaN" or "Infinity", because the coordinate
            // formatter is only given finite values.
            if (Double.isNaN(coords[0]) || Double.isInfinite(coords[0]) || Double.isNaN(coords[1]) || Double.isInfinite(coords[1])) {
                xLabel.setText(Double.toString(coords[0]));
                yLabel.setText(Double.toString(coords[1]));
            } else {
                xLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[0]));
                yLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[1]));
            }
        }
        
        public void mousePressed(MouseEvent mouseevent) {
            // Any press other than the right button only records the start point. It is ignored
            // while a zoom is active or when the map has no usable extent, and the drag then
            // measures from this point.
            if((mouseevent.getModifiers() & MouseEvent.BUTTON3_MASK) != MouseEvent.BUTTON3_MASK){            
                if(zoomFunc != null)
                    return;
                if(Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterX()) || Double.isNaN(viewModel.getGeoConfiguration().getRange2D().getCenterY()))
                    return;
                pressPoint = mouseevent.getPoint(); 
            }
            else{//clicked right button
                // The arrows are checked in the order they were added; the first whose selection
                // box contains the click gets the popup, and the method returns, so no zoom
                // starts.
                Iterator measureArrowsIterator = measureArrows.iterator();
                MeasureArrow a = null;
                while(measureArrowsIterator.hasNext()){
                    a = (MeasureArrow)measureArrowsIterator.next();
                    if(a.isInnerSelectonBox(mouseevent.getPoint())){
                        JPopupMenu popup = new JPopupMenu();
                        JMenuItem menuItem = popup.add(i18n.getString("j3.report.geo.func.resdnt.clearmeasure"));
                        // A final copy lets the anonymous listener remove exactly this arrow
                        // later.
                        final MeasureArrow targetArrow = a;
                        menuItem.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e) {
                                measureArrows.remove(targetArrow);
                                glassPanel.repaint();
                            }                            
                        });
                        menuItem = popup.add(i18n.getString("j3.report.geo.func.resdnt.clearallmeasure"));                        
                        menuItem.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e) {
                                // Removes every committed arrow; the repaint then shows the map
                                // without them.
                                measureArrows.clear();
                                glassPanel.repaint();
                            }                            
                        });
                        glassPanel.add(popup);
                        popup.show(glassPanel, mouseevent.getX(), mouseevent.getY());
                        return;
                    }
                }
                // Only one zoom function is installed at a time.
                if(zoomFunc != null)
                    return;
                //zoom
                zoomFunc = new MouseZoomResidentFunc(viewModel, mouseevent.getX(), mouseevent.getY());
                viewModel.installResidentFunc(zoomFunc);
            }
        }

        public void mouseReleased(MouseEvent mouseevent) {            
            // While zooming, each release is forwarded. Only a right-button release ends the zoom,
            // by removing the last installed resident function, which is taken to be this zoom.
            if(zoomFunc != null) {
                ((AbstractResidentFunc)zoomFunc).getMouseListener().mouseReleased(SwingUtilities.convertMouseEvent(glassPanel, mouseevent, ((AbstractResidentFunc)zoomFunc).getGlassPanel()));
                if((mouseevent.getModifiers() & MouseEvent.BUTTON3_MASK) != MouseEvent.BUTTON3_MASK)
                    return;
                viewModel.removeLastResidentFunc();
                zoomFunc = null;
                return;
            }            
            // A click without a drag creates no temporary arrow, so nothing is added. After a
            // drag, the arrow is committed, its tooltip is cleared and the repaint draws it solid.
            if(tempArrow != null){
                measureArrows.add(tempArrow);
                tempArrow = null;
                glassPanel.setToolTipText(null);
                ToolTipManager.sharedInstance().mouseMoved(mouseevent);
                glassPanel.repaint();
            }
        }
    }
    
    private class Printable implements PrintableElementResidentFunc {
        /**
         * This painting flag belongs to the printable element alone and is independent of the
         * glass panel's flag.
         */
        private boolean painting = false;

        public void afterGeoPaint() {
            painting = false;
        }

        public void beforeGeoPaint() {
            painting = true;
        }

        /**
         * paint and print both draw the committed arrows with the given configuration's transform,
         * so the arrows match the printed map rather than the screen view.
         */
        public void paint(Graphics g, GeoConfiguration geoConfiguration) {
            if (painting || Double.isNaN(geoConfiguration.getRange2D().getCenterX()) || Double.isNaN(geoConfiguration.getRange2D().getCenterY()) ) {
                return;
            }
            Iterator measureArrowsIterator = measureArrows.iterator();
            while(measureArrowsIterator.hasNext()){
                ((MeasureArrow)measureArrowsIterator.next()).paint((Graphics2D)g, geoConfiguration.getAffineTransform2D());
            }
        }

        public void print(Graphics g, GeoConfiguration geoConfiguration) {
            if (painting || Double.isNaN(geoConfiguration.getRange2D().getCenterX()) || Double.isNaN(geoConfiguration.getRange2D().getCenterY()) ) {
                return;
            }
            Iterator measureArrowsIterator = measureArrows.iterator();
            while(measureArrowsIterator.hasNext()){
                ((MeasureArrow)measureArrowsIterator.next()).paint((Graphics2D)g, geoConfiguration.getAffineTransform2D());
            }            
        }

        public void whileGeoPaint() {
            painting = true;
        }        
    }
    
    /**
     * Handles Enter in the scale field. It parses the typed scale, computes new bounds for that
     * scale from the current range and transform, sets them, and repaints the map.
     */
    private class ScaleText implements ActionListener {
        public void actionPerformed(ActionEvent actionevent) {
            try {
                Rectangle2D bounds = viewModel.getGeoConfiguration().getRange2D();
                // DecimalFormat.parse reads from the start of the text, so "10,000" gives 10000
                // and leading digits such as in "12abc" give 12. Text with no leading number
                // throws ParseException.
                Rectangle2D newBounds = TransformManager.getCurrentTransformUtil().computeBounds(scaleFormat.parse(actionevent.getActionCommand()).doubleValue(), bounds.getMinX(),  bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY(), viewModel.getGeoConfiguration().getAffineTransform2D());
                viewModel.getGeoConfiguration().setRange2D(newBounds);
                viewModel.repaint();
            } catch (ParseException e) {
                // restore the current map scale in the field
                double mscale = viewModel.getCurrentMapScale();
                if (Double.isInfinite(mscale) || Double.isNaN(mscale)) {
                    scaleField.setText("");
                    scaleField.setEnabled(false);                
                } else {
                    scaleField.setText(scaleFormat.format(mscale));     
                    scaleField.setEnabled(true);
                }                    
            }                    
        }        
    }
}
