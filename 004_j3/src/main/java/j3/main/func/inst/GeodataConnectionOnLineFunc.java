/*
 * Toggles the connection to the remote geodatabase to match a selectable button. The button's new
 * selected state is passed to the geo system manager, which reports each kind of failure through
 * its own exception. The method then puts the button back in line with the manager's real
 * connection state. A wait cursor is shown from the start of the action until every path has
 * ended.
 */
package j3.main.func.inst;

import j3.geodata.manage.ChangedLocalDBException;
import j3.geodata.manage.RasterRemoteServiceUnavailableException;
import j3.main.MainViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.service.RemoteServiceUnavailableException;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 *		Classe per la gestione dell'apertura della connessione con un geodatabase remoto.
 */
public class GeodataConnectionOnLineFunc extends AbstractInstantFunc {

	//	Modello di gestione della vista.   
	private MainViewManagerModel  mainModel = null;
	
  /**
   *		Costruttore di classe.
   *		@param   model Modello di gestione della vista.
   */
	public GeodataConnectionOnLineFunc(MainViewManagerModel model) {
		super(model);
    mainModel = model;
    putValue(Action.NAME, "j3.main.func.inst.geodatadistributedconn");
    putValue(Action.SMALL_ICON, null);
	}
	

  /**
   *		Evento di attivazione dell'azione.
   *	
   *		@param  e  Evento di attivazione.
   */
	public void actionPerformed(ActionEvent e) {
		
		mainModel.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The event source must be an AbstractButton. For a Swing toggle button, isSelected
		// already holds the state after the click, so it is the state being asked for.
		AbstractButton	 	button = (AbstractButton) e.getSource();
		boolean newState = button.isSelected();
		try {
			mainModel.getJ3GeoSystemManager().setConnected(newState);
		} 
		catch (ChangedLocalDBException cldbEx) {
			UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), 
																						 i18n.getString("j3.geo.changelocaldb1") + "\n" + 
																						 i18n.getString("j3.geo.changelocaldb2") + "\n" +
																						 i18n.getString("j3.geo.changelocaldb3") + "\n" +
																						 i18n.getString("j3.geo.changelocaldb4"));
		}
		catch (RemoteServiceUnavailableException remEx) {
			UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), 
																						 i18n.getString("j3.main.func.inst.geodataconnerr1") + "\n" +
																						 i18n.getString("j3.main.func.inst.geodataconnerr2"));
			// The button is reset to the manager's actual state, and the method returns early.
			// Without the return, the check below would show the same connection error a second
			// time.
			button.setSelected (mainModel.getJ3GeoSystemManager().isConnected ());
			mainModel.getViewModel().getView().setCursor(null);
			return;
		}
  	catch (RasterRemoteServiceUnavailableException rasterEx) {
			UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), 
																						 i18n.getString("j3.main.func.inst.rasterservice1") + "\n" + 
																						 i18n.getString("j3.main.func.inst.rasterservice2"));
  	}
  	 
  	 // This check only covers a request to connect. If disconnecting fails, the button is left
  	 // deselected.
  	 if (newState && !mainModel.getJ3GeoSystemManager().isConnected()) {
	 			UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), 
																						 i18n.getString("j3.main.func.inst.geodataconnerr1") + "\n" +
																						 i18n.getString("j3.main.func.inst.geodataconnerr2"));
	 	  	button.setSelected (false);
	 }
  	
  	mainModel.getViewModel().getView().setCursor(null);
	}

}
