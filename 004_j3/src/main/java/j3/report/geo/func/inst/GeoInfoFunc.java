/*
 * Action that puts the geo view into info mode, unless a GeoInfoResidentFunc is already the last
 * resident function. Under a wait cursor it removes the current resident function and installs a
 * fresh GeoInfoResidentFunc, then sets the view cursor back to null.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.report.geo.func.resdnt.GeoInfoResidentFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class GeoInfoFunc extends AbstractInstantFunc {

	private GeoReportViewManagerModel model = null;
	
	public GeoInfoFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
		model = mdl;
		putValue(Action.NAME,					"j3.report.geo.func.inst.geoinfo");
		putValue(Action.SMALL_ICON,				null);
	}

	public void actionPerformed(ActionEvent event) {
		if (model.getLastResidentFunc() instanceof GeoInfoResidentFunc) return;
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.removeLastResidentFunc();
		model.installResidentFunc(new GeoInfoResidentFunc(model));
		model.getViewModel().getView().setCursor(null);
	}
}
