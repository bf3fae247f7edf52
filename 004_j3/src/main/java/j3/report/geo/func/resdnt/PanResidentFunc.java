/*
 * Provides the map's panning tool, with a status bar that shows the map scale and the cursor's map
 * coordinates. A transparent glass panel takes the mouse input, and one MouseEventProcessor acts
 * as its mouse listener, motion listener and tooltip timer action. Pressing the left or middle
 * button snapshots the backing store, dragging redraws that snapshot shifted, and releasing
 * translates the GeoConfiguration by the dragged pixel distance. A right-button press installs a
 * MouseZoomResidentFunc sub-function, which receives the drag and release events until the right
 * button is released. getStatusBar must run before the glass panel is first built, because the
 * GlassPanel constructor writes to scaleField and the paint callbacks use progressBar.
 */
package j3.report.geo.func.resdnt;

import com.fennovik.awt.StatusBarLayout;
import com.fennovik.swing.ElaborationBar;

import j3.geodata.SimpleGeoInfo;
import j3.geodata.util.TransformManager;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoDrawAreaPanel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.ImageIcon;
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

/**
 * Panning resident function.
 *
 * @see GeoReportViewManagerModel
 */
public class PanResidentFunc extends AbstractResidentFunc {
	
	/**
	 * Created on first request from getGlassPanel, getGeoPaintListener or getPaintListener, and
	 * returned by all three after that, so they share one instance.
	 */
	private GlassPanel glassPanel;
	private Cursor grabCursor;
	/**
	 * Set true by the beforeGeoPaint and whileGeoPaint callbacks and cleared by afterGeoPaint.
	 * While it is true, the tooltip lookup is skipped.
	 */
	private boolean painting;
	private JLabel xLabel;
	private JLabel yLabel;
	private GeoReportViewManagerModel model = null;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	private Cursor releaseCursor;
	private DecimalFormat scaleFormat;
	private JPanel statusBar;
	private ElaborationBar progressBar;
	private Timer toolTipTimer;

	/**
	 * ToolTipManager delays saved on mouseEntered and put back on mouseExited. They hold
	 * meaningful values only after at least one enter event.
	 */
	private int savedDismissDelay;
	private int savedInitialDelay;
	private JTextField scaleField;
	private Toolkit toolkit;

	/**
	 * PanResidentFunc constructor.
	 * @param mdl the geo report view manager model.
	 */
	public PanResidentFunc(GeoReportViewManagerModel mdl){
		super(mdl);
		this.glassPanel = null;
		this.mouseListener = null;
		this.mouseMotionListener = null;
		this.statusBar = null;
		this.xLabel = null;
		this.yLabel = null;
		this.scaleField = null;
		this.toolTipTimer = null;
		savedDismissDelay = 0;
		savedInitialDelay = 0;
		this.painting = false;
		this.scaleFormat = null;
		this.progressBar = null;
		this.grabCursor = null;
		this.releaseCursor = null;
		this.toolkit = null;
		
		this.model = mdl;

		// The "#,##0.00" pattern is used both to show the scale and to parse what the user types,
		// so a shown value such as 12,500.00 parses back to 12500.
		scaleFormat = (DecimalFormat)NumberFormat.getNumberInstance();
		scaleFormat.applyPattern("#,##0.00");
		
		toolkit = Toolkit.getDefaultToolkit();

		ImageIcon grabIcon = (new ImageIcon(PanResidentFunc.class.getResource("resources/Grab.gif")));
		ImageIcon relaseIcon = (new ImageIcon(PanResidentFunc.class.getResource("resources/Relase.gif")));
		
		int width = grabIcon.getIconWidth();
		int height = grabIcon.getIconHeight();
		
		// Each cursor image is sized to the platform's preferred cursor size and the icon is drawn
		// at its top-left. The hotspot is the icon's centre, not the centre of the image: a 16x16
		// icon on a 32x32 cursor image gets its hotspot at (8,8).
		Dimension size = toolkit.getBestCursorSize(width, height);
		BufferedImage grabImage = null;
		grabImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D big2d = grabImage.createGraphics();
		big2d.drawImage(grabIcon.getImage(), 0, 0, null);

		grabCursor = toolkit.createCustomCursor(grabImage, new Point(width / 2, height / 2), "Grab cursor");
		
		width = relaseIcon.getIconWidth();
		height = relaseIcon.getIconHeight();
		
		size = toolkit.getBestCursorSize(width, height);
		BufferedImage relaseImage = null;
		relaseImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		big2d = relaseImage.createGraphics();
		big2d.drawImage(relaseIcon.getImage(), 0, 0, null);

		releaseCursor = toolkit.createCustomCursor(relaseImage, new Point(width / 2, height / 2), "Relase cursor");
	}
	
