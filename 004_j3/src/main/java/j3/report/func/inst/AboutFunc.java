package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Clase que encarga de mostrar la imagen de about.
 *
 */
public class AboutFunc extends AbstractInstantFunc
{
	/**
	 * The superclass keeps its model private, so this class holds its own reference for
	 * actionPerformed.
	 */
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public AboutFunc(ReportViewManagerModel model)
	{
		super(model);
		// Clearing SMALL_ICON below drops the placeholder icon that the superclass installs.
		viewManager = model;
		// configurar último dato de la clase AbstractAction
		putValue(SMALL_ICON,null);
		putValue(NAME,"j3.report.func.inst.about");
	}
	

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// establecer el cursor en espera
		viewManager.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// crear el objecto ventana de "about" 
		AboutWindow w = new AboutWindow(viewManager.getViewModel().getView(),viewManager.getJ3GeoSystemManager().getHostApplication().getAboutImage());
		// mostrar
		w.show();
		
		// establecer el cursor por defecto
		viewManager.getViewModel().getView().setCursor(null);		
	}
}
