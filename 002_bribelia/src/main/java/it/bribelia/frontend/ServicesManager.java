package it.bribelia.frontend;

import it.bribelia.system.SystemProperties;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questa classe ha il compito di gestire i servizi disponibili all'interno del livello
 * Frontend di una applicazione che utilizza l'infrasturtua del framework.
 * Si occupa inoltre di tener traccia dei servizi all'interno di una architettura distribuita
 * creando ed integrando, ove necessario, i their proxy (WS) con la classe del servizio instanziato.
 *
 * Vedere la classe <code>ServicesLocator</code> per una panoramica completa sul processo
 * di creazione di servizi all'interno del framework.
 *
 * @see it.bribelia.frontend.ServicesLocator
 */
public class ServicesManager {

    /** Indica il nome della proprieta relativa all'indiririzzo del servizio di sistema */
    public static final String PROPERTY_URL_SYSTEMSRV = "ws.system.urlservice";
    /** Indica il nome della proprieta relativa all'indirizzo di base per i servizi remoti */
    public static final String PROPERTY_WS_URLBASE = "ws.system.urlbase";
    /** Gestione Singleton per la classe */
    private static ServicesManager instance;



    /** Servizio di sistema */
    private SystemService systemService;
    /** Servizio di sicurezza */
    private SecurityService securityService;
    /** Lista dei servizi disponibili */
    private Vector servicesList = new Vector();


    
    /**
     * Costruttore
     */
    private ServicesManager() {
        super();
        // Both system services are created eagerly, so the getters and release methods never see
        // null, even before any binding.
        systemService = new SystemService();
        securityService = new SecurityService();
    }

    /**
     * Esegue la connessione remota tra il servizio e il Proxy remoto
     *
     * @param baseURL Indirizzo alla radice degli indirizzi
     * @param srvlist Lista dei servizi disponibile sul server remoto
     *
     * @throws BindServiceException Se non tutti i servizi riescono ad essere connessi
     */
    protected void bindRemoteServices(String baseURL, Hashtable srvlist) throws BindServiceException {
        Service srv = null;
        boolean exception = false;
        // Each loaded service is matched by ID against the remote list. A service with no entry
        // stays unbound and raises no error.
        for (Enumeration enumeration = servicesList.elements(); enumeration.hasMoreElements();) {
            srv = (Service)enumeration.nextElement();
            try {
                for (Enumeration srvkeys = srvlist.keys(); srvkeys.hasMoreElements();) {
                    String srvId = (String)srvkeys.nextElement();
                    String srvURL = (String)srvlist.get(srvId);
                    if (srv.getID().equals(srvId)) {
                        if (srvURL.indexOf(":/") == -1) {
                            srvURL = baseURL + "/" + srvURL;
                        }
                        srv.bindRemoteService(srvURL, true);
                        break;
                    }
                }
            } catch(RemoteException exc) {
                exception = true;
                Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
                frontLogger.log(Priority.WARN, "Error while service binding", exc);
            }
        }
        if (exception == true) {
            throw new BindServiceException("Not all service are binding correctly");
        }
    }

    /**
     * Esegue la connessione dei servizi remoti reperendo le informazioni dal servizio di sistema
     *
     * @throws BindServiceException lanciata in caso di errore durante la connessione dei servizi
     */
    public void bindRemoteServices() throws BindServiceException {
        try {
            // The remote map is copied into a Hashtable. A null map, or a null key or value in it,
            // makes the constructor throw NullPointerException.
            Hashtable srvList = new Hashtable(systemService.getAvailableServicesList());
            bindRemoteServices(SystemProperties.getProperty(PROPERTY_WS_URLBASE, ""), srvList);
        } catch(RemoteException ex) {
            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
            frontLogger.log(Priority.WARN, "Error while bind services list", ex);
            throw new BindServiceException("Not all service are binding correctly");
        }
    }

