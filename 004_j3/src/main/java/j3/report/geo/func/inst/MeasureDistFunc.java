/*
 * Action that starts distance measuring on the geo view. It returns at once when a
 * MeasureDistResidentFunc is already the last resident function. Otherwise it swaps the current
 * resident function for a new MeasureDistResidentFunc while a wait cursor is shown, then clears
 * the cursor.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.MeasureDistResidentFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class MeasureDistFunc extends AbstractInstantFunc {

	private GeoReportViewManagerModel model = null;
	
	public MeasureDistFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
		model = mdl;
		putValue(Action.NAME,					"j3.report.geo.func.inst.measuredist");
		putValue(Action.SMALL_ICON,				null);
	}

	public void actionPerformed(ActionEvent e) {
		if (model.getLastResidentFunc() instanceof MeasureDistResidentFunc) return;
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.removeLastResidentFunc();
		model.installResidentFunc(new MeasureDistResidentFunc(model));
		model.getViewModel().getView().setCursor(null);
	}

}
