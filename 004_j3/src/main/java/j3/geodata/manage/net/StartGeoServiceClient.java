/*
 * Finds geo services through a single Jini lookup server and filters them by the model in their
 * ServiceInfo. The constructor installs an RMI security manager and builds the lookup locator from
 * the server.jini.lookup.name and server.jini.lookup.port properties. startGeoClient must run
 * next: it queries the registrar for services named GeoService, appends each GeoServiceInterface
 * proxy to the shared service list, and reports whether a vector service is among them. The raster
 * and vector getters then filter that list, and releaseServiceList empties it.
 */
package j3.geodata.manage.net;

import j3.service.GeoServiceInterface;
import j3.system.SystemProperties;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.rmi.RMISecurityManager;
import java.rmi.UnmarshalException;
import java.security.AccessControlException;
import java.util.Vector;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.ServiceInfoBean;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class StartGeoServiceClient {

	public final static String LOOKUP_NAME = "server.jini.lookup.name";

	public final static String LOOKUP_PORT = "server.jini.lookup.port";

	public final static String SERVICE_INFO_MODEL_RASTER = "raster";
	
	public final static String SERVICE_INFO_MODEL_VECTOR = "vector";
	
	
	/**
	 * Jini's standard unicast discovery port, used when the port property is unset.
	 */
	public final static String DEFAULT_LOOKUP_PORT = "4160";

	private boolean ready = true;
	
	/**
	 * Holds exactly one locator, set by the constructor; startGeoClient reads only index 0.
	 */
	LookupLocator lookupLocators[];
	String nomeServizio = "GeoService";

	/**
	 * startGeoClient only appends to this list and releaseServiceList is what empties it, so two
	 * startGeoClient calls without a release keep each found service twice.
	 */
	ServiceList sl = new ServiceList();

	public StartGeoServiceClient() {
		String methodid = this.getClass().getName() + ": ";
		
		// Replaces the JVM-wide security manager; reads of the one literal path in checkRead skip
		// the check, and every other read goes through RMISecurityManager.
		System.setSecurityManager(new RMISecurityManager(){
            public void checkRead(String filename) {
                if (!"A:\\".equals(filename)) {
                    super.checkRead(filename);
                }
            }
        } );
		
		String lookupServerName = SystemProperties.getProperty(LOOKUP_NAME);
		// A missing port property falls back to 4160; a non-numeric value throws
		// NumberFormatException out of the constructor.
		int lookupServerPort = Integer.parseInt(SystemProperties.getProperty(LOOKUP_PORT,DEFAULT_LOOKUP_PORT));  

		LookupLocator lookup = new LookupLocator(lookupServerName,lookupServerPort);
		String sHost = lookup.getHost();
		int iPort = lookup.getPort();
		
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,"");
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "LookupLocator = " + lookup);
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "LookupLocator.host = " + sHost);
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "LookupLocator.port = " + iPort);
		
		lookupLocators = new LookupLocator[1];
		lookupLocators[0]=lookup;
				
	}

	// restituisce tutti i servizi raster presenti sulla lista dei servizi
	public RemoteService[] getRasterServiceList() {		
		return getServiceList(SERVICE_INFO_MODEL_RASTER);
	}

	/**
	 * Walks the shared list in order, relinking one ServiceInfoBean to each entry's ServiceInfo,
	 * and keeps entries whose model equals the requested type ignoring case. For example, models
	 * vector, raster and VECTOR give two results for vector and one for raster. The matches are
	 * then copied into an array of exactly that size.
	 */
	private RemoteService[] getServiceList(String cartographicType) {
		String methodid = this.getClass().getName() + ":getServiceList: ";
		
		Vector<RemoteService> lista = new Vector<RemoteService>();
		ServiceInfoBean sib = new ServiceInfoBean();
		for (int i = 0; i < sl.size(); i++) {
			RemoteService isl = sl.get(i);
			sib.makeLink(isl.getServiceInfo());
			String model = sib.getModel();
			if (model.equalsIgnoreCase(cartographicType)) {
				lista.add(isl);
			}
		}
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +"Ho trovato " + lista.size() + " servizi cartografici di tipo " + cartographicType + " sul server");
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,", su un totale di " + sl.size() + " servizi cartografici");

		RemoteService[] array = new RemoteService[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			array[i] = (RemoteService) lista.get(i);
		}
		return array;
	}

	// restituisce tutti i servizi vector presenti sulla lista dei servizi
	public RemoteService[] getVectorServiceList() {
		return getServiceList(SERVICE_INFO_MODEL_VECTOR);
	}

	public void releaseServiceList() {
		sl.removeAllServices();
	}

	/**
	 * Returns true only if the lookup yields at least one GeoServiceInterface whose model is
	 * vector; every exception is logged and ends in false.
	 */
	public boolean startGeoClient() {

		String methodid = this.getClass().getName() + ":startGeoClient: ";
		
		LookupLocator lookup = lookupLocators[0];

		ServiceRegistrar registrar = null;
		ServiceID id = null;

		int i;
		try {
			/* attiva il servizio di ricerca */
			registrar = lookup.getRegistrar();
			id = registrar.getServiceID();

			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "ServiceRegistrar = "+ registrar);
			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "ServiceID = "+ id);

			/* attende */
			try {
				// Pauses two seconds between getting the registrar and querying it; an interrupt
				// during the wait is ignored and the query still runs.
				Thread.sleep(2000);
			}
			catch (Exception ex) {
			}

			/* crea un modello di servizio */
			Entry[] aeAttributes = {new Name(nomeServizio)};
			// Null service ID and null types act as wildcards, so services are matched only by the
			// Name attribute GeoService.
			ServiceTemplate template = new ServiceTemplate(null, null,
					aeAttributes);

			/* Elenca tutti i servizi registrati presso il server */
			ServiceMatches matches = registrar.lookup(template, 50 /* max matches */);

			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "ServiceMatches sul server = "+ matches);
			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "Num matches sul server = "+ matches.totalMatches);

			/* Se e' stato restituito qualche servizio */
			/*
			 * stampa i nomi degli attributi associati ad ogni servizio, per
			 * verificare se il servizio restituito e' quello previsto nel
			 * client
			 */
			for (i = 0; i < matches.items.length; i++) {
				// Stays null when the item carries no ServiceInfo attribute; if there are several,
				// the last one in attributeSets is kept.
				ServiceInfo si = null;

				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "client: " + i + ": svc item: "+ matches.items[i]);
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "client: " + i + ": svc ID: "+ matches.items[i].serviceID);

				ServiceID serviceID = matches.items[i].serviceID;
				Object service = matches.items[i].service;

				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "client: " + i + ": svc object: "+ matches.items[i].service);

				/* stampa gli attributi registrati */
				for (int j = 0; j < matches.items[i].attributeSets.length; j++) {
					Object object = matches.items[i].attributeSets[j];

					Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid + "client: " + i + ":" + j + ": attrib Set: "+ object);

					if (object instanceof ServiceInfo) {
						si = (ServiceInfo) object;
					}
				}
				// Items whose proxy is not a GeoServiceInterface are logged above but not added.
				if(service instanceof GeoServiceInterface){
					
					Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "Servizio cartografico localizzato ");
					sl.add(((GeoServiceInterface)service),si);
				}

			}
			
			// se non sono stati trovati servizi o servizi vector restituisce false
			if(sl.size()==0){
				return false;
			}
			
			RemoteService[] rl = getServiceList(SERVICE_INFO_MODEL_VECTOR);
			if(rl.length==0) return false;
			
			return true;
		}
