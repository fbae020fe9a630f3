/*
 * Adds alias methods over SelectableList: one getter and two setters for the selected item, and
 * two getters for the same item list, each a single call.
 */
package com.meltalor.allocation;

/**
 * A SelectableList under the name most of its callers use.
 */
public abstract class TypeSelector extends SelectableList
{
    public Object getValue()
    {
        return getSelectedItem();
    }

    public void selectItem(Object item)
    {
        setSelectedItem(item);
    }

    public void select(Object item)
    {
        setSelectedItem(item);
    }

    public java.util.List getEntries()
    {
        return getItems();
    }

    public java.util.List getValues()
    {
        return getItems();
    }
}
