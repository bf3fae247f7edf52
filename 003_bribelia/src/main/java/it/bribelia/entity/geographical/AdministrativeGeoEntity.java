package it.bribelia.entity.geographical;

import it.bribelia.entity.GeoEntity;

/**
 * rappresenta genericamente una province, un commune o regione amministrativa di qunuque tipo 
 */

public interface AdministrativeGeoEntity extends GeoEntity {
	
	
	/**
	 * returns the ISTAT code of the entity
	 */
	public String getIstatCode(); 

}
