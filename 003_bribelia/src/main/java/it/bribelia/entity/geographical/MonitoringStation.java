package it.bribelia.entity.geographical;

import it.bribelia.entity.GeoEntity;

/**
 * This is generic representation of monitoring station
 */
public interface MonitoringStation extends GeoEntity {
	
}
