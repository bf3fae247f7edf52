package it.bribelia.entity.geographical;

/**
 * This is generic rappresentation of commune of the world, commune is the smallest geographical refirempo for usual people
 */
public interface Commune extends AdministrativeGeoEntity {
	
}
