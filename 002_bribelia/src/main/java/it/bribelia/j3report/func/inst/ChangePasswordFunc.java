/*
 * Menu action that asks the host application to run its password-change service against the
 * current view, with a wait cursor on the view's window during the call. Its service id comes from
 * the security service entity.
 */
package it.bribelia.j3report.func.inst;

import it.bribelia.security.SecurityEntity;
import it.bribelia.ws.SecurityService;

import j3.report.ReportViewManagerModel;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ChangePasswordFunc extends AbstractInstantFunc {
	private ReportViewManagerModel model = null;

	public ChangePasswordFunc(ReportViewManagerModel mdl) {
		// The service constant is cast to SecurityEntity, so construction throws
		// ClassCastException unless it is an instance of that type.
		super(mdl,((SecurityEntity) SecurityService.SERVICE_ID).getId());
		model = mdl;

		ResourceBundle res = ResourceBundle.getBundle("it.bribelia.j3report.func.resources.func");
	    putValue(AbstractAction.NAME, res.getString("func.inst.servicechangepassword"));
	    putValue(AbstractAction.SMALL_ICON,null);
	}

	public void actionPerformed(ActionEvent e) {
		((Window)model.getViewModel().getView()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// 1 = servizio di cambio password
		model.getJ3GeoSystemManager().getHostApplication().executeService(model.getViewModel().getView(),1);

		((Window)model.getViewModel().getView()).setCursor(null);
	}

}
