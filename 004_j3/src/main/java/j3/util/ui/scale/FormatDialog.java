/*
 * Dialog that sets the number format used for the class labels of a RepresentationScale: a pattern
 * chosen from a fixed list and a flag for showing the exponent. showDialog calls setup, which
 * stores the scale, selects its current pattern index and exponent flag, builds the layout only
 * once and packs. It then centres the dialog over its parent, kept on screen. On OK both values go
 * back to the scale, the pattern and the label ranges are refreshed, and the inner scale's ranges
 * are handed to the ScalePanel.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Dialog to set number format of class label in scale
 */
public class FormatDialog extends BaseDialog {

	/**
	 * Scale being edited; null until setup, and OK changes nothing while it is null.
	 */
	RepresentationScale viewScale;
	JButton exitButton = new JButton();

	/**
	 * Static cache shared by every instance, built lazily around the superclass bundle.
	 */
	private static SimpleResourceBundle resourceBundle = null;

	public FormatDialog(Dialog parent, String title, boolean modal, ScalePanel scalePanel) {
		super(parent, modal);
		super.setTitle(title);
		this.parent = parent;
		this.scalePanel = scalePanel;
	}

	Window parent;
	ScalePanel scalePanel;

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

	JPanel panel1 = new JPanel();
	Border border1;
	JCheckBox exponentCheckBox = new JCheckBox();
	JComboBox patternComboBox = new JComboBox();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton okButton = new JButton();
	JLabel patternLabel = new JLabel();

	/**
	 * Grid layout: row 1 holds the label and the pattern box spanning columns 1 and 2, row 2 the
	 * exponent check box across all three columns, and row 3 the OK and Exit buttons. Row 0 is
	 * left empty.
	 */
	void jbInit() throws Exception {
		border1 = BorderFactory.createLineBorder(UIManager
				.getColor("Panel.background"), 5);
		panel1.setLayout(gridBagLayout1);
		exponentCheckBox.setText(getResourceBundle().getString(
				"j3.util.ui.scale.showexp"));
		patternLabel.setText(getResourceBundle().getString(
				"j3.util.ui.scale.format"));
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
		this.addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosed(WindowEvent e) {
				this_windowClosed(e);
			}
		});
		panel1.setBorder(border1);
		this.setResizable(false);
		this.getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(patternComboBox, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel1.add(exponentCheckBox, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel1.add(okButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 50, 0, 0), 0, 0));
		panel1.add(exitButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		panel1.add(patternLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
	}
		
	/**
	 * The combo box position is stored as the pattern index, the same encoding setDialog reads
	 * back. The pattern is refreshed before the label ranges, and only then are the ranges passed
	 * to the panel.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		String methodid = getClass().getName() + ":okButton_actionPerformed: ";
		if (viewScale != null) {
			int index = patternComboBox.getSelectedIndex();
			viewScale.setPatternLabelIndex(index);
			boolean sel = exponentCheckBox.isSelected();
			viewScale.setExponentEnabled(sel);
			viewScale.refreshPattern();
			viewScale.refreshLabelRanges();
			InnerScale privateScale = viewScale.getScale();
			if (privateScale != null) {
				scalePanel.refreshRanges(privateScale.getRanges());
			}
		}
		hide();
	}

	/**
	 * Needs viewScale set, since it reads the current index and exponent flag from it.
	 */
	public void setDialog() {
		patternComboBox.setModel(new DefaultComboBoxModel<>(
				RepresentationScale.patternList));
		patternComboBox.setSelectedIndex(viewScale.getPatternLabelIndex());
		exponentCheckBox.setSelected(viewScale.getExponentEnabled());
	}

	public void setup(RepresentationScale viewScale) {
		this.viewScale = viewScale;
		setDialog();
		try {
			// jbInit sets border1 first, so a non-null border1 shows the layout is already built;
			// later calls to setup only refill the controls and pack again.
			if (border1 == null) {
				jbInit();
			}
			pack();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Shows this dialogue
	 * @param viewScale
	 * scale 
	 */
	public void showDialog(RepresentationScale viewScale) {
		// Centring and screen clamping work as in ClassificationDialog: the dialog's middle is
		// placed on the parent's middle, then kept inside the screen, with the top left corner
		// winning when it is too large.
		setup(viewScale);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ds = parent.getSize();
		Point p = parent.getLocation();
		Dimension size = getSize();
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
		setLocation(x, y);
		setVisible(true);
	}

	void this_windowClosed(WindowEvent e) {
		hide();
	}

}
