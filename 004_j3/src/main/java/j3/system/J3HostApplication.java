package j3.system;

import j3.report.ReportViewManagerModel;

import java.awt.Frame;
import java.awt.Image;
import java.util.Collection;

/**
 * In questa interfaccia vengono gestiti i metodi callback dentro la 
 * applicazione.
 * L'implementazione ovviamente dipenderà dall'applicazione che includerà il jar.
 * Solitamente questo è un adapter che incapsulato in qualche maniera l'oggetto che si occuperà 
 * della gestione del sistema all'interno dell'applicazione.
 */


public interface J3HostApplication {

	
	/**
	 * Callbacks from the system into the host. Both variants are empty in the simulator, so an
	 * implementation may leave them empty.
	 */
	public void executeService(Frame parent,Object obj);
	
	public void executeService(Frame parent, int type);
	

	
	/**
	 * 
	 * Ritorna l'immagine di presentazione per la schermata iniziale di tipo about.
	 * @return Image - immagine da caricare
	 */
	public Image getAboutImage();	
	
	/**
	 * Ritorna la lista di preferenze.
	 * @return Collection
	 */
	public Collection getPreferencesPanels();
	
	/**
	 * Metodo che dovrà indicare all'Host Application di chiudere l'applicazione.
	 */
	public void requestSystemShutdown();

	/**
	 * Called with the report model before a report is shown.
	 */
	public void setupReportBeforeShow(ReportViewManagerModel model);
}
