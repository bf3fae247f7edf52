package it.bribelia.entity;

/**
 * This is a generic entity, base of all entities - empty
 */
public interface Entity {
	
}
