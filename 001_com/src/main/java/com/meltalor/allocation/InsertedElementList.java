package com.meltalor.allocation;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A list which pretends that an additional element is inserted into another. The effect is the same as
 * if a separate list were created additionally containing the element and then added to the rest in an
 * overall list.
 */
class InsertedElementList extends AbstractList
{
    private int index;
    private Object element;
    private final List list;

    public InsertedElementList(Object element, int index, List list)
    {
        Validate.notNull(element);
        // index may exceed list.size(). In that case size() reports only the wrapped count and get
        // never returns the element.
        Validate.isTrue(index >= 0);
        Validate.notNull(list);

        this.element = element;
        this.index = index;
        // Nothing is copied, so later changes to the wrapped list show through.
        this.list = list;
    }

    @Override
    public Object get(int sourceIndex)
    {
        // Example: list [a, b], element x, index 1 gives get(0)=a, get(1)=x, get(2)=b.
        if (sourceIndex == index) return element;
        return sourceIndex > index ? list.get(sourceIndex - 1) : list.get(sourceIndex);
    }

    @Override
    public int size()
    {
        int size = list.size();
        // The element is counted only while index is at most the wrapped size. index == size
        // places it last, so [a, b] with index 2 has size 3.
        return size >= index ? size + 1 : size;
    }

    @Override
    public int indexOf(Object o)
    {
        int insertedIndex = super.indexOf(o);

        if (insertedIndex >= index)
        {
            if (element.equals(o))
                insertedIndex = index;
        }

        return insertedIndex;
    }

    @Override
    public int lastIndexOf(Object o)
    {
        int insertedIndex = super.lastIndexOf(o);

        if (insertedIndex < index && isInserted() && element.equals(o))
            insertedIndex = index;

        return insertedIndex;
    }

    @Override
    public boolean contains(Object o)
    {
        return element.equals(o) || list.contains(o);
    }

    private boolean isInserted()
    {
        return list.size() < index;
    }
}
