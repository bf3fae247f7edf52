/*
 * Swing action that switches the geo view into editing. If an EditingResidentFunc is already the
 * last installed resident function it does nothing. Otherwise it shows a wait cursor, removes the
 * current resident function, installs a new EditingResidentFunc and resets the view cursor to
 * null.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.EditingResidentFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class EditingFunc extends AbstractInstantFunc {

	private GeoReportViewManagerModel model = null;
	
	public EditingFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
		model = mdl;
		putValue(Action.NAME,					"j3.report.geo.func.inst.editing");
		putValue(Action.SMALL_ICON,				null);
	}

	public void actionPerformed(ActionEvent event) {
		if (model.getLastResidentFunc() instanceof EditingResidentFunc) return;
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.removeLastResidentFunc();
		model.installResidentFunc(new EditingResidentFunc(model));
		model.getViewModel().getView().setCursor(null);
	}

}
