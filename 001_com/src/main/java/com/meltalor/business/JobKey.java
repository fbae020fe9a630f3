/*
 * A value key for a job made of its id and name. Two keys are equal only when both parts match,
 * while findJob looks the job up by id alone, so a later rename does not stop the lookup.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class JobKey
{
    public final int id;
    
    public final String name;
    
    public JobKey (int id, String name)
    {
        this.id = id;
        Validate.notNull (name);
        this.name = name;
    }
    
    public JobKey (Job job)
    {
        this (job.getId (), job.getName ());
    }
    
    public Job findJob (JobList registry)
    {
        return registry.getJob (id);
    }
    
    public boolean equals (Object obj)
    {
        if (! (obj instanceof JobKey)) return false;
        JobKey other = (JobKey) obj;
        return other.id == this.id && other.name.equals (name);
    }
    
    public int hashCode ()
    {
        return id + name.hashCode ();
    }
    
    public String toString ()
    {
        return "[JobKey " + id + ": " + name + "]";
    }
}
