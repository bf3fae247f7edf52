/*
 * Swing action that opens a report file through the inherited openReportFile helper, passing it
 * the model's report file configuration while a wait cursor is shown on the view. Open and save
 * failures from that call each become an error dialog with the application name as title, and the
 * finally block restores the cursor on every path.
 */
package j3.report.func.inst;

import j3.report.ReportFileNotOpenException;
import j3.report.ReportFileNotSaveException;
import j3.report.ReportViewManagerModel;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class OpenFileFunc extends IOFileSystemFunc {

	private ReportViewManagerModel model = null;

	/**
	 * Constructor
	 * 
	 * @param model a ReportViewManagerModel
	 */
	public OpenFileFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;

		// Name and tooltip are stored as resource keys, and both icons are loaded from the
		// resources folder beside this class.
		putValue(Action.NAME, "j3.report.func.inst.openfile"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, new ImageIcon(OpenFileFunc.class.getResource("resources/Open16.gif"))); //$NON-NLS-1$
		putValue("AIF_BIG_ICON", new ImageIcon(OpenFileFunc.class.getResource("resources/Open24.gif"))); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION, "j3.report.func.inst.ttopenfile"); //$NON-NLS-1$
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			super.openReportFile(model.getReportFileConfiguration());
		} catch (ReportFileNotOpenException exc) {
			UIUtils.showStandardErrorMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), //$NON-NLS-1$
			        i18n.getString("j3.report.erroropenfile")); //$NON-NLS-1$
			return;
		} catch (ReportFileNotSaveException exc) {
			UIUtils.showStandardErrorMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), //$NON-NLS-1$
			        i18n.getString("j3.report.errorsavefile")); //$NON-NLS-1$
			return;
		} finally {
			// Runs after the catch blocks' early returns as well, so the wait cursor is cleared
			// whether the open succeeds, fails with a caught exception or throws anything else.
			model.getViewModel().getView().setCursor(null);
		}
	}

}
