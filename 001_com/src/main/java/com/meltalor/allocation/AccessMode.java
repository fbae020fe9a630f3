/*
 * Holds a read-only flag plus a listener list; setting the flag notifies nobody, so listeners hear
 * the current value only when notifyReadOnly is called afterwards.
 */
package com.meltalor.allocation;

import com.meltalor.util.ListenerList;

/**
 * Manages use of Read Only mode.
 */
public class AccessMode
{
    private boolean readOnly;
    private ListenerList readOnlyNotifier = new ListenerList();

    public AccessMode(boolean readOnly)
    {
        this.readOnly = readOnly;
    }
    
    /**
     * Labels its argument rather than the stored flag.
     */
    public String describeAccess(boolean readOnly)
    {
        return readOnly ? "Read Only" : "Full Access";
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }
    
    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void notifyReadOnly()
    {
        // Listeners receive the flag boxed as a Boolean.
        this.readOnlyNotifier.fire(Boolean.valueOf(this.readOnly));
    }

    public ListenerList getReadOnlyNotifier()
    {
        return this.readOnlyNotifier;
    }
}
