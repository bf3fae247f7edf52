/*
 * RemoteException subtype for a remote service that cannot be reached, built with or without a
 * message.
 */
package j3.service;

import java.rmi.RemoteException;

public class RemoteServiceUnavailableException extends RemoteException
{
    public RemoteServiceUnavailableException(String s)
    {
	super(s);
    }

    public RemoteServiceUnavailableException()
    {
	super();
    }
}
