package it.bribelia.frontend;

import java.rmi.RemoteException;

/**
 * Contract of a service whose data models and reports can be rendered. To walk the data models,
 * pass the previous one to getDataModel, starting with null, while hasMoreServiceDataModel is
 * true. Renderers are requested by type, such as Renderer.RENDERER_TYPE_SWING. The NotFound
 * exceptions mean that the requested model or report cannot be supplied.
 */
public interface ReportableService {
  /**
   * Fornisce se vi sono altri modelli dati disponibili
   * 
   * @return Vero se vi sono ancora modelli disponibili
   * @see #getDataModel(ServiceDataModel sdm)
   */
  public boolean hasMoreServiceDataModel();
  
  /**
   * Fornisce il prossimo modello dati disponibile
   * 
   * @param sdm modello di dati precedentemente utilizzato. Se il parametro è nullo il 
   *            modello ritornato sarà il primo disponibile.
   * @return Modello dati piu recente.
   * @throws ServiceDataModelNotFoundException se il ServiceDataModel riferito non è gestito dal WebService
   * @throws RemoteException se si sono verificate delle anomalie nella chiamata remota al servizio
   * @see #hasMoreServiceDataModel()
   * @see ServiceDataModel
   */
  public ServiceDataModel getDataModel(ServiceDataModel sdm) throws ServiceDataModelNotFoundException, RemoteException;
  
  /**
   * 
   * @return indica se il servizio ha un renderer di report
   */
  public boolean hasReportRenderer();

  /**
   * Fornisce il renderer del report del servizio
   * 
   * @param report report da renderizzare
   * @param rendererType specifica il tipo di renderer restituito
   * @return il renderer del report del servizio
   * @see #hasReportRenderer()
   */
  public ServiceReportRenderer getReportRenderer(ServiceReport report, int rendererType);

  /**
   * Costruisce il servizio reportable
   * 
   * @return servizio reportable costruito
   */
  public ReportableService buildReportableService();
  
  /**
   * Ritorna un report per il datamodel dato
   * 
   * @param sdm
   * @throws ServiceReportNotFoundException se il servizio non è in grado di fornire il report 
   * @throws RemoteException se si sono verificate delle anomalie nella chiamata remota al servizio
   */
  public ServiceReport getReport(ServiceDataModel sdm) throws ServiceReportNotFoundException, RemoteException;
  
  /**
   * Ritorna un report del servizio
   * 
   * @throws ServiceReportNotFoundException se il servizio non è in grado di fornire il report 
   * @throws RemoteException se si sono verificate delle anomalie nella chiamata remota al servizio
   */
  public ServiceReport getReport() throws ServiceReportNotFoundException, RemoteException;
  
  /**
   * 
   * @param sdm modello dati da renderizzare
   * @param rendererType specifica il tipo di renderer restituito
   * @return il renderer del datamodel se il servizio definisce almeno un modello dati 
   * @see #hasMoreServiceDataModel()
   */
  public ServiceDataModelRenderer getDataModelRenderer(ServiceDataModel sdm, int rendererType);
}
