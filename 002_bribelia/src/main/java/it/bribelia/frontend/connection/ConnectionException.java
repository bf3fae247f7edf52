/*
 * Connection failure exception; as a RemoteException subtype, any handler catching RemoteException
 * also catches it.
 */
package it.bribelia.frontend.connection;

import java.rmi.RemoteException;

public class ConnectionException extends RemoteException {

    /**
     * Passes the underlying failure to RemoteException as its cause.
     */
    public ConnectionException(String s, Throwable ex) {
        super(s, ex);
    }

    public ConnectionException(String s) {
        super(s);
    }

    public ConnectionException() {
        super();
    }
}
