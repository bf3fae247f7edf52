/*
 * Dialog for the two special classes of an InnerScale: values outside every range and missing
 * (null) values. Each class has a check box that switches its display on or off and a cell showing
 * its graphic symbol. Double-clicking a cell opens the shared symbol editor and writes the result
 * back to the scale. Unlike the other scale dialogs, the layout is built once in the constructor.
 * showDialog loads the scale's current state through setScale and then centres the dialog over its
 * parent.
 */
package j3.util.ui.scale;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.rendering.GraphicDescriberPoint;
import j3.util.ui.BaseDialog;
import j3.util.ui.graphicdescriber.GraphicDescriberDialogManager;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Creates the Dialog for the very particular scale, null scale and out of other
 * scales values scale
 */
public class ExtremeDialog extends BaseDialog {

	Window parent;
	JCheckBox nullCheckBox = new JCheckBox();
	JCheckBox outOfBoundsCheckBox = new JCheckBox();
	JPanel extremePanel = new JPanel();
	GraphicDescriberCellComponent nullGdCell;
	GraphicDescriberCellComponent outOfBoundsGdCell;
	/**
	 * Scale being edited; null until showDialog runs, and every handler skips the write-back while
	 * it is null.
	 */
	InnerScale scale;
	/**
	 * Static cache shared by all instances, created on first use.
	 */
	private static SimpleResourceBundle resourceBundle = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	/**
	 * Builds the cells and the layout at once and packs, so the dialog has its size before
	 * showDialog first positions it.
	 */
	public ExtremeDialog(Dialog parent, String title, boolean modal) {
		super(parent, modal);
		super.setTitle(title);
		this.parent = parent;
		nullGdCell = new GraphicDescriberCellComponent();
		outOfBoundsGdCell = new GraphicDescriberCellComponent();
		try {
			initLayout();
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResourceBundle getResourceBundleImpl() {
		if (resourceBundle != null) {
			return resourceBundle;
		}
		resourceBundle = new SimpleResourceBundle(
				"j3.util.ui.scale.resources.scale", super.getResourceBundleImpl());
		return resourceBundle;
	}

	/**
	 * The content pane holds one etched panel with four rows: the out-of-range check box, its
	 * symbol cell, the missing value check box and its symbol cell.
	 */
	private void initLayout() throws Exception {
		this.getContentPane().setLayout(gridBagLayout1);
		
		outOfBoundsCheckBox.setText(getResourceBundle().getString(
				"j3.util.ui.scale.outscale"));
		outOfBoundsCheckBox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				outOfBoundsCheckBox_actionPerformed(e);
			}
		});
		
