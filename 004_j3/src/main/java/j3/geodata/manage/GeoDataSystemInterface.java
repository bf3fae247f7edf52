package j3.geodata.manage;

import j3.geodata.data.RasterDataProvider;
import j3.geodata.data.VectorDataProvider;
import j3.geodata.manage.net.RemoteService;
import j3.geodata.manage.net.StartGeoServiceClient;
import j3.service.RemoteServiceUnavailableException;
import j3.service.Service;
import j3.system.SystemProperties;
import j3.util.FileSystemUtils;

import java.io.File;
import java.util.Hashtable;

/**
 * L'interfaccia di sistema per i dati cartografici.<br>
 *
 */
public class GeoDataSystemInterface {

  //Variabile SystemProperties per la directory dei dati cartografici vettoriali.
  final public static String  GEODATA_VECTOR_DIR = "app.dir.geodata.vector";
  //Variabile SystemProperties per la directory dei dati cartografici raster.
  final public static String  GEODATA_RASTER_DIR = "app.dir.geodata.raster";
  //Interfaccia di sistema per la componente vettoriale.
  private VectorSystemInterface vectorSystemInterface = null;
  //Interfaccia di sistema per la componente raster.
  private RasterSystemInterface rasterSystemInterface = null;
  //Servizio enuneco per le componenti vettoriali.
  private Service geoVectorService = null;
  //Servizio enuneco per le componenti raster.
  private Service geoRasterService = null;
  //Interfaccia al servizio enuneco per le componenti vettoriali e raster.
  private StartGeoServiceClient geoServiceClient = null;
  //Tabella temporanea dei servizi enuneco disponibili.
  private Hashtable serviceTable = null;
  //Flag di connessione effettuata.
  private boolean connected = false;
  //Flag di disponibilita di utilizzare la connessione.
  private boolean onLine = false;

  /**
   * Costruisce una nuova istanza.<br>
   * @throws ProprietiesUndefinedException Le proprita della direcory dei dati cartografici non definite nelle SystemProperties.
   */
  public GeoDataSystemInterface() throws ProprietiesUndefinedException {
    // Both directory properties must be non-empty; otherwise construction fails before any
    // sub-interface or client is created.
    if(!createDataDirs()) throw new ProprietiesUndefinedException("Non e' stato possibile creare le dirs per i dati cartografici...");
    vectorSystemInterface = new VectorSystemInterface();
    rasterSystemInterface = new RasterSystemInterface();
    geoServiceClient = new StartGeoServiceClient();
    serviceTable = new Hashtable();
  }

  /**
   * Each subdirectory becomes a local service keyed by its name. sdir must be an existing
   * directory, because listFiles returns null for anything else.
   */
  private void addDirectoryServices(Hashtable slist, File sdir) {
    File[] srvl = sdir.listFiles();
    for(int i = 0; i < srvl.length; ++i) {
      if(srvl[i].isDirectory())
       slist.put(srvl[i].getName(),new Service(srvl[i].getName(),sdir.getAbsolutePath()));
    }
  }

  /**
   * Only remote raster services are added here. The raster directory is not scanned and serves
   * only as the base path of each service.
   */
  private void addRasterServices(Hashtable slist) {
    String homedir = System.getProperty("app.dir.home");
    String rasdir = SystemProperties.getProperty(GEODATA_RASTER_DIR,"");
    File rasd = new File(homedir,FileSystemUtils.replaceFileSeparator(rasdir));
    if(connected) {
      // Aggiunge nell'albero dei servizi anche i servizi di rete raster.
      addRemoteServices(slist,rasd,geoServiceClient.getRasterServiceList());
    }
  }

  /**
   * Entries are keyed by service name, so a remote service replaces any entry already stored under
   * the same name, local ones included.
   */
  private void addRemoteServices(Hashtable slist, File sdir, RemoteService[] srem) {
    Service srv = null;
    for(int i = 0; i < srem.length; ++i) {
      srv = new Service(srem[i].getServiceInfo().name,sdir.getAbsolutePath());
      srv.setRemoteInterface(srem[i].getGeoServiceInterface());
      slist.put(srem[i].getServiceInfo().name,srv);
    }
  }

  private void addVectorServices(Hashtable slist) {
    String homedir = System.getProperty("app.dir.home");
    String vecdir = SystemProperties.getProperty(GEODATA_VECTOR_DIR,"");
    File vecd = new File(homedir,FileSystemUtils.replaceFileSeparator(vecdir));
    if(connected) {
      // Aggiunge nell'albero dei servizi anche i servizi di rete vettoriali.
      addRemoteServices(slist,vecd,geoServiceClient.getVectorServiceList());
    }
  }


  /**
   * The client start result is stored directly in connected, so a failed start also clears the
   * flag.
   */
  private boolean startClient() {
    return connected = geoServiceClient.startGeoClient();
  }

