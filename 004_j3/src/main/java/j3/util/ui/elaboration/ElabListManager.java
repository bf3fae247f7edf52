/*
 * Drives a two-step modal flow. First a list dialog lets the user pick one ElabElement, then an
 * ElabManager dialog runs an Elaboration on it. The manager listens to its own list panel, so OK
 * in the list swaps one dialog for the other. Call setParameterList before showDialog, and read
 * getResult and getNameElaboration after showDialog returns.
 */
package j3.util.ui.elaboration;

import java.awt.Dialog;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ElabListManager implements ElabListManagerListener {
	ElabListPanel panel = new ElabListPanel();
	ElabManager elabManager;
	Dialog parentDialog;
	ElabDialog dialog, selectdialog;
	ElabPanel selectpanel = new ElabPanel();
	
	public ElabListManager(Dialog parentDialog) {
		this.parentDialog = parentDialog;
		dialog = new ElabDialog(parentDialog, "j3.util.ui.elaboration.paramdialogtitle", true);
		elabManager = new ElabManager(dialog);		
	}
	
	public void apply(ElabElement ee) {
		Logger.getLogger("j3.util.elaboration").log(Priority.WARN, ee);
		
		// The list dialog is hidden before the elaboration dialog opens. Because both are modal,
		// showDialog returns only after the elaboration dialog closes.
		dialog.setVisible(false);
		
		elabManager.setElabElement(ee);
		elabManager.showDialog();
	}
	
	public void close() {
		dialog.setVisible(false);
	}
	
	public String getNameElaboration() {
		return elabManager.getNameElaboration();
	}
	
	/**
	 * Null until an elaboration has run on this manager.
	 */
	public ElabElement getResult() {
		return elabManager.getResult();
	}
	
	public void setParameterList(ElabElement[] par) {
		panel.setParameterList(par);
	}
	
	public void showDialog() {
		panel.setManagerListener(this);
		dialog.setPanel(panel);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setVisible(true);
	}
}