		nullCheckBox.setText(getResourceBundle().getString(
				"j3.util.ui.scale.nullscale"));
		nullCheckBox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				nullCheckBox_actionPerformed(e);
			}
		});
		nullGdCell.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				nullGdCell_mouseClicked(e);
			}
		});
		outOfBoundsGdCell.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				outOfBoundsGdCell_mouseClicked(e);
			}
		});

		extremePanel.setBorder(BorderFactory.createEtchedBorder());
		
		extremePanel.setLayout(gridBagLayout2);
		
		this.addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosed(WindowEvent e) {
				this_windowClosed(e);
			}
		});

		// Internal padding of 10 by 20 pixels makes the panel larger than its preferred size.
		this.getContentPane().add(extremePanel, new GridBagConstraints(
				0, 0,
				1, 1, // size
				0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				10, 20));
		extremePanel.add(outOfBoundsCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		extremePanel.add(outOfBoundsGdCell, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		extremePanel.add(nullCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		extremePanel.add(nullGdCell, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
	}

	/**
	 * There is no OK button, so a check box change reaches the scale at once.
	 */
	void nullCheckBox_actionPerformed(ActionEvent e) {
		if (scale != null) {
			scale.setShowMissingValue(nullCheckBox.isSelected());
		}
	}

	/**
	 * Opens dialog for graphic symbol associated with null values
	 * 
	 * @param e
	 *            event
	 */
	void nullGdCell_mouseClicked(MouseEvent e) {
		// Only clicks counted as double or more open the editor; single clicks are ignored.
		if (e.getClickCount() > 1) {
			// The parent shows a wait cursor while the editor runs; setting null afterwards
			// restores the inherited cursor.
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			GraphicDescriberDialogManager gddm = GraphicDescriberDialogManager
					.getIstance();
			gddm.showDialog(this, nullGdCell.getGraphicDescriber(),
					getResourceBundle().getString("j3.util.ui.scale.nullscale"));
			// When the editor call returns, the cell reloads from its describer, point symbols are
			// centred again and the describer is stored in the scale as the missing value symbol.
			nullGdCell.updateGraphicDescriber();
			if (nullGdCell.getGraphicDescriber() instanceof GraphicDescriberPoint) {
				centerIcon(nullGdCell);
			}
			if (scale != null) {
				scale.setMissingValueGraphicDescriber(nullGdCell
						.getGraphicDescriber());
			}
			parent.setCursor(null);
			repaint();

		}
	}

	void outOfBoundsCheckBox_actionPerformed(ActionEvent e) {
		if (scale != null) {
			scale.setShowOutOfRangeValue(outOfBoundsCheckBox.isSelected());
		}
	}

	/**
	 * Opens dialog for graphic symbol associated with out of scale range
	 * values
	 * 
	 * @param e
	 *            event
	 */
	void outOfBoundsGdCell_mouseClicked(MouseEvent e) {
		// Same steps as the missing value cell, using the out-of-range label and describer.
		if (e.getClickCount() > 1) {
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			GraphicDescriberDialogManager gddm = GraphicDescriberDialogManager
					.getIstance();
			gddm.showDialog(this, outOfBoundsGdCell.getGraphicDescriber(),
					getResourceBundle().getString("j3.util.ui.scale.outscale"));
			outOfBoundsGdCell.updateGraphicDescriber();
			if (outOfBoundsGdCell.getGraphicDescriber() instanceof GraphicDescriberPoint) {
				centerIcon(outOfBoundsGdCell);
			}
			if (scale != null) {
				scale.setOutOfRangeGraphicDescriber(outOfBoundsGdCell
						.getGraphicDescriber());
			}
			parent.setCursor(null);
			repaint();
		}
	}

	/**
	 * Sets scale on which edit the special cases
	 * 
	 * @param scale
	 */
	private void setScale(InnerScale scale) {
		this.scale = scale;
		nullGdCell.setGraphicDescriber(scale
				.getPrivateMissingValueGraphicDescriber());
		outOfBoundsGdCell.setGraphicDescriber(scale
				.getOutOfRangeGraphicDescriber());

		// Point symbols are centred before display, and centerIcon also repacks the dialog.
		if (nullGdCell.getGraphicDescriber() instanceof GraphicDescriberPoint) {
			centerIcon(nullGdCell);
		}
		if (outOfBoundsGdCell.getGraphicDescriber() instanceof GraphicDescriberPoint) {
			centerIcon(outOfBoundsGdCell);
		}
		nullCheckBox.setSelected(scale.isShowMissingValue());
		outOfBoundsCheckBox.setSelected(scale.isShowOutOfRangeValue());
	}

	/**
	 * Shows extreme Dialog
	 * 
	 * @param scale
	 *            scale on which new parameters are set by the dialog
	 */
	public void showDialog(final InnerScale scale) {
		// Loads the scale first; then the dialog is centred over the parent and kept on screen
		// with the same steps as ClassificationDialog.
		setScale(scale);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ds = parent.getSize();
		Point p = parent.getLocation();
		Dimension size = this.getSize();
		int x = p.x + ds.width / 2 - size.width / 2;
		int y = p.y + ds.height / 2 - size.height / 2;
		if (y + size.height > d.height) {
			y = d.height - size.height;
		}
		if (x + size.width > d.width) {
			x = d.width - size.width;
		}
		if (y < 0) {
			y = 0;
		}
		if (x < 0) {
			x = 0;
		}
		this.setLocation(x, y);
		this.setVisible(true);
	}

	void this_windowClosed(WindowEvent e) {
		this.hide();
	}

	/**
	 * Centers the point symbol within its own bounds and repacks the dialog.
	 */
	private void centerIcon(GraphicDescriberCellComponent gdcc) {
		GraphicDescriberPoint gdp = (GraphicDescriberPoint) gdcc
				.getGraphicDescriber();

		java.awt.Rectangle bound = gdp.getVectorialIcon().getBounds();
		java.awt.Dimension dim = bound.getSize();
		gdcc.invalidate();
		gdp.getVectorialIcon().setCenter(dim.width / 2, dim.height / 2);
		this.pack();
	}

}
