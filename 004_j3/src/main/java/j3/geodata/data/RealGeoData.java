package j3.geodata.data;

/**
 * Interfaccia che deve essere implementata da tutte le classi che cacheggiano GeoData;
 * chiedono cioè il permesso di essere cancellati in modo da poterli rileggere dal disco al bisogno.
 */
public interface RealGeoData
{
	/**
	 * Once this is called, the cached data must be read again from disk when it is next needed.
	 */
	public void releaseCacheData( );
}
