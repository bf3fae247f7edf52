/*
 * Menu action that asks the host application to run its connection service against the current
 * view, under a wait cursor, with the fixed service id CONNECTION_SERVICE and a label from the
 * shared func bundle.
 */
package it.bribelia.j3report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

public class ServicesConnectionOnLineFunc extends AbstractInstantFunc {
	private ReportViewManagerModel model = null;

	public ServicesConnectionOnLineFunc(ReportViewManagerModel mdl) {
		super(mdl,"CONNECTION_SERVICE");

		model = mdl;
		ResourceBundle res = ResourceBundle.getBundle("it.bribelia.j3report.func.resources.func");
	    putValue(AbstractAction.NAME, res.getString("func.inst.servicesdistributedconn"));
	    putValue(AbstractAction.SMALL_ICON,null);
	    	
		}

	/**
	 * The view is cast to Window both to set and to clear the cursor, so the view model's view
	 * must be a Window.
	 */
	public void actionPerformed(ActionEvent e) {
		((Window)model.getViewModel().getView()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		AbstractButton source = (AbstractButton)e.getSource();

		// 0 = servizio di connessione
		model.getJ3GeoSystemManager().getHostApplication().executeService(model.getViewModel().getView(),0);		
		
		((Window)model.getViewModel().getView()).setCursor(null);
	}

}
