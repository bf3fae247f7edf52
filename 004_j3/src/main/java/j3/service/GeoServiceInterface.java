/*
 * Remote RMI contract for fetching XML descriptors as string arrays, either for one cover or for
 * the database; every call may throw RemoteException.
 */
package j3.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GeoServiceInterface extends Remote
{
    //Nome XML  Descritore
    public static final String XML_COVER_DESCRIPTOR = "Cover.xml";
    public static final String XML_DATABASE_DESCRIPTOR = "DataBaseDescriptor.xml";
        

    public String[] getXmlCover( String coverID) throws RemoteException;

    public String[] getXmlDatabaseDescriptor(  ) throws RemoteException;
}
