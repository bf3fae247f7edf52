package it.bribelia.security;

import java.security.Principal;

/**
 * Represent a user in the system accredated by the system
 * 
 * In the case of execution in identity passing, pair consisting of both user and user profile is propagated.
 * 
 * Customizer uses the context of execution to extract the data that identifies profile.
 *
 * @see UserProfile
 * @see Role
 */

public interface User
extends Principal, SecurityEntity
{
    
    
 
    
    public  String getDescription();
    
    public String getCompleteName();
    
    public String getEmail();
    
    
}
