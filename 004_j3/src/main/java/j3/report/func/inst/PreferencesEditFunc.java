/*
 * Action that gathers the host application's preference panels, appends a general panel last, and
 * shows them all in one dialog owned by the report view, under a wait cursor.
 */
package j3.report.func.inst;

import j3.report.ReportViewManagerModel;
import j3.util.ui.prefs.GeneralPreferencesPanel;
import j3.util.ui.prefs.PreferencesDialog;
import j3.util.ui.prefs.PreferencesPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

public class PreferencesEditFunc extends AbstractInstantFunc {

	private ReportViewManagerModel model = null;

	public PreferencesEditFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;
		putValue(Action.NAME, "j3.report.func.inst.preferenceseditfunc"); //$NON-NLS-1$
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Collects the preference panels and shows them in a modal dialog
		ArrayList list = new ArrayList();
		list.addAll(model.getJ3GeoSystemManager().getHostApplication().getPreferencesPanels());
		list.add(new GeneralPreferencesPanel());
		// The raw list is copied into a typed array because the dialog takes PreferencesPanel[];
		// an element of any other type would raise ArrayStoreException here.
		PreferencesPanel[] prefs = new PreferencesPanel[list.size()];
		list.toArray(prefs);

		PreferencesDialog dialogPrefs = new PreferencesDialog(model.getViewModel().getView(), true, prefs);
		dialogPrefs.pack();
		// The fixed 450 by 300 size overrides whatever size pack computed from the content.
		dialogPrefs.setSize(450, 300);
		dialogPrefs.setVisible(true);
		// Reached once setVisible returns, which for a modal dialog is after it closes.
		model.getViewModel().getView().setCursor(null);
	}

}
