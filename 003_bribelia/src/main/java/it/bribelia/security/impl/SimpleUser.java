/*
 * A mutable User bean holding an id, a login name and optional descriptive fields. The
 * constructors set only the id and the name; description, complete name and e-mail stay null until
 * their setters are called.
 */
package it.bribelia.security.impl;

import it.bribelia.security.User;

/**
 * Simple implementation of user interface, a bean filled by the security service
 * 
 * @see User
 */
public class SimpleUser
implements User
{

    private String id;
    private String name;
    private String description;
    private String completeName;
    private String email;

    public SimpleUser(String idu, String name)
    {
        id = idu;
        this.name = name;
    }

    public SimpleUser() {
        // The no-argument form gives empty strings rather than null for id and name, so getId and
        // getName never return null unless a setter passes null.
        this("", "");
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * the login name of the user
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCompleteName()
    {
        return completeName;
    }

    public void setCompleteName(String completeName)
    {
        this.completeName = completeName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

}
