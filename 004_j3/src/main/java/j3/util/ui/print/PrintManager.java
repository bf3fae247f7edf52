package j3.util.ui.print;

import com.jgoodies.plaf.HeaderStyle;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * This is the Manager Class for print view.
 * 
 */
public class PrintManager implements PrintManagerListener {

	/**
	 * The <b>panel</b> attribute identifies the PrintPanel managed by this
	 * class
	 */
	PrintPanel panel = new PrintPanel();

	/**
	 * A reference to PrintEventsListener.
	 */
	PrintEventsListener ascoltatore;

	/**
	 * The <b>dialog</b> attribute identifies the PrintDialog used by this class
	 */
	PrintDialog dialog;

	/**
	 * The <b>menuBar</b> attribute identifies the PrintMenuBar used by this
	 * class
	 */
	PrintMenuBar menuBar;

	/**
	 * PrintManager's Constructor.
	 */
	public PrintManager() {
		// The menu bar needs the panel so its print, export, page format and exit actions reach
		// it.
		menuBar = new PrintMenuBar();
		menuBar.setPrintPanel(panel);
		menuBar.putClientProperty("jgoodies.headerStyle",
				HeaderStyle.SINGLE);
	}

	public void applayLayout() {
		panel.applayLayout();
	}

	/**
	 * See interface for more details.
	 */
	public void apply() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(":apply: ");
	}

	/**
	 * See interface for more details.
	 */
	public void close() {
		this.dialog.setVisible(false);
	}

	/**
	 * Sets the grafVectorList attribute.
	 * 
	 * @param grafVectors
	 *            the grafVector's array.
	 */
	public void setGrafVectorList(GrafVector[] grafVectors) {
		// Both get the same array: the menu bar toggles visibility by id and the panel draws it.
		this.menuBar.setGrafVectorList(grafVectors);
		panel.setGrafVectorList(grafVectors);
	}

	/**
	 * Sets the parent Dialog attribute.
	 * 
	 * @param parentDialog
	 *            the parent's PrintDialog.
	 */
	public void setParent(Dialog parentDialog) {
		// Must be called before showDialog or close, which both use dialog. The title comes from
		// the menu bar's bundle.
		this.dialog = new PrintDialog(parentDialog,
				this.menuBar.i18n.getString("j3.util.ui.print.dialogtitle"),
				true);
		this.dialog.setJMenuBar(this.menuBar);
	}

	/**
	 * Sets the parent Frame attribute.
	 * 
	 * @param parentFrame
	 *            the parent's PrintDialog.
	 */
	public void setParent(Frame parentFrame) {
		this.dialog = new PrintDialog(parentFrame,
				this.menuBar.i18n.getString("j3.util.ui.print.dialogtitle"),
				true);
		this.dialog.setJMenuBar(this.menuBar);
	}

	/**
	 * Sets the printEventsListener attribute.
	 * 
	 * @param ascoltatore
	 *            the PrintEventsListener instance.
	 */
	public void setPrintEventsListener(PrintEventsListener ascoltatore) {
		this.ascoltatore = ascoltatore;
	}

	/**
	 * It's the main method that starts the print dialog view.
	 */
	public void showDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(":showDialog: ");
		// Registers this manager so the panel's exit reaches close. The dialog is modal, so
		// setVisible(true) returns only after close hides it.
		panel.setPrintManagerListener(this);
		this.dialog.getContentPane().add(this.panel);
		// Same 500x400 as the panel's preferred size.
		this.dialog.setSize(500, 400);
		this.dialog.setVisible(true);
	}

}
