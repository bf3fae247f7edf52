/*
 * Holds a geo service proxy together with the ServiceInfo attribute found for it at lookup;
 * toString delegates to that ServiceInfo, so it throws NullPointerException when that attribute is
 * null.
 */
package j3.geodata.manage.net;

import j3.service.GeoServiceInterface;

import net.jini.lookup.entry.ServiceInfo;

// questa classe gestisce l'iterfaccia al servizio e le informazioni sul servizio 
public final class RemoteService {
	
	private GeoServiceInterface geoService = null;
	private ServiceInfo serviceInfo = null;

	public RemoteService(GeoServiceInterface geoService, ServiceInfo si) {
		this.geoService = geoService;
		this.serviceInfo = si;
	}

	public GeoServiceInterface getGeoServiceInterface() {
		return geoService;
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public String toString() {
		return serviceInfo.toString();
	}
	
	
}