  /**
   * Returns false only when a property is missing. The mkdirs results are ignored, so existing
   * directories are accepted.
   */
  private boolean createDataDirs() {
    String vecdir = SystemProperties.getProperty(GEODATA_VECTOR_DIR,"");
    String rasdir = SystemProperties.getProperty(GEODATA_RASTER_DIR,"");
    if(vecdir.equals("") || rasdir.equals("")) return false;
    String homedir = System.getProperty("app.dir.home");
    File vecd = new File(homedir,FileSystemUtils.replaceFileSeparator(vecdir));
    File rasd = new File(homedir,FileSystemUtils.replaceFileSeparator(rasdir));
    vecd.mkdirs();
    rasd.mkdirs();
    return true;
  }

  /**
   * Ottiene il servizio enunece attivo per le componenti raster.
   * @return il servizio raster attivo.
   */
  public Service getGeoRasterService() {
    return geoRasterService;
  }

  /**
   * Ottiene tutti servizi di tipo raster reperibili [locali e remoti].
   * @return La lista dei servizi disponibili.
   */
  public synchronized Service[] getGeoRasterServicesList() {
    // The method is synchronized because serviceTable is a shared scratch table, cleared and
    // refilled on every call.
    serviceTable.clear();
    String homedir = System.getProperty("app.dir.home");
    String rasdir = SystemProperties.getProperty(GEODATA_RASTER_DIR,"");
    File rasd = new File(homedir,FileSystemUtils.replaceFileSeparator(rasdir));
    // Local services are added before remote ones, so a remote service with the same name wins.
    addDirectoryServices(serviceTable,rasd);
    if(connected) {
      // Aggiunge nell'albero dei servizi anche i servizi di rete raster.
      addRemoteServices(serviceTable,rasd,geoServiceClient.getRasterServiceList());
    }
    // The copy gives a typed array whose order follows the Hashtable, not the service names.
    Object[] objl = serviceTable.values().toArray();
    Service[] srvl = new Service[objl.length];
    for(int i = 0; i < srvl.length; ++i) srvl[i] = (Service)objl[i];
    return srvl;
  }

  /**
   * Ottiene il servizio enunece attivo per le componenti vettoriali.
   * @return il servizio vettoriale attivo.
   */
  public Service getGeoVectorService() {
    return geoVectorService;
  }

  /**
   * Ottiene tutti servizi di tipo vettoriale reperibili [locali e remoti].
   * @return La lista dei servizi disponibili.
   */
  public synchronized Service[] getGeoVectorServicesList() {
    // Same steps as the raster list: the shared table is cleared, local entries go in first, and
    // remote entries override them by name.
    serviceTable.clear();
    String homedir = System.getProperty("app.dir.home");
    String vecdir = SystemProperties.getProperty(GEODATA_VECTOR_DIR,"");
    File vecd = new File(homedir,FileSystemUtils.replaceFileSeparator(vecdir));
    addDirectoryServices(serviceTable,vecd);
    if(connected) {
      // Aggiunge nell'albero dei servizi anche i servizi di rete vettoriali.
      addRemoteServices(serviceTable,vecd,geoServiceClient.getVectorServiceList());
    }
    Object[] objl = serviceTable.values().toArray();
    Service[] srvl = new Service[objl.length];
    for(int i = 0; i < srvl.length; ++i) srvl[i] = (Service)objl[i];
    return srvl;
  }

  /**
   * Ottiene il provider dei dati raster per rendering ed elaborazioni.
   * @return Il provider.
   */
  public RasterDataProvider getRasterDataProvider() {
    return rasterSystemInterface.getRasterDataProvider();
  }

  /**
   * Ottiene il provider dei dati vettoriali per rendering ed elaborazioni.
   * @return Il provider.
   */
  public VectorDataProvider getVectorDataProvider() {
    return vectorSystemInterface.getVectorDataProvider();
  }

  /**
   * Stato della connessione al servizio enunece.
   * @return true se la connessione e' stabilita and attiva, false altrimenti.
   */
  public boolean isConnectionEnabled() {
    // Both flags are needed. connected is set when the client starts, but onLine becomes true only
    // when setOnLine(true) finishes.
    return (connected && onLine);
  }

  /**
   * Carica le informazioni per un layer di dati raster.
   * @param id L'id del layer.
   * @return L'oggetto con le informazioni del layer.
   */
  public RasterGeoLayerInfo loadGeoLayerInfoRaster(String id) {
    return rasterSystemInterface.loadRasterGeoLayerInfo(id);
  }

  /**
   * Carica le informazioni per i layer di dati vettoriale.
   * @param id L'id del layer.
   * @return L'oggetto con le informazioni del layer.
   */
  public VectorGeoLayerInfo[] loadGeoLayerInfoVector(String id) {
    return vectorSystemInterface.loadVectorGeoLayerInfo(id);
  }

  /**
   * Carica la lista dei layer set raster.
   * @return La lista informazioni dei layer set.
   */
  public GeoLayerSetInfo[] loadGeoLayerSetInfoRaster() {
    return rasterSystemInterface.loadGeoLayerSetInfo();
  }

  /**
   * Carica la lista dei layer set vettoriali.
   * @return La lista informazioni dei layer set.
   */
  public GeoLayerSetInfo[] loadGeoLayerSetInfoVector() {
    return vectorSystemInterface.loadGeoLayerSetInfo();
  }

