package it.bribelia.frontend;

import it.bribelia.entity.GeoEntity;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questa classe implementa un comune servizio di posizione geografica 
 *  
 */
public abstract class BaseGeoService extends BaseService {
  /** Indirizzo del nodo che contiene il nome della classe GeoEntity supportata dal servizio*/
  public static final String ATTRIB_GEO_ENTITY = "geo.entity[@class]";
  /**
   * Assigned in setConfiguration, which Service calls from its constructor; the field has no
   * initializer, so it keeps that value after this constructor runs.
   */
  private Vector supportedGeoEntity;

  /* Costruttore */
  public BaseGeoService(String id, int serviceType) {
    super(id, serviceType);
  }

  public boolean isAvailableFor(GeoEntity entity) {
    Class obj = null;
    
    /*
     * Se la GeoEntity è di cui il servizio tematico 
     * fornisce dettagli restituisce vero
     */
    for(Enumeration enumeration = supportedGeoEntity.elements(); enumeration.hasMoreElements(); ) {
      obj = (Class)enumeration.nextElement();
      // isInstance also accepts subclasses of a listed class; a null entity never matches.
      if(obj.isInstance(entity)) return true;
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see it.bribelia.frontend.BaseService#setConfiguration(org.apache.commons.configuration.Configuration)
   */
  protected void setConfiguration(Configuration config) {
    super.setConfiguration(config);
    
    /* Inizializza la struttura dati delle GeoEntity supportate */
    supportedGeoEntity = new Vector();
    
    /*
     * Recupera l'elenco del nomi qualificati delle GeoEntity supportate dal servizio geografico
     */
    String[] entities = (config == null) ? new String[0] : config.getStringArray(ATTRIB_GEO_ENTITY);
    
    // Names that fail to load are logged at DEBUG and skipped, so the list can be shorter than the
    // configuration.
    for(int i = 0; i < entities.length; i++) {
      try {
        supportedGeoEntity.addElement(Class.forName(entities[i]));
      }
      catch (Exception ex) {
        Logger.getLogger("it.bribelia.frontend")
          .log(Priority.DEBUG, "While geoservice configuration, entity <<" + entities[i] + " not found", ex);
     }
    }
  }
}
