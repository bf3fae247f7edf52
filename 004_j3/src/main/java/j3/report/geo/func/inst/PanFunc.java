/*
 * Action that switches the geo view to panning. Nothing happens if a PanResidentFunc is already
 * the last resident function. Otherwise the current one is removed and a new PanResidentFunc
 * installed under a wait cursor, which is then reset to null.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.PanResidentFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PanFunc extends AbstractInstantFunc {

	private GeoReportViewManagerModel model = null;
	
	public PanFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
		model = mdl;
		putValue(Action.NAME,					"j3.report.geo.func.inst.pan");
		putValue(Action.SMALL_ICON,				null);
	}

	public void actionPerformed(ActionEvent e) {
		if (model.getLastResidentFunc() instanceof PanResidentFunc) return;
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.removeLastResidentFunc();
		model.installResidentFunc(new PanResidentFunc(model));
		model.getViewModel().getView().setCursor(null);
	}

}