	/**
	 * Registers a single MouseEventProcessor for both mouse and motion events and stores it in the
	 * fields that getMouseListener and getMouseMotionListener return. Those getters return null
	 * until this method has run.
	 */
	private GlassPanel createGlassPanel (){
		final GlassPanel pnlg = new GlassPanel();
		final MouseEventProcessor mep = new MouseEventProcessor();
		pnlg.addMouseListener(mep);
		pnlg.addMouseMotionListener(mep);
		this.mouseListener = mep;
		this.mouseMotionListener = mep;
		// The timer fires the processor's actionPerformed 200 ms after the last restart, and that
		// call looks up the geo info for the tooltip.
		this.toolTipTimer = new Timer(200, mep);
		return pnlg;
	}

	/**
	 * Builds the progress bar, an editable scale field, and the X and Y coordinate labels. The
	 * scale field and the labels are kept in fields so that mouseMoved and the paint callbacks can
	 * update them.
	 */
	private JPanel createStatusBar(){
		final JPanel pnlsb = new JPanel(new StatusBarLayout(0, 1, 2));

		final JPanel pnlsc = new JPanel(new StatusBarLayout(0, 0, 0));

		progressBar = new ElaborationBar();
		progressBar.setPreferredSize(new java.awt.Dimension(80, progressBar.getPreferredSize().height));

		pnlsb.add(Box.createRigidArea(new java.awt.Dimension(3, 5)));
		pnlsb.add(progressBar);
		pnlsb.add(Box.createRigidArea(new java.awt.Dimension(5, 5)));

		// Scale part of the status bar.
		final JLabel lblsc = new JLabel("j3.report.geo.func.resdnt.scale");
		pnlsc.add(lblsc);
		scaleField = new JTextField(12);
		scaleField.addActionListener(new ScaleText());
		pnlsc.add(scaleField);
		pnlsb.add(pnlsc);

		// X coordinate part of the status bar.
		final JPanel pnlx = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
		pnlx.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		final JLabel lblx = new JLabel("j3.report.geo.func.resdnt.x");
		pnlx.add(lblx);
		// The label starts as the text "NaN", the same text mouseMoved shows when no inverse
		// transform is available.
		xLabel = new ImmediateLabel(Double.toString(Double.NaN));
		xLabel.setPreferredSize(new java.awt.Dimension(120, xLabel.getPreferredSize().height));
		pnlx.add(xLabel);
		
		pnlsb.add(pnlx);

		// Y coordinate part of the status bar.
		JPanel pnly = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
		pnly.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		JLabel lbly = new JLabel("j3.report.geo.func.resdnt.y");
		pnly.add(lbly);
		yLabel = new ImmediateLabel(Double.toString(Double.NaN));
		yLabel.setPreferredSize(new java.awt.Dimension(120, yLabel.getPreferredSize().height));
		pnly.add(yLabel);

		pnlsb.add(pnly);

		// Keeps the computed preferred width but fixes the bar's height at 26 pixels.
		pnlsb.setPreferredSize(new java.awt.Dimension(pnlsb.getPreferredSize().width, 26));
		
		return pnlsb;
	}

	@Override
	public void close() {
		
	}

	/**
	 * Lazily builds the glass panel. It needs the status bar to exist first.
	 */
	@Override
	public GeoPaintListener getGeoPaintListener() {
		
		if (glassPanel != null) {
			return glassPanel;
		}
		
		glassPanel = createGlassPanel();
		
		return glassPanel;
	}

	@Override
	public JComponent getGlassPanel() {
		
		if (glassPanel != null) {
			return glassPanel;
		}
		
		glassPanel = createGlassPanel();
		
		return glassPanel;
	}

	@Override
	public MouseListener getMouseListener() {
		return this.mouseListener;
	}

	@Override
	public MouseMotionListener getMouseMotionListener() {
		return this.mouseMotionListener;
	}

	@Override
	public PaintListener getPaintListener() {
		
		// If a paint is already running when the listener is requested, the progress bar is
		// started so that it reflects that paint.
		if (painting) {
			progressBar.start();
		}

		if (glassPanel != null) {
			return glassPanel;
		}
		
		glassPanel = createGlassPanel();
		
		return glassPanel;
	}

