package j3.util.ui.scale;

import j3.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Links the scale dialog to a ScaleEventsListener. showDialog loads a provider into the panel, and
 * apply and ok pass it on to the listener.
 */
public class ScaleManager implements ScaleManagerListener {
	/**
	 * Scale Event Listener
	 */
	ScaleEventsListener ascoltatore;

	Component parent = null;

	/**
	 * Scale data provider corrente del layer
	 */
	ScaleDataProvider scaleDataProvider;

	/**
	 * Dialog di base del gestore di scala 
	 */
	ScaleDialog scaleDialog;

	/**
	 * Pannello del dialog di base del gestore di scala
	 */
	static ScalePanel scalePanel = new ScalePanel();

	
	/**
	 * altera la scala corrente di un layer attraverso l'applicazione di un nuovo scale data provider
	 */
	public void apply() {

		// showDialog must first have been called with a non-null provider, or scaleDataProvider is
		// null here.
		String methodid = this.getClass().getName() + ":" + "apply" + ": ";
		Logger.getLogger("j3.util.scale").log(
		Priority.WARN,
		methodid + "scaleDataProvider.getListDataSelected() = "
		+ scaleDataProvider.getListDataSelected());
		
		// With no listener set, apply only logs.
		if (ascoltatore != null)
			ascoltatore.updateScaleDataProvider(scaleDataProvider);
	}

	public void close() {

		// setParent must be called first, since only setParent creates scaleDialog.
		scaleDialog.setVisible(false);
	}

	/**
	 * modifica la scala settando come fattibile la scala recentemente creata
	 */
	public void ok() {

		String methodid = this.getClass().getName() + ":" + "ok" + ": ";
		Logger.getLogger("j3.util.scale").log(
		Priority.WARN,
		methodid + "scaleDataProvider.getListDataSelected() = "
		+ scaleDataProvider.getListDataSelected());
		
		if (ascoltatore != null)
			ascoltatore.updateScaleDataProvider(scaleDataProvider);
		// Unlike apply, ok also hides the dialog after notifying.
		scaleDialog.setVisible(false);
	}

	public void setParent(Dialog dialog) {

		parent = dialog;
		// Each call builds a new dialog that replaces the previous one. showDialog later replaces
		// this title with the localized one.
		scaleDialog = new ScaleDialog(dialog,
				"j3.util.ui.scale.dialogtitle", true);
	}

	public void setParent(Frame frame) {

		parent = frame;
		scaleDialog = new ScaleDialog(frame,
				"j3.util.ui.scale.dialogtitle", true);
	}

	/**
	 * imposta lo ScaleEventListener a questa classe
	 * @param eh
	 */
	public void setScaleEventsListener(ScaleEventsListener eh) {

		ascoltatore = eh;
	}

	/**
	 * Attiva il dialog di base del gestore di scala
	 * @param sdp - scale provider
	 * @param title - titolo della dialog
	 */
	public void showDialog(ScaleDataProvider sdp, String title) {

		String methodid = this.getClass().getName() + ":" + "showDialog"
		+ ": ";

		// A null provider shows an information message instead of the dialog and keeps the
		// previous provider.
		if (sdp == null) {
			UIUtils
					.showStandardInformationMessage(
							parent,
							scalePanel.i18n.getString("j3.app.name"),
							scalePanel.i18n
									.getString("j3.util.ui.scale.unavailablelayer1")
									+ "\n"
									+ scalePanel.i18n
											.getString("j3.util.ui.scale.unavailablelayer2")
									+ "\n"
									+ scalePanel.i18n
											.getString("j3.util.ui.scale.unavailablelayer3"));
			return;
		} else {
			// The panel gets the provider and this manager as listener before the dialog is shown.
			scaleDataProvider = sdp;
			scalePanel.setScaleDataProvider(sdp);
			scalePanel.setScaleManagerListener(this);
			scaleDialog.setTitle(scalePanel.i18n
					.getString("j3.util.ui.scale.dialogtitle")
					+ " : " + title);
			scaleDialog.showDialog(scalePanel);
		}

	}
}
