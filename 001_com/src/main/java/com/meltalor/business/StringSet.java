/*
 * Wraps a hash set of strings, rejecting null arguments through Validate, with equality and hash
 * taken from the backing set.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
    A set of strings, each present at most once. The empty string
    is never stored and always counts as contained.
*/

public class StringSet
{
    Set items;

    public StringSet()
    {
        items = new HashSet();
    }

    public StringSet(StringSet list)
    {
        // The copy has its own set, so later adds or removes on either side leave the other
        // untouched.
        items = new HashSet(list.items);
    }
    
    public boolean add(String item)
    {
        Validate.notNull(item);
        if (item.equals("")) return false;
        return items.add(item);
    }

    public boolean remove(String item)
    {
        Validate.notNull(item);
        // The empty string is never stored, so removing it returns false.
        return items.remove(item);
    }

    public List toSortedList()
    {
    	final List list = new ArrayList(items);
        // Sorted in natural String order into a new list on each call, so callers may change the
        // result.
        Collections.sort(list);
        return list;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof StringSet &&
            ((StringSet) other).items.equals(items);
    }

    @Override
    public int hashCode()
    {
        return items.hashCode();
    }

    public boolean contains(String item)
    {
        Validate.notNull(item);
        if (item.equals("")) return true;
        return items.contains(item);
    }
}
