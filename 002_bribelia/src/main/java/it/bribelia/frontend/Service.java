package it.bribelia.frontend;

import it.bribelia.system.SystemProperties;
import it.bribelia.ws.WSProxy;
import it.bribelia.ws.WSService;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * La classe service rappresenta il file concettuale di un 
 * servizio che può essere implementato localmente che 
 * remotamente (su macchine esterne).
 * 
 */
public abstract class Service implements WSService {
  /**
   * The timeout handed to each WSProxy built on bind; the static block below can replace it.
   */
  protected static int CALL_TIMEOUT = 1800;
  public static final String PROPERTY_CALL_TIMEOUT = "ws.client.timeout";

  /** Il servizio è disponibile su macchine remote */
  public static final int SERVICE_TYPE_REMOTE = 1;
  /** Il servizio è disponibile su macchine locali(stessa JVM) in esecuzione */
  public static final int SERVICE_TYPE_LOCAL = 0;

  protected String id;  
  protected WSProxy proxy;
  protected int serviceType;
  protected URL remoteURL;
  
  static {
    // Read once, when the class loads, so the property must be set before Service is first used; a
    // non-numeric value makes class initialization fail.
    String tmout = SystemProperties.getProperty(PROPERTY_CALL_TIMEOUT, "");
    if(!tmout.equals("")) CALL_TIMEOUT = Integer.parseInt(tmout);
  }
   
  /* Costruttore */
  public Service(String id, int serviceType) {
    this.id = id;
    this.serviceType = serviceType;
    
    // Resolved relative to the runtime subclass, so each concrete service reads the service.xml in
    // its own package.
    InputStream instr = this.getClass().getResourceAsStream("service.xml");

    /* Carica documento XML di configurazione */
    if(instr != null) {
      try {
        XMLConfiguration config = new XMLConfiguration();
        config.load(instr);
        // Runs inside this constructor, before subclass field initializers and constructor bodies,
        // so overriding methods must not rely on them.
        setConfiguration(config);
      }
      catch(ConfigurationException ex) {
        // On a parse error setConfiguration is not called at all.
        Logger.getLogger("it.bribelia.frontend")
        .log(Priority.WARN, "Error while configuring service", ex);
      }
      finally {
        try {
          instr.close();
        }
        catch(IOException ex) {
          // Nothing more to do once the configuration has been read.
        }
      }
    } else {
      Logger.getLogger("it.bribelia.frontend")
      .log(Priority.INFO, "Configuration file for <<" + getID() + ">> service don't exist");
      setConfiguration(null);
    }
  }
  /*
   * (non-Javadoc)
   * @see it.bribelia.ws.WSService#bindRemoteService(java.lang.String, boolean)
   */
  public void bindRemoteService(String tmpURL, boolean remote) throws RemoteException {
    /* Esce se il servizio è già stato collegato */
    if(this.isRemoteServiceBind() == true) return;

    /* Prepara il path di connessione al servizio */
    try {
      // An existing binding is kept even when a different URL is given; release first. A malformed
      // URL leaves the service unbound.
      remoteURL = new URL(tmpURL);
    }
    catch (MalformedURLException exc) {
      remoteURL = null;
      throw new RemoteException("Service URL not valid", exc);
    }

    /* Connette l'oggetto proxy al servizio per effettuare le chiamate */
    try {
      // A null proxy from the subclass means the default one is used; isAlive is checked only when
      // remote is true.
      proxy = getWSProxyImpl(remoteURL);
      
      //Costruisce la classe se proxy è nulla
      if(proxy == null) proxy = new WSProxy(remoteURL, CALL_TIMEOUT);
      
      //Verifica che il servizio risponda
      if(remote == true) proxy.isAlive();
    }
    catch(RemoteException exc) {
      // Any failure resets both fields so the service reads as unbound and can be bound again.
      releaseRemoteService();
      throw new RemoteException("The service is not available on the NET", exc);
    }
  }
  
