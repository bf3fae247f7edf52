/*
 * Role-based profile holding an id and a Vector of roles; grant, hasRole and revoke all rely on
 * Vector.contains, which calls the argument's equals.
 */
package it.bribelia.security.impl;

import it.bribelia.security.Role;
import it.bribelia.security.UserProfile;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleUserProfile
implements UserProfile
{
    
    
    private String id;
    private Vector rolesList;
    
    public SimpleUserProfile(String upid)
    {
        id = upid;
       rolesList = new Vector();          
    }
    
    public SimpleUserProfile() {
        this("");
    }
    
    public String getId()
    {
        return id;
        
    }
    
     /**
      * Returns the live Vector, so changes made through it affect this profile.
      */
     public Vector getRolesList() 
    {
        return rolesList;
        
    }
    
    public void grant(Role r)
    
    {
        
        // Duplicates are skipped; with a SimpleRole argument, ids that match ignoring case count
        // as the same role.
        if (rolesList.contains(r)) 
        {
            return;
        }
        
        rolesList.add(r);        
        
    }
     
    public boolean hasRole(Role r)
    {
      
        return rolesList.contains(r);
        
    }
    
    public void revoke(Role r)
    {
      if (!rolesList.contains(r)) 
        return;
        
        rolesList.remove(r);
            
    }
    
    /**
     * return enumeration of roles assigned to user
     * 
     */
    public Enumeration roles()
    {
       return rolesList.elements();
    }
    
    public void setId(String id)
    {
        this.id = id;
        
    }
    
    public void setRolesList(Vector list)
    {
        // A null list here makes later grant, hasRole and revoke calls throw NullPointerException.
        rolesList = list;
        
    }
    
    
}
