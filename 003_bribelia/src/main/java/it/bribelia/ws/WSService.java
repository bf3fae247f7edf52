package it.bribelia.ws;

import java.rmi.RemoteException;

/**
 * This interface must be implemented by a public web service class.
 * This interface must contain all methods that can be invoked remotly and
 * locally.
 */

public interface WSService {
   
       /**
     * This method returns a unique identified of the service that is present
     * in its configuration properties.
     *
     * @return String - The identifier of the service.
     */
    public String getID();
    
    /**
     * This method is used for checking if a server is reachable.
     *
     * @return true/false
     */
    public boolean isAlive()
                    throws java.rmi.RemoteException;
}
