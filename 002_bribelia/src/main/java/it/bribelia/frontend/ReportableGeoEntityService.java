package it.bribelia.frontend;

import it.bribelia.entity.GeoEntity;

import javax.swing.ImageIcon;

/**
 * A reportable service tied to geographic entities: isAvailableFor filters the entities it can
 * serve before buildReportableGeoEntityService makes a service for one of them.
 */
public interface ReportableGeoEntityService extends ReportableService {
  /**
   * 
   * @return nome leggibile del servizio geografico
   */
  public String getName();

  /**
   * 
   * @return descrizione del servizio geografico
   */
  public String getRemark();
  
  /**
   * 
   * @return immagine associata al servizio geografico
   */
  public ImageIcon getBigIcon();

  /**
   * Indica se il servizio è in grado di fornire dettagli relativi 
   * alla cella indicata 
   * 
   * @param entity geografica
   * @return vero se il servizio supporta la GeoEntity specificata
   */
  public boolean isAvailableFor(GeoEntity entity);
  
  /**
   * 
   * @param geoEntity 
   * @return servizio reso per la geoEntity
   */
  public ReportableGeoEntityService buildReportableGeoEntityService(GeoEntity geoEntity);
}
