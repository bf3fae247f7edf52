package it.bribelia.security.impl;

import it.bribelia.security.Role;

/**
 * Simple implementation of role interface
 * 
 * @see Role
 */  

public class SimpleRole
implements Role
{
    
    private String id ;
    
    public SimpleRole(String idr)
    {
        id = idr; 
        
    }
    
    public SimpleRole() {
        this("");
    }
    
    /**
     * Check if this object is equal to the  back one
     * @param another  object must be instance of role, both must have the same id
     * 
     * @return true if objects are equal */
      
    public boolean equals(Object another) {
        
        if (another == null) return false;
        if  (!(another instanceof Role) ) return false;
        if (!id.equalsIgnoreCase(((Role)another).getId())) return false;
        
        return true;
    }
    
    
    public String getId()
    {
        return id;
    }
     
    public void setId(String id)
    {
        this.id = id;
    }
    
}
