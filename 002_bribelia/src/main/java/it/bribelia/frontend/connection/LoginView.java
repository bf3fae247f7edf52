/*
 * Builds a modal login dialog with user name and password fields, a save-password check box, an
 * image, and OK and Cancel buttons. It can also switch to a password-change layout. The
 * constructor creates the components, jbInit arranges them and pack sizes the dialog. setUser
 * fills in the credentials, repacks and shows the dialog. updatePanel adds the new- and
 * confirm-password rows held in transientP, so calling it before setUser lets that repack size the
 * taller layout.
 */
package it.bribelia.frontend.connection;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.util.ui.BaseDialog;
import it.bribelia.util.ui.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class LoginView extends BaseDialog {
	Border emptyBorder;
	Border lineBorder;
	Border compoundBorder;
	BorderLayout mainLayout;
	BorderLayout extraBorderLayout;
	JPanel buttonP;// with ok and cancel button
	/**
	 * Class object shared by every instance, looked up on first construction and used only to find
	 * the image resource.
	 */
	static Class loginViewClass;
	JLabel confPwdL;
	JPasswordField confPwdPF;
	JPanel fixedP;
	FlowLayout flowLayout;
	GridBagLayout extraLayout1;
	GridBagLayout fixedLayout;
	GridBagLayout buttonLayout;
	GridBagLayout imageLayout;
	GridBagLayout transientLayout;
	GridBagLayout extraLayout2;
	private static SimpleResourceBundle i18n = null;
	ImagePanel imagePanel;
	JCheckBox savePasswordCB;
	JPanel mainP;
	/**Usato per indicare se ci si trova in modalità modifica password <br>
	 * Default: false
	 */
	boolean modifyingMode = false;
	JLabel newPwdL;
	JPasswordField newPwdPF;
	JButton okB;
	JLabel passwordL;
	JPasswordField passwordPF;
	JButton quitB;
	/**
	 * Holds the new-password and confirm-password rows; jbInit lays them out, but the panel joins
	 * mainP only when updatePanel adds it to the center.
	 */
	JPanel transientP;
	JLabel userL;
	JTextField userTF;
	private ConnectionViewManager viewManager;
	public LoginView(Frame parent, ConnectionViewManager myViewManager) {
		super(parent, true);
		mainP = new JPanel();
		transientP = new JPanel();
		fixedP = new JPanel();
		mainLayout = new BorderLayout();
		buttonP = new JPanel();
		userL = new JLabel();
		userTF = new JTextField();
		passwordL = new JLabel();
		passwordPF = new JPasswordField();
		confPwdL = new JLabel();
		newPwdPF = new JPasswordField();
		confPwdPF = new JPasswordField();
		newPwdL = new JLabel();
		quitB = new JButton();
		okB = new JButton();
		flowLayout = new FlowLayout();
		extraBorderLayout = new BorderLayout();
		extraLayout1 = new GridBagLayout();
		// Class.getResource resolves the relative name against this class's package, so the image
		// comes from it/bribelia/frontend/connection/resources/auth_image.png on the class path.
		imagePanel = new ImagePanel(Toolkit.getDefaultToolkit().createImage((loginViewClass == null ? loginViewClass = loadClass("it.bribelia.frontend.connection.LoginView"): loginViewClass).getResource("resources/auth_image.png")));
		fixedLayout = new GridBagLayout();
		buttonLayout = new GridBagLayout();
		imageLayout = new GridBagLayout();
		transientLayout = new GridBagLayout();
		extraLayout2 = new GridBagLayout();
		savePasswordCB = new JCheckBox();
		viewManager = myViewManager;
		// A failure while laying out is printed and swallowed, so the constructor still returns a
		// dialog, possibly only partly built.
		try {

			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Rethrows a missing class as the unchecked NoClassDefFoundError, so the expression in the
	 * constructor needs no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * The bundle is built on the first call and kept in a static field, so all LoginView instances
	 * share one bundle chained to the one BaseDialog returns.
	 */
	public ResourceBundle getResourceBundleImpl() {
		if(i18n!=null)
			return i18n;
		i18n = new SimpleResourceBundle("it.bribelia.frontend.connection.resources.connection", super.getResourceBundleImpl());
		return i18n;
	}
	private void jbInit() {
		emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		lineBorder = BorderFactory.createLineBorder(Color.black, 2);
		compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The window's close control neither hides nor disposes the dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("title.LoginView");
		// Pressing Enter fires okB as the root pane's default button.
		this.getRootPane().setDefaultButton(okB);
		mainP.setLayout(mainLayout);
		userL.setHorizontalAlignment(SwingConstants.LEFT);
		userL.setText("label.UserName");
		passwordL.setEnabled(true);
		passwordL.setForeground(Color.black);
		passwordL.setHorizontalAlignment(SwingConstants.LEFT);
		passwordL.setText("label.Password");
		quitB.setActionCommand("button.Cancel");
		quitB.setText("button.Cancel");
		okB.setDoubleBuffered(false);
		okB.setFocusPainted(true);
		okB.setText("button.Ok");
		okB.setPreferredSize(BUTTON_PREFERRED_SIZE);
		quitB.setPreferredSize(BUTTON_PREFERRED_SIZE);
		userTF.setText("");
		userTF.setColumns(9);
		passwordPF.setMinimumSize(new Dimension(4, 24));
		passwordPF.setPreferredSize(new Dimension(110, 23));
		passwordPF.setCaretPosition(0);
		passwordPF.setText("");
		passwordPF.setColumns(9);
		mainP.setBorder(emptyBorder);
		mainP.setMinimumSize(new Dimension(350, 110));
		mainP.setPreferredSize(new Dimension(350, 130));
		buttonP.setLayout(buttonLayout);
		flowLayout.setHgap(10);
		flowLayout.setVgap(0);
		fixedP.setMaximumSize(new Dimension(2147, 2147));
		fixedP.setPreferredSize(new Dimension(327, 84));
		fixedP.setLayout(fixedLayout);
		buttonP.setForeground(Color.black);
		buttonP.setMaximumSize(new Dimension(32767, 32767));
		mainLayout.setHgap(0);
		imagePanel.setBorder(null);
		newPwdPF.setMinimumSize(new Dimension(4, 24));
		newPwdPF.setPreferredSize(new Dimension(99, 24));
		confPwdPF.setMinimumSize(new Dimension(4, 24));
		confPwdPF.setPreferredSize(new Dimension(99, 24));
		transientP.setBorder(compoundBorder);
		imagePanel.setMinimumSize(new Dimension(45, 48));
		imagePanel.setOpaque(true);
		imagePanel.setPreferredSize(new Dimension(45, 48));
		imagePanel.setLayout(imageLayout);
		savePasswordCB.setText("option.SavePassword");
		// In fixedP the image takes column 0 across rows 1 and 2, labels take column 1, and fields
		// take column 2 with weightx 1 so they absorb extra width; the check box sits in row 3
		// under the password field.
		fixedP.add(imagePanel, new GridBagConstraints(0, 1, 1, 2, 0, 0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 15), 0, 0));
		fixedP.add(userL, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		fixedP.add(userTF, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
		fixedP.add(passwordL, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		fixedP.add(passwordPF, new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, -1));
		fixedP.add(savePasswordCB, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		mainP.add(fixedP, BorderLayout.NORTH);
		// okB has weightx 1 and is anchored east while quitB has weight 0, so the spare row width
		// goes to OK's cell and both buttons stay at the right edge.
		buttonP.add(okB, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		buttonP.add(quitB, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		mainP.add(buttonP, BorderLayout.SOUTH);
		
		confPwdL.setHorizontalAlignment(SwingConstants.LEFT);
		confPwdL.setText("label.ConfirmPassword");
		newPwdL.setHorizontalAlignment(SwingConstants.LEFT);
		newPwdL.setText("label.NewPassword");
		transientP.setLayout(transientLayout);
		newPwdPF.setText("");
		newPwdPF.setColumns(9);
		confPwdPF.setText("");
		confPwdPF.setColumns(9);
		// ipadx adds to the preferred width, so newPwdPF asks for 99 + 110 = 209 pixels and
		// confPwdPF for 99 + 99 = 198.
		transientP.add(newPwdL, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 4, 18), 0, 0));
		transientP.add(newPwdPF, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 110, 0));
		transientP.add(confPwdL, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		transientP.add(confPwdPF, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 99, 0));
		
		
		this.getContentPane().add(mainP, null);
	}
	/**
	 * Repacks before showing so that a layout change made by updatePanel takes effect; because the
	 * dialog is modal, setVisible(true) returns only once it is hidden.
	 */
	public void setUser(String user, String password) {
		userTF.setText(user);
		passwordPF.setText(password);
		pack();
		setVisible(true);
	}
	/**
	 * The user name stays visible but locked and the save-password box is hidden. The preferred
	 * height of 200, up from the 130 set in jbInit, applies only at the next pack, such as the one
	 * in setUser.
	 */
	public void updatePanel() {
		modifyingMode = true;
		transientP.setEnabled(true);
		mainP.setPreferredSize(new Dimension(getWidth(), 200));
		userL.setEnabled(false);
		userTF.setEnabled(false);
		savePasswordCB.setVisible(false);
		mainP.add(transientP, BorderLayout.CENTER);
		// transientP joins after the constructor's pack() translated the texts, so its labels are translated here
		com.fennovik.swing.UIUtils.applyResourceBundle(new java.awt.Component[] {transientP}, getResourceBundle());
	}	
}
