package it.bribelia.security;

/**
 * This is base interface for subject in security context, 
 *
 */

public interface SecurityEntity {
    
    /**
     * Return the id of the entity
     */
    
    public String getId();
    
}
