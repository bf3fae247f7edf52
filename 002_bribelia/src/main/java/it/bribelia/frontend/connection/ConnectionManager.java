package it.bribelia.frontend.connection;

import it.bribelia.frontend.BindServiceException;
import it.bribelia.frontend.SecurityService;
import it.bribelia.frontend.ServicesManager;
import it.bribelia.security.AuthenticationException;
import it.bribelia.security.User;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questo manager permette di controllare lo stato della connessione
 * ai servizi remoti.
 *
 * @see it.bribelia.frontend.SystemService
 */
public class ConnectionManager {

    /** Identificativo servizio di connessione */
    public static final String SERVICE_ID_CONNECTION = "CONNECTION_SERVICE";

    /** Status Connection Distribuited */
    public static final int CONNECTION_DISTRIBUTED = 0;
    /** Status Connection Distribuited Meteo */
    public static final int CONNECTION_DISTRIBUTED_METEO = 1;
    /** Status Connection Local */
    public static final int CONNECTION_LOCAL = 2;



    /**
     * The manager starts in local mode with no user. It changes only through setConnectionStatus.
     */
    private int connStatus = CONNECTION_LOCAL;

    private static ConnectionManager instance = null;
    private User user;

    /**
     * Costruttore
     */
    private ConnectionManager() {
        super();
    }

    public int getConnectionStatus() {
        return connStatus;
    }

    public User getCurrentUser() {
        return user;
    }
    
    /**
     * Permette di utilizzare l'oggetto sotto forma
     * di singleton.
     *
     * @return Riferimento all'oggetto.
     */
    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Verifica se i servizi di sistema sono connessi
     *
     * @return <code>true</code> se i servizi di sistema sono connessi
     */
    public boolean isSystemAlive() {
        ServicesManager srvManager = ServicesManager.getInstance();
        // If both system services are already bound, this returns without any remote call.
        // Otherwise one bind attempt is made.
        if (srvManager.isSystemServicesBind() == true) {
            /* I servizi di sistema sono in binding */
            return true;
        } else try {
            srvManager.bindSystemServices();
            Logger conLogger = Logger.getLogger("it.bribelia.frontend.connection");
            conLogger.log(Priority.INFO, "System services BIND");
            // The bind state is read again so the result reflects both services, not just the
            // absence of an exception.
            return srvManager.isSystemServicesBind();
        } catch(BindServiceException ex) {
            Logger conLogger = Logger.getLogger("it.bribelia.frontend.connection");
            conLogger.log(Priority.INFO, "No system available", ex);
            return false;
        }
    }

    /**
     * Set connection mode
     *
     * @param conn    Connection mode
     * @param username Username
     * @param passwd   User password
     *
     * @throws ConnectionException
     * @throws AuthenticationException
     */
    public void setConnectionStatus(int conn, String username, String passwd) throws ConnectionException, AuthenticationException {
        // Local mode ignores the credentials and goes through the single-argument method, which
        // clears the user and releases services.
        if (conn == CONNECTION_LOCAL) {
            setConnectionStatus(conn);
        } else {
            ServicesManager srvManager = ServicesManager.getInstance();
            SecurityService secService = (SecurityService)srvManager.getSecurityService();
            try {
                // The user and connStatus change only after both login
                // and remote binding return without an exception.
                User loggedUser = secService.userLogin(username, passwd);
                srvManager.bindRemoteServices();
                user = loggedUser;
                connStatus = conn;
            } catch(RemoteException ex) {
                Logger conLogger = Logger.getLogger("it.bribelia.frontend.connection");
                conLogger.log(Priority.INFO, "Error while userLogin", ex);
                throw new ConnectionException("Error while userLogin");
            }
        }
    }

    /**
     * Set connection mode
     *
     * @param conn Connection mode
     *
     * @throws ConnectionException
     */
    public void setConnectionStatus(int conn) throws ConnectionException {
        // Only local mode can be set without credentials. Distributed modes must go through the
        // three-argument method.
        if (conn != CONNECTION_LOCAL) {
            throw new ConnectionException("To distribuited connection, you must to specified username and password");
        }
        // The user and status are cleared before the release calls, so they already read as local
        // while services are being released.
        user = null;
        connStatus = conn;
        ServicesManager srvManager = ServicesManager.getInstance();
        srvManager.releaseSystemServices();
        srvManager.releaseRemoteServices();
        Logger conLogger = Logger.getLogger("it.bribelia.frontend.connection");
        conLogger.log(Priority.INFO, "System services RELEASE");
    }
}
