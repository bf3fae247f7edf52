package it.bribelia.frontend;

import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questa classe implementa una base per i servizi da renderizzare 
 *  
 */
public abstract class BaseService extends Service {
  /** Indirizzo del nodo di registrazione del tipo implementato*/
  private final static String CONF_SOAP_MAPPING_CLASS = "soap.mapping.typeMapping[@languageSpecificType]";
  
  /** Indirizzo del nodo di registrazione del deserializzatore */
  private final static String CONF_SOAP_MAPPING_DESERIALIZER = "soap.mapping.typeMapping[@deserializer]";
  
  /** Indirizzo del nodo di registrazione del namespace */
  private final static String CONF_SOAP_MAPPING_NAMESPACE = "soap.mapping.typeMapping[@xmlns:ns]";
  
  /** Indirizzo del nodo di registrazione del qname */
  private final static String CONF_SOAP_MAPPING_QNAME = "soap.mapping.typeMapping[@qname]";
  
  /** Indirizzo del nodo di registrazione del serializzatore */
  private final static String CONF_SOAP_MAPPING_SERIALIZER = "soap.mapping.typeMapping[@serializer]";
  
  /** Definizione della configurazione del servizio */
  private Configuration config;

  /* Costruttore */
  public BaseService(String id, int serviceType) {
    super(id, serviceType);
  }
  
  /*
   * (non-Javadoc)
   * @see it.bribelia.ws.WSService#bindRemoteService(java.lang.String, boolean)
   */
  public void bindRemoteService(String remoteURL, boolean remote) throws RemoteException {
    // The superclass builds the proxy that the registrations below need.
    super.bindRemoteService(remoteURL, remote);
    if(config == null) return;

    /* Recupera gli elementi per la corretta registrazione delle classi nel call service */
    String[] className = config.getStringArray(CONF_SOAP_MAPPING_CLASS); 
    String[] qname = config.getStringArray(CONF_SOAP_MAPPING_QNAME);
    String[] nameSpace = config.getStringArray(CONF_SOAP_MAPPING_NAMESPACE);
    String[] serializer = config.getStringArray(CONF_SOAP_MAPPING_SERIALIZER);
    String[] deserializer = config.getStringArray(CONF_SOAP_MAPPING_DESERIALIZER);
   
    try {
      // The five arrays are parallel by index, and a shorter one throws into the catch below. Text
      // before the first ':' is dropped, so "ns1:Foo" becomes "Foo"; without a colon the whole
      // string is kept.
      for(int i = 0; i < className.length; i++) {
        /* Recupera la classe oggetto da mappare nel registro di chiamata remota */
        Class classToMap = Class.forName(className[i].substring(className[i].indexOf(':')+1, className[i].length()), true, this.getClass().getClassLoader());
        
        /* Prepara l'identificativo univoco dell'oggetto da mappare per l'utilizzo nel registro remoto */
        QName qnameType = new QName(nameSpace[i], qname[i].substring(qname[i].indexOf(':')+1, qname[i].length()));

        /* Oggetti da registrare */
        SerializerFactory serializerType = null;
        DeserializerFactory deserializerType = null;
        
        /* Definizioni degli oggetti */
        Object[] typePar = { classToMap, qnameType };
        // The first public constructor of each factory class is invoked with (Class, QName), so
        // that constructor must take exactly those two arguments.
        serializerType = (SerializerFactory)
          Class.forName(serializer[i], true, this.getClass().getClassLoader()).
            getConstructors()[0].newInstance(typePar);
        deserializerType = (DeserializerFactory)
          Class.forName(deserializer[i], true, this.getClass().getClassLoader()).
            getConstructors()[0].newInstance(typePar);

        /* Registrazione delle classi nel registro remoto */
        super.proxy.
          registerTypeMapping(classToMap, qnameType, serializerType, deserializerType);
      }
    }
    catch (Exception ex) {
      // Any failure is logged and stops the loop; mappings already registered stay in place and
      // the binding is reported as failed to the caller.
      Logger.getLogger("it.bribelia.frontend")
        .log(Priority.ERROR, "Error while register new TypeMapping for a service", ex);
      throw new RemoteException("Error while register new TypeMapping for a service", ex);
    }
   }

  /**
   * No icon by default; subclasses override.
   */
  protected ImageIcon getBigIcon() {
    return null;
  }

  protected ImageIcon getMediumIcon() {
    return null;
  }

  protected ImageIcon getSmallIcon() {
    return null;
  }
  
  /**
   * Called from the Service constructor; config is null when the subclass has no service.xml.
   */
  protected void setConfiguration(Configuration config) {
    this.config = config;
  }
}
