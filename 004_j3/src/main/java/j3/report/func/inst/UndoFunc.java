/*
 * Action that undoes the last report edit through the model's undo manager, and in its constructor
 * hands itself to that manager through setUndoInstantFunc, so the manager holds a reference to
 * this action.
 */
package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.undo.CannotUndoException;

public class UndoFunc extends AbstractInstantFunc {

	private ReportViewManagerModel model = null;

	/**
	 * Constructor
	 * 
	 * @param model a ReportViewManagerModel
	 */
	public UndoFunc(ReportViewManagerModel model) {
		super(model);
		this.model = model;

		putValue(Action.NAME, "j3.report.func.inst.undo"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, new ImageIcon(OpenFileFunc.class.getResource("resources/Undo16.gif"))); //$NON-NLS-1$
		putValue("AIF_BIG_ICON", new ImageIcon(OpenFileFunc.class.getResource("resources/Undo24.gif"))); //$NON-NLS-1$
		putValue(Action.SHORT_DESCRIPTION, "j3.report.func.inst.ttundo"); //$NON-NLS-1$

		model.getReportUndoManager().setUndoInstantFunc(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			model.getReportUndoManager().undo();
		} catch (CannotUndoException exc) {
			// When there is nothing to undo, the exception is swallowed and the action disables
			// itself.
			setEnabled(false);
		}
	}

}
