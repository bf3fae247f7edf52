package it.bribelia.security;

import it.bribelia.security.impl.SimpleRole;

/**
 * Interface for role, simple implementation provided in impl package
 * 
 * 
 * @see SimpleRole
 */  

public interface Role
extends SecurityEntity
{
           
        public static final Role ROLE_ADMIN = new SimpleRole("ADMIN");
  
}
