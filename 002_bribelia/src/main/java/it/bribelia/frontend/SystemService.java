package it.bribelia.frontend;

import it.bribelia.security.SecurityEntity;
import it.bribelia.ws.WSProxy;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.configuration.Configuration;

/**
 * Implementazione del servizio di sistema da parte del proxy lato client
 *
 * @see it.bribelia.frontend.Service
 * @see it.bribelia.ws.SystemService
 */
public class SystemService extends Service implements it.bribelia.ws.SystemService {

    /**
     * Costruttore
     */
    public SystemService() {
        // The ID is taken from the interface's SERVICE_ID cast to SecurityEntity. A constant of
        // any other type makes construction fail with ClassCastException.
        super(((SecurityEntity)it.bribelia.ws.SystemService.SERVICE_ID).getId(), 1);
    }

    /**
     * Metodo che permette di essere verificato l'infrastrutturta di invocazione dei metodi
     *
     * @param obj Un qualsiasi oggetto da far elaborare
     *
     * @return L'oggetto elaborato
     *
     * @throws RemoteException nel caso di errore di esecuzione
     */
    public Object echoObject(Object obj) throws RemoteException {
        // The order matters: set the method name, then add parameters, then execute the call on
        // the proxy.
        proxy.setRemoteMethodName("echoObject");
        proxy.addParameter(obj);
        return proxy.executeCall();
    }

    /**
     * Ritorna una serie di URL relativi ai servizi remoti
     *
     * @return Lista dei servizi remoti indicati con <code>serviceID, URL</code>
     *
     * @throws RemoteException ne caso di errore di esecuzione
     */
    public Map getAvailableServicesList() throws RemoteException {
        proxy.setRemoteMethodName("getAvailableServicesList");
        // bindRemoteServices reads this map as service ID keys with String URL values. Any other
        // value type fails with ClassCastException.
        return (Map)proxy.executeCall();
    }

    /**
     * Ritorna il nome simbolico del servizio
     *
     * @return Il nome del servizio
     */
    public String getName() {
        // The symbolic name is the service ID itself.
        return getID();
    }

    /**
     * Ritorna la risorsa su cui è localizzato il servizio di sicurezza
     *
     * @return L'URL del servizio di sicurezza
     *
     * @throws RemoteException nel caso di errori di esecuzione
     */
    public String getSecurityServiceURL() throws RemoteException {
        proxy.setRemoteMethodName("getSecurityServiceURL");
        return (String)proxy.executeCall();
    }

    /**
     * Ritorna il riferimento al proxy lato server dal proxy del servizio.
     * E' compito dell'implementazione specificare se lo stub è necessario o meno.
     * 
     * @param remoteURL L'URL relativo al server remoto
     *
     * @return Il riferimento all'oggetto se è necessario la sua creazione, <code>null</code> altrimenti
     *
     * @throws RemoteException nel caso in cui durante l'elaborazione accada un errore
     */
    protected WSProxy getWSProxyImpl(URL remoteURL) throws RemoteException {
        // Returning null means this service needs no server-side stub.
        return null;
    }

    /**
     * Configura il serizio; per questo servizio non è necessaria alcuna configurazione
     *
     * @param config Configurazione da utilizzare
     */
    protected void setConfiguration(Configuration config) {
        return;
    }
}
