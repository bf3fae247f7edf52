package it.bribelia.frontend;

import it.bribelia.security.AuthenticationException;
import it.bribelia.security.SecurityEntity;
import it.bribelia.security.User;
import it.bribelia.ws.WSProxy;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.commons.configuration.Configuration;

/**
 * Classe wrapper per il servizio di autenticazione della piattaforma.
 * Automaticamente determina se procedere alla chiamata remota o 
 * se lavorare in "locale"
 * 
 */
public class SecurityService extends Service implements it.bribelia.ws.SecurityService {

  /* Costruttore */
  public SecurityService() {
    // The ID comes from the shared SERVICE_ID constant cast to SecurityEntity; this service is
    // always of remote type.
    super(((SecurityEntity) it.bribelia.ws.SecurityService.SERVICE_ID).getId(), SERVICE_TYPE_REMOTE);
  }
  public String getName() {
    return getID();
  }
  
  /* (non-Javadoc)
   * @see it.bribelia.frontend.Service#getWSProxyImpl(java.net.URL)
   */
  protected WSProxy getWSProxyImpl(URL remoteURL) throws RemoteException {
    // Returning null makes Service build the default WSProxy with CALL_TIMEOUT.
    return null;
  }
  /*
   * (non-Javadoc)
   * @see it.bribelia.frontend.Service#setConfiguration(org.apache.commons.configuration.Configuration)
   */
  protected void setConfiguration(Configuration config) {
  }

  /*
   * (non-Javadoc)
   * @see it.bribelia.ws.SecurityService#userChangePassword(java.lang.String, java.lang.String, java.lang.String)
   */
  public void userChangePassword(String username, String oldPasswd, String newPasswd) throws AuthenticationException, RemoteException {
    /* Imposta il nome del metodo da chiamare */
    proxy.setRemoteMethodName("userChangePassword");
    
    /* Imposta il parametro dello username */
    proxy.addParameter(username);
    
    /* Imposta il parametro della vecchia password */
    proxy.addParameter(oldPasswd);
    
    /* Imposta il parametro della nuova password */
    proxy.addParameter(newPasswd);
    
    /* Effettua la chiamata al servizio */
    try {
      // Parameters must follow the remote signature order: username, old password, new password.
      // The proxy exists only after bindRemoteService.
      proxy.executeCall();
    }
    catch(RemoteException exc) {
      // An AuthenticationException carried by the remote fault is rethrown as itself; any other
      // fault propagates unchanged.
      Throwable th = WSProxy.extractThrowable(exc, AuthenticationException.class);
      if(th == null) throw exc;
      throw (AuthenticationException)th;
    }
  }

  /*
   * (non-Javadoc)
   * @see it.bribelia.ws.SecurityService#userLogin(java.lang.String, java.lang.String)
   */
  public User userLogin(String username, String passwd) throws AuthenticationException, RemoteException {
    /* Imposta il nome del metodo da chiamare */
    proxy.setRemoteMethodName("userLogin");
    
    /* Imposta il parametro dello username */
    proxy.addParameter(username);
    
    /* Imposta il parametro della password */
    proxy.addParameter(passwd);
    
    /* Effettua la chiamata al servizio */
    try {
      // The result of the remote call is cast to User; any other returned type throws
      // ClassCastException.
      return (User)proxy.executeCall();
    }
    catch(RemoteException exc) {
      Throwable th = WSProxy.extractThrowable(exc, AuthenticationException.class);
      if(th == null) throw exc;
      throw (AuthenticationException)th;
    }
  }

  /* (non-Javadoc)
   * @see it.bribelia.ws.SecurityService#userLogout()
   */
  public void userLogout() throws RemoteException {
    /* Imposta il nome del metodo da chiamare */
    proxy.setRemoteMethodName("userLogout");
    
    /* Effettua la chiamata al servizio */
    proxy.executeCall();
  }
}
