/*
 * Action that redoes the last undone report edit through the model's undo manager, and in its
 * constructor hands itself to that manager through setRedoInstantFunc, so the manager holds a
 * reference to this action.
 */
package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.undo.CannotRedoException;

public class RedoFunc extends AbstractInstantFunc {

	private ReportViewManagerModel model = null;

	/**
	 * Constructor
	 * 
	 * @param model a ReportViewManagerModel
	 */
	public RedoFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;

		putValue(Action.NAME, "j3.report.func.inst.redo"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, new ImageIcon(OpenFileFunc.class.getResource("resources/Redo16.gif"))); //$NON-NLS-1$
		putValue("AIF_BIG_ICON", new ImageIcon(OpenFileFunc.class.getResource("resources/Redo24.gif"))); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION, "j3.report.func.inst.ttredo"); //$NON-NLS-1$

		model.getReportUndoManager().setRedoInstantFunc(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			model.getReportUndoManager().redo();
		} catch (CannotRedoException exc) {
			// When there is nothing to redo, the exception is not passed on; the action disables
			// itself instead.
			setEnabled(false);
		}
	}

}
