package it.bribelia.entity.geographical;

/**
 * This is generic rappresentation of province  of the world
 */
public interface Province extends AdministrativeGeoEntity {
	

}
