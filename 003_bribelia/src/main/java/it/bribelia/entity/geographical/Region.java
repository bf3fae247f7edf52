/*
 * Region-level administrative entity that adds no members beyond its parent interface.
 */
package it.bribelia.entity.geographical;

public interface Region extends AdministrativeGeoEntity {
	
}
