/*
 * Menu action that switches the geo report view into services mode by installing a
 * ServicesResidentFunc as its resident function.
 */
package it.bribelia.j3report.func.inst;

import it.bribelia.j3report.func.resdnt.ServicesResidentFunc;

import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Attiva la funzione residente dei servizi
 */
public class ServicesFunc extends AbstractInstantFunc {
	private GeoReportViewManagerModel model = null;

	/**
	 * Costruttore
	 * @param mdl view manager model
	 */
	public ServicesFunc(GeoReportViewManagerModel mdl) {
		super(mdl,SERVICE_ID_DEFAULT);
		model = mdl;
	    ResourceBundle res = ResourceBundle.getBundle("it.bribelia.j3report.func.resources.func");
	    putValue(AbstractAction.NAME, res.getString("func.inst.services"));
	 		    	
    putValue(AbstractAction.SMALL_ICON,null);
	}
	/**
	 * Returns at once, without touching the cursor, when the latest resident function is already a
	 * ServicesResidentFunc, so repeated clicks do not reinstall it.
	 */
	public void actionPerformed(ActionEvent e) {
		//if sono già in resident mode esco
		if(model.getLastResidentFunc() instanceof ServicesResidentFunc)
			return;
		
		((Window)((ReportViewManagerModel)model).getViewModel().getView()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The active resident function is removed first so the new services function takes its
		// place.
		model.removeLastResidentFunc();
		model.installResidentFunc(new ServicesResidentFunc(model));
		((Window)((ReportViewManagerModel)model).getViewModel().getView()).setCursor(null);
	}

}
