/*
 * Read-only view that hides the element at one index of a backing list without copying it; later
 * indices shift down by one, and every read goes straight through to the backing list.
 */
package com.meltalor.allocation;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A list which pretends that one of its elements has been removed.
 */
class RemovedElementList extends AbstractList
{
    private int index;
    private final List list;

    public RemovedElementList(int index, List list)
    {
        Validate.isTrue(index >= 0);
        Validate.notNull(list);

        this.index = index;
        this.list = list;
    }

    @Override
    public Object get(int sourceIndex)
    {
        // Example: with index 2 over [a, b, c, d], get(1) gives b and get(2) gives d, so c is
        // hidden.
        return sourceIndex >= index ? list.get(sourceIndex + 1) : list.get(sourceIndex);
    }

    @Override
    public int size()
    {
        int size = list.size();
        return size >= index ? size - 1 : size;
    }

    @Override
    public int indexOf(Object o)
    {
        // AbstractList searches through get, so the hidden element is skipped.
        int removedIndex = super.indexOf(o);

        return removedIndex;
    }

    @Override
    public int lastIndexOf(Object o)
    {
        int removedIndex = super.lastIndexOf(o);

        return removedIndex;
    }

    @Override
    public boolean contains(Object o)
    {
        return indexOf(o) != -1;
    }
}
