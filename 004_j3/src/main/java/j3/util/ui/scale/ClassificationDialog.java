/*
 * Dialog that lets the user choose the scale type and the number of ranges of a
 * RepresentationScale. showDialog calls setup, which stores the scale, fills both combo boxes from
 * the scale's static lists, builds the layout with jbInit and packs. It then centres the dialog
 * over its parent, kept on the screen. On OK the chosen indices are written back to the scale, the
 * ranges are rendered again and the inner scale's ranges are handed to the ScalePanel given at
 * construction; Exit and closing the window only hide the dialog.
 */
package j3.util.ui.scale;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Dialog to set number of scale range and scale type
 */
public class ClassificationDialog extends BaseDialog {

	/**
	 * Scale being edited; null until setup runs, and while it is null OK changes nothing.
	 */
	RepresentationScale viewScale;
	JButton exitButton = new JButton();
	/**
	 * Static, so one bundle is shared by every instance of this dialog; it is built on the first
	 * request around the superclass bundle.
	 */
	private static SimpleResourceBundle resourceBundle = null;
	ScalePanel scalePanel;

	/**
	 * Builds no components; the layout is created later by setup.
	 */
	public ClassificationDialog(Dialog parent, String title, boolean modal, ScalePanel scalePanel) {
		super(parent, modal);
		super.setTitle(title);
		this.parent = parent;
		this.scalePanel = scalePanel;
	}

	Window parent;

	void exitButton_actionPerformed(ActionEvent e) {
		hide();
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

	JPanel ClassificationPanel = new JPanel();
	Border border1;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton okButton = new JButton();
	JLabel typeLabel = new JLabel();
	JLabel rowLabel = new JLabel();
	JComboBox numberComboBox = new JComboBox();
	JComboBox typeComboBox = new JComboBox();

	/**
	 * Grid layout: labels sit in column 0, the combo boxes span columns 1 and 2 of rows 0 and 1,
	 * and OK and Exit sit in columns 1 and 2 of row 3. Row 2 stays empty, so the buttons follow
	 * the combo boxes directly.
	 */
	void jbInit() throws Exception {
		// A 5 pixel line in the panel background colour acts as an invisible margin around the
		// controls.
		border1 = BorderFactory.createLineBorder(UIManager
				.getColor("Panel.background"), 5);
		ClassificationPanel.setLayout(gridBagLayout1);
		okButton.setText(getResourceBundle().getString("j3.util.ui.scale.ok"));
		okButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		exitButton.setText(getResourceBundle()
				.getString("j3.util.ui.scale.exit"));
		exitButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				exitButton_actionPerformed(e);
			}
		});
		rowLabel.setText(getResourceBundle().getString(
				"j3.util.ui.scale.rangenumber"));
		typeLabel.setText(getResourceBundle().getString(
				"j3.util.ui.scale.type"));

		this.addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosed(WindowEvent e) {
				this_windowClosed(e);
			}
		});
		ClassificationPanel.setBorder(border1);
		this.setResizable(false);
		this.getContentPane().add(ClassificationPanel, BorderLayout.CENTER);
		ClassificationPanel.add(typeComboBox, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		ClassificationPanel.add(numberComboBox, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		ClassificationPanel.add(okButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 50, 0, 0), 0, 0));
		ClassificationPanel.add(exitButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		ClassificationPanel.add(rowLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 0, 10), 0, 0));
		ClassificationPanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
	}

	/**
	 * Combo box positions are passed straight through as the scale type and range number codes,
	 * matching how setDialog selects them, so the order of typeList and numberList must match
	 * those codes.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		String methodid = getClass().getName() + ":okButton_actionPerforme: ";
		if (viewScale != null) {
			int index = typeComboBox.getSelectedIndex();
			viewScale.setScaleType(index);
			index = numberComboBox.getSelectedIndex();
			viewScale.setNumberRange(index);
			/*
			 * refresh scale: new parameters in viewScale have been set.
			 */
			viewScale.renderingRanges();
			// Only when the scale holds an inner scale are its ranges pushed to the panel;
			// otherwise the panel keeps its old ranges.
			InnerScale privateScale = viewScale.getScale();
			if (privateScale != null) {
				scalePanel.refreshRangesWorkaround(privateScale.getRanges());
			}
		}
		// Hidden whether or not a scale was set.
		hide();
	}
	
	/**
	 * Needs viewScale set first, because it reads the current type and range number from it. New
	 * models are built from the static lists on every call.
	 */
	public void setDialog() {
		String methodid = getClass().getName() + ":setDialog: ";
		typeComboBox.setModel(new DefaultComboBoxModel<>(
				RepresentationScale.typeList));
		typeComboBox.setSelectedIndex(viewScale.getScaleType());
		// The current scale type is logged at WARN level on every call.
		Logger log = Logger.getLogger("j3.util.scale");
		log.log(Priority.WARN, methodid + "type of scale = " + viewScale.getScaleType());
		numberComboBox.setModel(new DefaultComboBoxModel<>(
				RepresentationScale.numberList));
		numberComboBox.setSelectedIndex(viewScale.getNumberRange());
	}
	/**
	 * Order matters: the combo boxes are filled, then the layout is built and packed, so that
	 * getSize in showDialog gives the real size used for centring. Exceptions from jbInit are
	 * printed and not passed on.
	 */
	public void setup(RepresentationScale viewScale) {
		this.viewScale = viewScale;
		setDialog();
		try {
			jbInit();
			pack();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Shows the dialog
	 * 
	 * @param viewScale
	 *            scale parameters as retrieved from the scale dialogue
	 */
	public void showDialog(final RepresentationScale viewScale) {
		setup(viewScale);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ds = parent.getSize();
		Point p = parent.getLocation();
		Dimension size = getSize();
		// Centres over the parent: for a parent at (100, 100) sized 400x300 and a 200x100 dialog,
		// x = 100 + 200 - 100 = 200 and y = 100 + 150 - 50 = 200.
		int x = p.x + ds.width / 2 - size.width / 2;
		int y = p.y + ds.height / 2 - size.height / 2;
		// Pulls the dialog back if it would pass the bottom or right screen edge. The checks
		// against zero run last, so a dialog larger than the screen keeps its top left corner
		// visible.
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
		setLocation(x, y);
		setVisible(true);
	}

	/**
	 * Closing the window hides the dialog, the same as Exit.
	 */
	void this_windowClosed(WindowEvent e) {
		hide();
	}

}
