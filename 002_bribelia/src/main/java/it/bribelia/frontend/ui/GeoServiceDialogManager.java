package it.bribelia.frontend.ui;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.entity.GeoEntity;
import it.bribelia.frontend.ReportableGeoEntityService;
import it.bribelia.frontend.Service;
import it.bribelia.frontend.ServicesManager;
import it.bribelia.system.SystemProperties;
import it.bribelia.util.ui.ImagePanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * <b>GeoServiceDialogManager</b> rappresenta le condizioni e l'insieme di metodi utilizzati
 * per gestire la scelta di un servizio geografico da applicare ad un oggetto <i>GeoEntity</i>.
 * Questa istanza viene costruita a partire dai servizi disponibili che sono in grado di
 * agire sull'oggetto specificato, usando la classe <i>GeoServiceDialog</i> come finestra
 * di dialogo. <br>
 * 
 * 
 */
public class GeoServiceDialogManager extends MouseAdapter {
	private ReportableGeoEntityService[] geosrvList;

	private GeoServiceDialog serviceDialog;

	private GeoServiceDialog.ServicePanel[] servicePanels;

	private ReportableGeoEntityService serviceSelectd = null;
	/**
	 * Crea un nuovo oggetto <i>GeoServiceDialogManager</i> che rappresenta il gestore della
	 * scelta del servizio.
	 */
	public GeoServiceDialogManager() {
		// Starts as an empty array so the field is never null before showDialog().
		geosrvList = new ReportableGeoEntityService[0];
	}
	/**
	 * Costruisce i panel necessari per la visualizzazione e la selezione del servizio da parte
	 * dell'utente.
	 * @param geosrvList Lista dei servizi disponibili
	 * @return I panel dei servizi da visualizzare
	 */
	private GeoServiceDialog.ServicePanel[] buildServicePanels(ReportableGeoEntityService[] geosrvList) {
		// Panel i always describes geosrvList[i]. mouseClicked() relies on this to map a clicked
		// component back to its service.
		GeoServiceDialog.ServicePanel[] servicePanels = new GeoServiceDialog.ServicePanel[geosrvList.length];
		for(int i=0;i<geosrvList.length;i++) {
			servicePanels[i]= new GeoServiceDialog.ServicePanel(new ServiceDescriptor(geosrvList[i]));
			servicePanels[i].imagePanel.addMouseListener(this);
			servicePanels[i].nameL.addMouseListener(this);
		}
		return servicePanels;
		
	}
	/**
	 * Ritorna la lista dei servizi disponibili per il <i>GeoEntity</i> specificato. Se
	 * non ci sono servizi disponibili ritorna un lista di servizi vuota.
	 * @param geoEntity GeoEntity per cui si vogliono ottenere i servizi
	 */
	private ReportableGeoEntityService[] findReportableGeoEntityService(GeoEntity geoEntity) {
		// Keeps only services that are remotely bound, are ReportableGeoEntityService and are
		// available for geoEntity, in enumeration order. No match gives a zero-length array.
		Service srv = null;
		ArrayList srvList = new ArrayList();
		ServicesManager srvManager = ServicesManager.getInstance();
		Enumeration servicesList = srvManager.getServicesList();
		while (servicesList.hasMoreElements()) {
			srv = (Service)servicesList.nextElement();
			if (srv.isRemoteServiceBind()) {
				if (srv instanceof ReportableGeoEntityService) {
					if (((ReportableGeoEntityService)srv).isAvailableFor(geoEntity)) {
						srvList.add(srv);
					}
				}
			}
		}
		ReportableGeoEntityService[] geoSrvs = new ReportableGeoEntityService[srvList.size()];
		return (ReportableGeoEntityService[])srvList.toArray(geoSrvs);
	}
	/**
	 * Chiude la finestra di dialogo e viene scelto il servizio
	 * che su cui si fa il dobbio click.
	 */
	public void mouseClicked(MouseEvent e){
		// Reacts only to a left-button double-click. The selection is stored in this same handler,
		// before the modal wait in showDialog() resumes.
		if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1) {
			serviceDialog.dispose();
			ImagePanel sourceP = null;
			JLabel sourceL;
			int i=0;
			if(e.getSource() instanceof ImagePanel) {
				sourceP = (ImagePanel)e.getSource();
				while(i<servicePanels.length && !servicePanels[i].imagePanel.equals(sourceP))
					i++;
			}
			else {
				// Only image panels and name labels have this listener, so any other source here
				// is a name label.
				sourceL = (JLabel)e.getSource();
				while(i<servicePanels.length && !servicePanels[i].nameL.equals(sourceL))
					i++;
			}
			serviceSelectd = geosrvList[i];
		}
	}
	/**
	 * Visualizza la finestra di dialogo con la lista dei servizi disponibili.
	 * @param frame Frame parente della finestra di dialogo.
	 * @param geoEntity GeoEntity che si vuole utilizzare
	 * @return Il servizio selezionato oppure null se nessun servizio è stato selezionato
	 * o se non ci sono servizi disponibili.
	 */
	public ReportableGeoEntityService showDialog(Frame frame, GeoEntity geoEntity) {
		// Shows an information message and returns null when no service applies. Otherwise it
		// blocks on the modal dialog until it closes.
		serviceSelectd = null;
		geosrvList = findReportableGeoEntityService(geoEntity);
		if(geosrvList.length == 0) {
			SimpleResourceBundle i18n = new SimpleResourceBundle("it.bribelia.frontend.ui.resources.ui", SystemProperties.getSystemResourceBundle());
			JOptionPane.showMessageDialog(frame, i18n.getString("msg.NoServicesAvailable"), i18n.getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		servicePanels = buildServicePanels(geosrvList);
		serviceDialog = new GeoServiceDialog(frame, servicePanels);
		serviceDialog.setTitle(geoEntity.getResourceBundle().getString(((Object)geoEntity).getClass().getName()), geoEntity.getName());
		serviceDialog.pack();
		// Enlarges the packed size by 5%, for example 400x200 becomes 420x210.
		serviceDialog.setSize(new Dimension((int)(serviceDialog.getSize().width * 1.05), (int)(serviceDialog.getSize().height * 1.05)));
		serviceDialog.setVisible(true);
		if(serviceSelectd == null)
			return null;
		// Returns a service built from the selected one for this entity, not the selected instance
		// itself.
		return serviceSelectd.buildReportableGeoEntityService(geoEntity);
	}
	/**
	 * <i>Classe utilizzata per passare alla finestra di dialogo le informazioni necessarie
	 * per disegnare il servizio.</i> <br>
	 * 
	 * 
	 */
	public static class ServiceDescriptor {
		/**
		 * Thin wrapper that exposes only icon, name and remark to the dialog.
		 */
		private ReportableGeoEntityService entityService;
		/**Costruisce un oggetto <i>ServiceDescriptor</i>.
		 * @param service Servizio per costruirne il descrittore.
		 */
		public ServiceDescriptor(ReportableGeoEntityService service) {
			entityService = service;
		}
		/**
		 * Ritorna l'icona del servizio con dimensione più grande.
		 * @return Icona del servizio.
		 */
		public ImageIcon getBigIcon() {
			return entityService.getBigIcon();
		}
		/**
		 * Ritorna il nome del servizio.
		 * @return Nome del servizio.
		 */
		public String getName() {
			return entityService.getName();
		}
		/**
		 * Ritorna la descrizione del servizio.
		 * @return Descrizione del servizio.
		 */
		public String getRemark() {
			return entityService.getRemark();
		}
				
	}

}
