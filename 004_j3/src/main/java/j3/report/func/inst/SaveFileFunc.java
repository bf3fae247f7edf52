/*
 * Action that saves the current report through the inherited saveReportFile, passing the model's
 * report file configuration while the view shows a wait cursor; a save failure becomes an error
 * dialog titled with the application name.
 */
package j3.report.func.inst;

import j3.report.ReportFileNotSaveException;
import j3.report.ReportViewManagerModel;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class SaveFileFunc extends IOFileSystemFunc {

	private ReportViewManagerModel model = null;

	/**
	 * Constructor
	 * 
	 * @param model a ReportViewManagerModel
	 */
	public SaveFileFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;

		putValue(Action.NAME, "j3.report.func.inst.savefile"); //$NON-NLS-1$
		// Icons are resolved relative to OpenFileFunc's class, which sits in the same package, so
		// the same resources folder is searched.
		putValue(Action.SMALL_ICON, new ImageIcon(OpenFileFunc.class.getResource("resources/Save16.gif"))); //$NON-NLS-1$
		putValue("AIF_BIG_ICON", new ImageIcon(OpenFileFunc.class.getResource("resources/Save24.gif"))); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION, "j3.report.func.inst.ttsavefile"); //$NON-NLS-1$
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			super.saveReportFile(model.getReportFileConfiguration());
		} catch (ReportFileNotSaveException ex) {
			UIUtils.showStandardErrorMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), //$NON-NLS-1$
					i18n.getString("j3.report.errorsavefile")); //$NON-NLS-1$
			return;
		} finally {
			// Also runs after the error dialog and the early return, so the cursor never stays in
			// wait mode after a failed save.
			model.getViewModel().getView().setCursor(null);
		}

	}

}