  /**
   * Richiede al web service di rendere disponibile i propri servizi sulla rete network. 
   * Invocare il metodo x volta su un'istanza di un WebService non ha nessun effetto dopo 
   * la prima invocazione. Ad esempio, in questi due frammenti di codice:
   * <blockquote><pre>
   * webService.bindRemoteService("http://indirizzo-del-tuo-server:2000/services", true);
   * webService.bindRemoteService("http://indirizzo-del-tuo-server:1000/services", true);
   * </pre></blockquote>
   * 
   * è necessario rilasciare il servizio prima di procedere al nuovo collegamento.
   * <blockquote><pre>
   * webService.bindRemoteService("http://indirizzo-del-tuo-server:2000/services", true);
   * webService.releaseRemoteService();
   * webService.bindRemoteService("http://indirizzo-del-tuo-server:1000/services", true);
   * </pre></blockquote>
   * 
   * @see it.bribelia.ws.WSService#releaseRemoteService()
   */
  public void bindRemoteService(String remoteURL) throws RemoteException {
    // Binds without checking that the service answers.
    bindRemoteService(remoteURL, false);
  }
  /**
   * Costruisce un proxy valido per altre connessioni parallele alla macchina remota
   * 
   * @return proxy di connessione alla macchina remota
   * @exception RemoteException nel caso in cui l'oggetto proxy non è disponibile 
   * per effettuare nuove chiamate al servizio
   * @see WSService.bindRemoteService(String)
   * @see WSService.releaseRemoteService()
   */
  protected WSProxy buildTemporaryProxy() throws RemoteException  {
    /* Esce se il proxy è nullo */
    if(proxy == null) throw new RemoteException("Communication proxy is unavailable");
    
    /* Costruisce un nuovo proxy con i parametri di default */
    return new WSProxy(proxy);
  }    
  /* (non-Javadoc)
   * @see it.bribelia.ws.WSService#getID()
   */
  public String getID() {
    return id;
  }
  
  protected abstract String getName();
  
 /*
  * (non-Javadoc)
  * @see it.bribelia.ws.WSService#getServiceType()
  */
  public int getServiceType() {
    return serviceType;
  }
  
  public String getURL() {
    return remoteURL.getPath().replaceFirst("/", "");
  }
  
  /**
   * Restituisce la connessione remota alla macchina remota. Eventuali 
   * comportamenti particolari sono demandati all'implementazione della classe 
   * in sede di implementazione del tipo
   * 
   * @param remoteURL indirizzo absoluto della macchina dove è operato il servizio
   * @return proxy di connessione al servizio, o null per utilizzare quello predefinito
   */
  protected abstract WSProxy getWSProxyImpl(URL remoteURL) throws RemoteException;
  
  /**
   * Permette di verificare se il web service fornito e' disponibile al modulo tematico e 
   * se quindi e' possibile eseguire richieste di servizio. 
   * La funzione e' utile per verificare la raggiungibilita dei servizi via Rete
   * 
   * @return vero se l'intermediario del servizio e' a disposizione
   * @exception RemoteException remota nel caso in cui l'oggetto proxy non è disponibile 
   * per effetuare nuove chiamate al servizio
   * @see it.bribelia.ws.WSService#isAlive()
   */
  public boolean isAlive() throws RemoteException {
    /* Esce se il proxy è nullo */
    if(proxy == null) throw new RemoteException("Communication proxy is unavailable");

    /* Verifica che il servizio sia raggiungibile */
    return proxy.isAlive();
  }
  /**
   * Permette di verificare se il web service è configurato per 
   * attingere a informazioni su altre macchine in rete.
   * 
   * @return true if the returned service is an object which works on a remote machine
   * 
   * @see WSService.bindRemoteService(String)
   */
  public boolean isRemoteServiceBind() {
    // Binding state follows remoteURL alone, which is set before the proxy is built.
    return remoteURL != null;
  }

  /*
   * (non-Javadoc)
   * @see it.bribelia.ws.WSService#releaseRemoteService()
   */
  public void releaseRemoteService() {
    // Clearing both fields lets a later bindRemoteService connect again.
    proxy = null;
    remoteURL = null;
  }
  
  /**
   * Imposta la configurazione del servizio
   * 
   * @param config
   */
  protected abstract void setConfiguration(Configuration config);
}
