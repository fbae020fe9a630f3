/*
 * A job with a fixed id and a name that must be non-null and non-empty; the name setter is
 * package-private, so renames go through JobList and its rename task.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class Job
{
    private String name;
    
    private final int id;
    
    public Job (int id, String name)
    {
        this.id = id;
        setName (name);
    }
    
    public int getId ()
    {
        return id;
    }
    public String getName ()
    {
        return name;
    }
    
    void setName (String name)
    {
        Validate.notNull (name);
        Validate.notEmpty (name, "Name cannot be blank");
        this.name = name;
    }
    
    public String toString ()
    {
        return "[Job " + getId () + ": " + getName () + "]";
    }
}