    /**
     * Invoca il binding per i servizi remoti di sistema e sicurezza
     *
     * @throws BindServiceException se avviene una errore durante il binding dei servizi
     */
    public void bindSystemServices() throws BindServiceException {
        try {
            // The system service URL is always base plus "/" plus path. The security URL below may
            // instead be absolute.
            String systemURL = SystemProperties.getProperty(PROPERTY_WS_URLBASE, "") + "/" + SystemProperties.getProperty(PROPERTY_URL_SYSTEMSRV, "");
            systemService.bindRemoteService(systemURL, true);
            String securityURL = systemService.getSecurityServiceURL();
            // The security service must be bound after the system service, because its URL comes
            // from the system service.
            if (securityURL.indexOf(":/") == -1) {
                securityURL = SystemProperties.getProperty(PROPERTY_WS_URLBASE, "") + "/" + securityURL;
            }
            securityService.bindRemoteService(securityURL, true);
        } catch(RemoteException ex) {
            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
            frontLogger.log(Priority.INFO, "Error while binding SystemService or SecurityService", ex);
            // Both services are released on any failure. The pair is then bound together or not at
            // all, which is what isSystemServicesBind checks.
            systemService.releaseRemoteService();
            securityService.releaseRemoteService();
            throw new BindServiceException("Error while binding system services");
        }
    }

    /**
     * Permette di accedere alla singola istanza dell'oggetto
     * 
     * @return Riferimento al <code>ServicesManager</code>
     */
    public synchronized static ServicesManager getInstance(){
        // The JAR scan runs once, under the class lock, so concurrent first callers wait for it to
        // finish.
        if (instance == null) {
            instance = new ServicesManager();
            // Calling loadJARServicesLibrary again adds another instance of every service class,
            // because the list has no duplicate check.
            instance.loadJARServicesLibrary();
        }
        return instance;
    }

    /**
     * Ritorna il servizio di sicurezza
     *
     * @return Il servizio di sicurezza
     */
    public Service getSecurityService() {
        return securityService;
    }

    /**
     * Ritorna una lista di servizi istanziati
     *
     * @return Una lista degli istanze di classi che estendono la classe astratta <code>Service</code>
     */
    public Enumeration getServicesList() {
        // The enumeration reads the live Vector, not a copy.
        return servicesList.elements();
    }

    /**
     * Ritorna il servizi di sistema
     *
     * @return Un riferimento al servizio di sistema
     */
    public Service getSystemService() {
        return systemService;
    }

    /**
     * Permette di verificare la connessione ai servizi di sistema
     *
     * @return <code>true</code> se la connessione ai servizi di sistema è disponibile, <code>false</code> altrimenti
     */
    public boolean isSystemServicesBind() {
        return systemService.isRemoteServiceBind() && securityService.isRemoteServiceBind();
    }

    /**
     * Carica all'interno del manager tutti i servizi presenti nelle librerie JAR basandosi
     * sull'indicazione della directory standard del framework.
     *
     */
    public void loadJARServicesLibrary() {
        Class[] servicesClass = ServicesLocator.getListServicesClass();
        for (int i=0; i < servicesClass.length; i++) {
            try {
                // newInstance needs an accessible no-argument constructor. Instantiation failures
                // and classes that are not a Service are caught below, logged and skipped.
                servicesList.addElement((Service)servicesClass[i].newInstance());
            } catch(Exception exc) {
                Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
                frontLogger.log(Priority.WARN, "Error while create service", exc);
            }
        }
    }

    /**
     * Esegue la disconnessione del servizi remoti
     *
     */
    public void releaseRemoteServices() {
        Service service = null;
        boolean exception = false;
        for (Enumeration enumeration = servicesList.elements(); enumeration.hasMoreElements();) {
            service = (Service)enumeration.nextElement();
            // Services whose type is 0 are left bound here.
            if (service.getServiceType() == 0) {
                continue;
            } else {
                service.releaseRemoteService();
            }
        }
    }

    /**
     * Esegue la disconnessione dei servizi di sistema
     *
     */
    public void releaseSystemServices() {
        // The system and security services are not in servicesList, so they are released
        // separately.
        systemService.releaseRemoteService();
        securityService.releaseRemoteService();
    }
}
