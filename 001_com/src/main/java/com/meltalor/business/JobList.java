/*
 * Public face of the job collection: it creates jobs and delegates storage, id allocation and name
 * checks to a JobStore. Before a job is removed it asks each registered validator. The shared LOCK
 * object is passed to the store as the owner reported with every change. Renames run through a
 * RenameJobTask, so the store can check the name first and report the old name afterwards.
 */
package com.meltalor.business;

import com.meltalor.util.ChangeListener;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JobList
{
    private final JobCollectionBase store;
    
    private List listeners = new ArrayList ();
    
    public static final Object LOCK = new Object ();
    
    public JobList (int nextId)
    {
        store = new JobStore (this, nextId, LOCK);
    }
    
    /**
     * Ids start at 1 when no starting counter is given.
     */
    public JobList ()
    {
        this (1);
    }
    
    public int getCurrentId ()
    {
        return store.getNextId ();
    }
    
    public List getJobs ()
    {
        return store.getItems ();
    }
    
    public int allocateId ()
    {
        return store.allocateId ();
    }
    
    public Job getJob (int id)
    {
        return (Job) store.findById (id);
    }
    
    public Job addJob (int id, String name, ChangeListener listener)
    {
        // The Job constructor checks the name before the store checks uniqueness and that the id
        // was already allocated.
        Job job = new Job (id, name);
        store.addItem (job, listener);
        return job;
    }
    
    public void removeJob (Job job, ChangeListener listener, boolean isRecentlyAllocated)
    {
        // The first validator that returns a conflict stops the removal with its reason, before
        // the store changes anything.
        for (Iterator iter = listeners.iterator (); iter.hasNext (); )
        {
            ContactValidator validator = (ContactValidator) iter.next ();
            Conflict conflict = validator.resolve (job);
            if (conflict != null) throw new IllegalArgumentException ("Cannot delete job " + job + ":" + conflict.reason);
        }
        store.removeItem (job, listener, isRecentlyAllocated);
    }
    
    public void renameJob (Job job, String newName, ChangeListener listener)
    {
        store.renameItem (job, newName, new RenameJobTask (this, job, newName), listener);
    }
    
    public List getJobsSortedByName ()
    {
        // Sorts a copy, so the store's own order is left alone; names are compared after
        // lowercasing.
        ArrayList jobs = new ArrayList (store.getItems ());
        Collections.sort (jobs, new JobNameComparator (this));
        return jobs;
    }
    
    public void addListener (ContactValidator listener)
    {
        listeners.add (listener);
    }
    
    public boolean isNameTakenByOther (Job currentJob, String newName)
    {
        return store.isNameTakenByOther (currentJob, newName);
    }
    
    public boolean containsName (String name)
    {
        return store.containsName (name);
    }
    
    public boolean containsJob (Job job)
    {
        // Matches by the job's equals, which Job does not override, so only the same instance is
        // found.
        return getJobs ().contains (job);
    }
    
    public Job getJobByName (String name)
    {
        return (Job) store.findByName (name);
    }
    
    public ChangeSource getChangeLog()
    {
        return store.getChangeLog ();
    }

    public Job findJobByName (String name)
    {
        return getJobByName (name);
    }

    // Other names that callers use.
    public Job findJob (int id) { return getJob (id); }
    public List getAll () { return getJobs (); }
    public int nextJobId () { return allocateId (); }
    public void rename (Job job, String newName, ChangeListener listener) { renameJob (job, newName, listener); }
    public void update (Job job, ChangeListener listener, boolean isRecentlyAllocated) { removeJob (job, listener, isRecentlyAllocated); }
}