catch (AccessControlException e) {

	Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: Il client non \u00e8 settato correttamente");
	Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: La politica di sicurezza usata 'java.security.policy' non consente di accedere al server.");
	Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: " + e);
	
}
	
		catch (UnknownHostException e) {
			Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: Lookup server sconosciuto oppure ci sono problemi di rete");
			Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: " + e);
		}
	catch (UnmarshalException e) {
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: problemi sul server");
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "exception: " + e);		
	}


	catch (ConnectException e){
		
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "Exception server non raggiungibile");
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "lookupLocators[0] = "+lookupLocators[0]);
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "Exception " + e);

	}

	catch (Exception e) {
			Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid + "Exception " + e);
			e.printStackTrace();
		}
		// Reached only after a caught exception, since each handler above only logs and falls
		// through.
		return false;
	}
	
	
	/* Crea la lista dei servizi dalle informazioni recuperate sul server dei servizi */
    final class ServiceList {

        /**
         * Keeps RemoteService entries in discovery order; get throws
         * ArrayIndexOutOfBoundsException for an index outside 0 to size() minus 1.
         */
        private Vector services = null;
        ServiceList() {
            services = new Vector();

        }

        /**
         * Adds the proxy with its possibly null ServiceInfo and does not check for a service
         * already in the list.
         */
        void add(GeoServiceInterface geoService, ServiceInfo si) {
        	
            RemoteService isl = new RemoteService(geoService, si);
            
           services.add(isl);
        }

        RemoteService get(int id) {
            return (RemoteService) services.get(id);
        }


        void removeAllServices() {
            services.removeAllElements();
        }

        int size() {
            return services.size();
        }
    }
}
