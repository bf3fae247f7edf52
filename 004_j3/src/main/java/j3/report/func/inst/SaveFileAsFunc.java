/*
 * Action that saves through the inherited saveAsReportFile using the model's report file
 * configuration, under a wait cursor. It sets only a name key, with no icons or tooltip. A save
 * failure shows an error dialog, and the finally block clears the cursor on every path.
 */
package j3.report.func.inst;

import j3.report.ReportFileNotSaveException;
import j3.report.ReportViewManagerModel;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SaveFileAsFunc extends IOFileSystemFunc {

	private ReportViewManagerModel model = null;

	public SaveFileAsFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;
		putValue(Action.NAME, "j3.report.func.inst.savefileas"); //$NON-NLS-1$
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			super.saveAsReportFile(model.getReportFileConfiguration());
		} catch (ReportFileNotSaveException ex) {
			UIUtils.showStandardErrorMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), //$NON-NLS-1$
					i18n.getString("j3.report.errorsavefile")); //$NON-NLS-1$
			return;
		} finally {
			model.getViewModel().getView().setCursor(null);
		}
	}

}