	@Override
	public Persister getPersister() {
		
		Persister persister = new AbstractResidentFuncPersister() {

			@Override
			public Element buildXmlElement(Document tgtDoc) {
				
				// Writes only the class name, so a restore can recreate the function without any
				// other state.
				final Element e = tgtDoc.createElement("abstractresidentfunc");
				
				final Attr clsn = tgtDoc.createAttribute("classname");
				clsn.setNodeValue(PanResidentFunc.class.getName());
				e.setAttributeNode(clsn);
				
				return e;
			};

			@Override
			public Object restore(Element e) {
				// Returns null, so no object is rebuilt from the element.
				return null;
			}
		};
		
		return persister;
	}

	@Override
	public PrintableElementResidentFunc getPrintableElement() {
		
		return new Printable();
	}

	@Override
	public JComponent getStatusBar() {
		
		if (statusBar != null){
			return statusBar;
		}
		
		// Built once and reused on later calls.
		statusBar = createStatusBar();
		
		return statusBar;
	}

	@Override
	public JToolBar getToolBar() {
		
		return null;
	}

	@Override
	public boolean haveStatusBar() {
		
		return true;
	}

	@Override
	public boolean haveToolBar() {
		
		return false;
	}
	
	@Override
	public void restore(Element e) {
		
	}
	
	private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener, java.awt.event.ActionListener {
		
		// Pan start and end points.
		Point startPoint = null;
		Point endPoint = null;

		// Drawing configuration.
		Image image = null;
		BufferedImage originalImage = null;
		int width = 0;
		int height = 0;

		/**
		 * Holds the map range as minX, minY, maxX, maxY, copied on each mouse move for the tooltip
		 * lookup.
		 */
		private double[] rangeBounds = null;
		/**
		 * Map coordinates of the last cursor position, or NaN when no inverse transform exists.
		 */
		private double[] coords = null;
		private int[] screenPoint = null;

		private String toolTipText = null;
		private AbstractResidentFunc subFunc = null;

		private MouseEventProcessor(){
			rangeBounds = new double[4];
			coords = new double[2];
			screenPoint = new int[2];
		}
		
		@Override
		public void actionPerformed(ActionEvent ev) {
			toolTipTimer.stop();

			if (painting){
				glassPanel.setToolTipText(null);
				toolTipText = null;
				
				return;
			}
			
			// Passes map units per pixel on each axis as the lookup tolerance. For example, a
			// range 1000 units wide on a 500-pixel panel gives 2 units per pixel.
			SimpleGeoInfo info = model.getLocalLayerSetManager().getSimpleGeoInfo(coords[0], coords[1], (rangeBounds[2] - rangeBounds[0]) / glassPanel.getWidth(), (rangeBounds[3] - rangeBounds[1]) / glassPanel.getHeight(), rangeBounds);
			
			if (info == null) {
				glassPanel.setToolTipText(null);
				toolTipText = null;
				return;
			}
			
			toolTipText = formatToToolTipText(info);
			glassPanel.setToolTipText(toolTipText);

			// Sends synthetic enter and move events to the shared ToolTipManager at the stored
			// panel point, so the tooltip shows at once without real mouse movement.
			ToolTipManager.sharedInstance().mouseEntered(new MouseEvent(glassPanel, MouseEvent.MOUSE_ENTERED, 0, 0, screenPoint[0], screenPoint[1], 0, false));
			ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(glassPanel, MouseEvent.MOUSE_MOVED, 0, 0, screenPoint[0], screenPoint[1], 0, false));
		}

		// mouseDragged() Method:
		// Process mouse dragged events and perform the necessary pan movement.
		public void mouseDragged(MouseEvent ev) {
			if (subFunc != null) {
				subFunc.getMouseMotionListener().mouseDragged(SwingUtilities.convertMouseEvent(glassPanel, ev, subFunc.getGlassPanel()));
				
				return;
			}

			endPoint = ev.getPoint();
			{
				if (image != null) {
					Graphics2D g2d = (Graphics2D)image.getGraphics();
					// dist is the start point minus the end point, and the snapshot is drawn at
					// minus dist. Dragging from (100,100) to (130,90) gives dist (-30,10), so the
					// map is drawn 30 pixels right and 10 pixels up.
					Point dist = new Point (-endPoint.x + startPoint.x, - endPoint.y + startPoint.y);
					g2d.setColor(GeoDrawAreaPanel.backGround);
					// The uncovered strip left by the shift is filled with the background first.
					// The snapshot, not the backing store, is the source, so each drag step starts
					// from the unshifted picture.
					g2d.fillRect(0, 0, width, height);
					g2d.drawImage(originalImage, -dist.x, -dist.y, null);
					model.repaintBackingStore();
				}
			}
		}

