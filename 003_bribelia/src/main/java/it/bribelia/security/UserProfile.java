package it.bribelia.security;

import java.util.Enumeration;

/**
 * This is interface for profile , in this apply only role base security (no fine grain autorization matrix)
 * 
 *
 * @see Role
 *
 */
public interface UserProfile
extends SecurityEntity
{
    
      /**
       * assign a ruol to user profile
       * @param r 
       */
      public void grant(Role r);
    
    /**
     * return true if required role is assign to user profile
     * @param r the role 
     * @returns true if role is assigned at user profile
     */
    public boolean hasRole(Role r);
    
    /**
     * return role of this user
     */
    
    public Enumeration roles();
    
    public void revoke(Role r);
    
}
