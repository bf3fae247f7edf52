package it.bribelia.entity.hpm;

import it.bribelia.entity.geographical.MonitoringStation;

/**
 * Is generic representation of measure station
 *
 */
public interface Station extends MonitoringStation  {
	
}
