/*
 * Holds one geodata service: its name, the absolute path of its local database descriptor, and an
 * optional RMI stub. The path is computed once in the constructor and never changes. The remote
 * interface starts as null and stays null until setRemoteInterface is called. It can also be set
 * back to null, so getRemoteInterface may return null.
 */
package j3.service;

import java.io.File;

public final class Service
{
    private GeoServiceInterface remoteInterface = null;
    private String name = null;
    private String localDBDescriptorPath = null;
    
    public Service( String idName, String geodataDir )
    {
	super( );
	name = idName;
        // Only paths are built here and nothing checks that the file exists; for example idName
        // "a" and geodataDir "/g" give /g/a/DataBaseDescriptor.xml.
        File rootDir = new File( geodataDir, idName );
        File xmlFileDb = new File( rootDir, GeoServiceInterface.XML_DATABASE_DESCRIPTOR );
        localDBDescriptorPath = xmlFileDb.getAbsolutePath();
    }
    
    /**
     * @return java.lang.String
     */
    public String getLocalDBDescriptorPath()
    {
	return localDBDescriptorPath;
    }
    
    /**
     * @return java.lang.String
     */
    public java.lang.String getName()
    {
	return name;
    }

    /**
     * @return j3.service.GeoServiceInterface
     */
    public GeoServiceInterface getRemoteInterface()
    {
	return remoteInterface;
    }
    
    /**
     * @param geoService j3.service.GeoServiceInterface
     */
    public void setRemoteInterface( GeoServiceInterface geoService )
    {
	remoteInterface =  geoService;
    }
    
    public String toString( )
    {
        StringBuffer buff = new StringBuffer();
        buff.append( getClass().getName() );
        buff.append( "@" );
        // Follows Object.toString's class@hex-hash form, then appends the service name, which
        // prints as "null" if the constructor received null.
        buff.append( Integer.toHexString(hashCode()) );
        buff.append( " - " );
        buff.append( name );
      return buff.toString();
    }
}