  /**
   * Carica le informazioni di inizializzazione per il layer.
   * @param id L'id del layer.
   * @return L'oggetto con le informazioni.
   */
  public VectorInitInfo loadInitInfoVector(String id) {
    return vectorSystemInterface.loadVectorInitInfo(id);
  }

  /**
   * Inizializza il servizio di tipo raster.
   * @param srv Il servizio enunece.
   * @exception ChangedLocalDBException Si e' verificato un cambiamento nei DB cartografici locali.
   * @exception RemoteServiceUnavailableException Il servizio remoto e' stato indicato come disponibile ma e' sttao riscontrato un errore di connessione.
   */
  public void setGeoRasterService(Service srv) throws ChangedLocalDBException, RemoteServiceUnavailableException {
    // The field is assigned before setGeoService, so it holds srv even if that call throws.
    geoRasterService = srv;
    rasterSystemInterface.setGeoService(srv);
  }

  /**
   * Inizializza il servizio di tipo vettoriale.
   * @param srv Il servizio enunece.
   * @exception ChangedLocalDBException Si e' verificato un cambiamento nei DB cartografici locali.
   * @exception RemoteServiceUnavailableException Il servizio remoto e' stato indicato come disponibile ma e' sttao riscontrato un errore di connessione.
   */
  public void setGeoVectorService(Service srv) throws ChangedLocalDBException, RemoteServiceUnavailableException {
    geoVectorService = srv;
    vectorSystemInterface.setGeoService(srv);
  }

  /**
   * Permette di comunicare se e' possibile utilizzare la connessione oppure no.
   * @param line true la connessione puo' essere utilizzata, false altrimenti
   * @return Lo stato della connessione.
   * @exception ChangedLocalDBException Si e' verificato un cambiamento nei DB cartografici locali.
   * @exception RemoteServiceUnavailableException Il servizio remoto e' stato indicato come disponibile ma e' sttao riscontrato un errore di connessione.
   */
  public synchronized boolean setOnLine(boolean line) throws ChangedLocalDBException, RemoteServiceUnavailableException {
    // This is a no-op when the state does not change; it returns the requested value, not
    // isConnectionEnabled().
    if(onLine == line) return line;
    if(!line) {
      // Remote interfaces are detached from the active services before the list is released, so
      // they stop using the remote side.
      if(geoVectorService != null) geoVectorService.setRemoteInterface(null);
      if(geoRasterService != null) geoRasterService.setRemoteInterface(null);
      geoServiceClient.releaseServiceList();
      onLine = false;
      connected = false;
      return false;
    }
    // Startup della connessione col giescut.
    if(!startClient()) return false;
    //Aggiornamento delle informazioni del servizio enunece attivo vettoriale e riconnessione remota.
    boolean change = false;
    // Only remote vector services are listed here. If the active vector service is not among them,
    // the connection is dropped and the method returns false.
    if(geoVectorService != null) {
      serviceTable.clear();
      addVectorServices(serviceTable);
      if(!serviceTable.containsKey(geoVectorService.getName())) {
        geoServiceClient.releaseServiceList();
        connected = false;
        return false;
      }
      // The fresh Service object, which carries the remote interface, replaces the previous one.
      geoVectorService = (Service)serviceTable.get(geoVectorService.getName());
      try {
        vectorSystemInterface.updateGeoService(geoVectorService);
      }
      catch(RemoteServiceUnavailableException re) {
        geoVectorService.setRemoteInterface(null);
        geoServiceClient.releaseServiceList();
        connected = false;
        throw new RemoteServiceUnavailableException("Il servizio vettoriale remoto non e' disponibile per effettuare l'aggiornamento.");
      }
      catch(ChangedLocalDBException ce) { change = true; }
    }
    //Aggiornamento delle informazioni del servizio enunece attivo raster e riconnessione remota.
    if(geoRasterService != null) {
      serviceTable.clear();
      addRasterServices(serviceTable);
      if(serviceTable.containsKey(geoRasterService.getName())) {
        geoRasterService = (Service)serviceTable.get(geoRasterService.getName());
        try {
          rasterSystemInterface.updateGeoService(geoRasterService);
        }
        catch(RemoteServiceUnavailableException re) { geoRasterService.setRemoteInterface(null); }
        catch(ChangedLocalDBException ce) { change = true; }
      }
    }
    // onLine is set before the deferred exception is thrown, so the connection remains enabled for
    // the caller.
    onLine = true;
    if(change) throw new ChangedLocalDBException("Si e' verificato un cambiamento nei DB cartografici.");
    return isConnectionEnabled();
  }

  /**
   * Libera tutte le risorse occupate per la raccolta di informazioni per il layer specificato.
   * @param id L'id del layer raster.
   */
  public void unloadGeoLayerInfoRaster(String id) {
    rasterSystemInterface.unloadRasterGeoLayerInfo(id);
  }

  /**
   * Libera tutte le risorse occupate per la raccolta di informazioni per il layer specificato.
   * @param id L'id del layer vettoriale.
   */
  public void unloadGeoLayerInfoVector(String id) {
    vectorSystemInterface.unloadVectorGeoLayerInfo(id);
  }

}