		public void mouseEntered(MouseEvent ev) {
			toolTipTimer.start();

			// Saves the current delays before replacing them, and mouseExited restores them. The
			// replacement holds a tooltip for up to 600000 ms and shows it after 10 ms.
			savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
			savedInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();

			ToolTipManager.sharedInstance().setDismissDelay(600000);
			ToolTipManager.sharedInstance().setInitialDelay(10);
		}

		public void mouseExited(MouseEvent ev) {
			toolTipTimer.stop();
			
			glassPanel.setToolTipText(null);
			toolTipText = null;
			ToolTipManager.sharedInstance().setDismissDelay(savedDismissDelay);
			ToolTipManager.sharedInstance().setInitialDelay(savedInitialDelay);
		}

		// This gets called when the mouse moves around inside the glass panel.
		public void mouseMoved(MouseEvent ev){
			// Both branches do the same thing: any movement restarts the 200 ms timer and hides
			// the tooltip, so a tooltip appears only after the cursor has rested.
			if (toolTipText != null){
				toolTipTimer.restart();

				glassPanel.setToolTipText(null);
				toolTipText = null;
			} else{
				toolTipTimer.restart();

				glassPanel.setToolTipText(null);
				toolTipText = null;
			}

			coords[0] = ev.getX();
			coords[1] = ev.getY();
			
			screenPoint[0] = ev.getX();
			screenPoint[1] = ev.getY();

			// Converts the panel pixel to map coordinates in place, while screenPoint keeps the
			// pixel for positioning the tooltip.
			AffineTransform transform = model.getGeoConfiguration().getInverseAffineTransform2D();

			if (transform == null){
				coords[0] = Double.NaN;
				coords[1] = Double.NaN;

				rangeBounds[0] = Double.NaN;
				rangeBounds[1] = Double.NaN;
				rangeBounds[2] = Double.NaN;
				rangeBounds[3] = Double.NaN;
				
				xLabel.setText(Double.toString(coords[0]));
				yLabel.setText(Double.toString(coords[1]));

				return;
			}

			transform.transform(coords, 0, coords, 0, 1);

			rangeBounds[0] = model.getGeoConfiguration().getRange2D().getMinX();
			rangeBounds[1] = model.getGeoConfiguration().getRange2D().getMinY();
			rangeBounds[2] = model.getGeoConfiguration().getRange2D().getMaxX();
			rangeBounds[3] = model.getGeoConfiguration().getRange2D().getMaxY();

			// Non-finite results are shown as the raw text "NaN" or "Infinity" instead of going
			// through the coordinate formatter.
			if (Double.isNaN(coords[0]) ||
					Double.isInfinite(coords[0]) ||
					Double.isNaN(coords[1]) ||
					Double.isInfinite(coords[1]) ){

				xLabel.setText(Double.toString(coords[0]));
				yLabel.setText(Double.toString(coords[1]));
				
				return;
			}

			xLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[0]));
			yLabel.setText(TransformManager.getCurrentTransformUtil().formatCoord(coords[1]));
		}

		public void mousePressed(MouseEvent ev){

			// A right-button press starts zoom-area selection at the press point, unless a
			// sub-function is already active.
			if ((ev.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				if (subFunc != null) {
					return;
				}

				subFunc = new MouseZoomResidentFunc(model, ev.getX(), ev.getY());
				model.installResidentFunc(subFunc);

				return;
			}

			// While the zoom sub-function is active, other buttons do not start a pan.
			if (subFunc != null) {
				return;
			}

			startPoint = ev.getPoint();

			// Prepare for paning activity.
			model.stopPaint();
			// Painting is stopped before the backing store is read, and model.completePaint in
			// mouseReleased ends the pan.
			image = model.getBackingStore();
			width = image.getWidth(null);
			height = image.getHeight(null);
			
			// Copies the backing store into an opaque image, because mouseDragged then draws into
			// the backing store while reading from this copy.
			originalImage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D big2d = originalImage.createGraphics();
			big2d.drawImage(image, 0, 0, null);

			Component component = ev.getComponent();
			component.setCursor(grabCursor);
		}

		public void mouseReleased(MouseEvent ev){

			if (subFunc != null) {
				subFunc.getMouseListener().mouseReleased(SwingUtilities.convertMouseEvent(glassPanel, ev, subFunc.getGlassPanel()));
				// Only a right-button release ends zoom selection. Other releases are forwarded
				// and leave the sub-function installed.
				if ((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK) {
					return;
				}
				
				// Remove zoom area selection subfunction.
				model.removeLastResidentFunc();
				subFunc = null;
				
				return;
			}

			if (originalImage != null) {
				originalImage.flush();
			}

			endPoint = ev.getPoint();
			 
			// Uses the same start-minus-end distance that mouseDragged uses, so the final
			// translation matches the last preview.
			Point dist = new Point (-endPoint.x + startPoint.x, - endPoint.y + startPoint.y);

			// When the range has no defined centre, the pan is dropped and only painting is
			// resumed.
			if (Double.isNaN(model.getGeoConfiguration().getRange2D().getCenterX()) || Double.isNaN(model.getGeoConfiguration().getRange2D().getCenterY())) {
				model.completePaint();
				Component component = ev.getComponent();
				component.setCursor(releaseCursor);
				return;
			}

			model.getGeoConfiguration().inverseTranslate(dist.x, dist.y);

			model.completePaint();

			Component component = ev.getComponent();
			component.setCursor(releaseCursor);

		}
	}

	private class ScaleText implements ActionListener {
		
		private ScaleText(){}
		
		public void actionPerformed(ActionEvent ev) {
			try {
				Rectangle2D oldBounds = model.getGeoConfiguration().getRange2D();

				// Computes new bounds from the typed scale, the current range and the forward
				// transform. The result replaces the range, and a repaint is then requested.
				Rectangle2D newBounds =	TransformManager.getCurrentTransformUtil().computeBounds(scaleFormat.parse(ev.getActionCommand()).doubleValue(),
						oldBounds.getMinX(),
						oldBounds.getMinY(),
						oldBounds.getMaxX(),
						oldBounds.getMaxY(),
						model.getGeoConfiguration().getAffineTransform2D());

				model.getGeoConfiguration().setRange2D(newBounds);
				
				model.repaint();

			} catch (ParseException ex) {
				// When the text cannot be parsed, the field is reset to the current scale. If that
				// scale is NaN or infinite, the field is cleared and disabled.
				double mscale = model.getCurrentMapScale();
				if (Double.isInfinite(mscale) || Double.isNaN(mscale)){
					scaleField.setText("");
					scaleField.setEnabled(false);
					
				}else{
					scaleField.setText(scaleFormat.format(mscale));
					scaleField.setEnabled(true);
				}
			}
		}
	}

	private class GlassPanel extends JComponent implements GeoPaintListener, PaintListener {
		
		private GlassPanel(){
			super();
			
			// Being non-opaque, with an empty paint method, lets the map underneath show through
			// while the panel still receives mouse events and tooltips.
			setOpaque(false);
			setCursor(releaseCursor);

			// Reads scaleField, so createStatusBar must already have run.
			double mscale = model.getCurrentMapScale();
			if (Double.isInfinite(mscale) || Double.isNaN(mscale)){
				scaleField.setText("");
				scaleField.setEnabled(false);
				
			}else{
				scaleField.setText(scaleFormat.format(mscale));
				scaleField.setEnabled(true);
			}
		}
		
		public void afterGeoPaint() {
			
			// The scale field is refreshed only once a paint completes, because the map scale can
			// change with each new range.
			painting = false;

			double mscale = model.getCurrentMapScale();
			
			if (Double.isInfinite(mscale) || Double.isNaN(mscale)){
				scaleField.setText("");
				scaleField.setEnabled(false);
				
			}else{
				scaleField.setText(scaleFormat.format(mscale));
				scaleField.setEnabled(true);
			}

			progressBar.stop();
		}

		public void beforeGeoPaint() {
			painting = true;
		}

		public JToolTip createToolTip(){
			return new MultiLineToolTip();
		}

		public void paint(Graphics g) {
			
		}

		public void startPaint() {
			progressBar.start();
		}

		public void stopPaint() {
			progressBar.stop();
		}

		public void whileGeoPaint() {
			painting = true;
			
			// Avoids restarting a progress bar that is already running on each progress callback.
			if (!progressBar.isStarting()){
				progressBar.start();
			}
		}
	}

	private class Printable implements PrintableElementResidentFunc {
		
		/**
		 * Set true by beforeGeoPaint and whileGeoPaint and cleared by afterGeoPaint. While it is
		 * true, paint and print return at once.
		 */
		private boolean printing = false;

		private Printable(){}
		
		public void afterGeoPaint() {
			printing = false;
		}

		public void beforeGeoPaint() {
			printing = true;
		}
		
		public void paint(Graphics g, GeoConfiguration gConf){
			if (printing) {
				return;
			}
			
			
		}

		public void print(Graphics g, GeoConfiguration gConf) {
			if (printing) {
				return;
			}
			
			
		}

		public void whileGeoPaint() {
			printing = true;
		}
	}
}
