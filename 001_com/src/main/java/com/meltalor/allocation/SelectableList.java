package com.meltalor.allocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Abstract base-class for a list of selectable elements.  Elements have both a list of labels for 
 * presentation to the user, and a list of values behind.  
 */
public abstract class SelectableList
{
    private int selectedIndex;
    private List items;

    public SelectableList()
    {
        this.setItems(Collections.EMPTY_LIST);
    }

    /**
     * Copies the list and clears the selection, so callers must reselect after replacing items.
     */
    public void setItems(List items)
    {
        Validate.notNull(items);
        this.items = new ArrayList(items);
        this.selectedIndex = -1;
    }
    
    public List getLabels()
    {
        return new LabelList(this);
    }

    protected abstract String formatItem(Object item);
    
    /**
     * Fires onSelectionChanged. assignIndex sets the same value silently.
     */
    public void setSelectedIndex(int index)
    {
        this.assignIndex(index);
        this.onSelectionChanged();
    }

    public void assignIndex(int index)
    {
        checkIndex(index, this.items.size());
        this.selectedIndex = index;
    }

    /**
     * Selects the item at the index, as a text field moves its caret: silently, like assignIndex.
     */
    public void setCaretPosition(int index)
    {
        this.assignIndex(index);
    }

    /**
     * -1 is allowed and means no selection.
     */
    protected static void checkIndex(int index, int listSize)
    {
        Validate.isTrue(index >= -1);
        Validate.isTrue(index < listSize);
    }
    
    protected void onSelectionChanged()
    {
        
    }
    
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * An item not in the list clears the selection instead of failing.
     */
    public void setSelectedItem(Object item)
    {
        this.setSelectedIndex(this.getItems().indexOf(item));
    }

    public void assignItem(Object item)
    {
        this.assignIndex(this.items.indexOf(item));
    }

    public Object getSelectedItem()
    {
        if (this.getSelectedIndex()==-1) return null;
        return this.getItems().get(this.getSelectedIndex());
    }

    /**
     * formatItem receives null when nothing is selected.
     */
    public String getSelectedLabel()
    {
        return formatItem(this.getSelectedItem());
    }

    /**
     * A read-only view of the current list. setItems replaces that list, so earlier views do not
     * follow it.
     */
    public final List getItems()
    {
        return Collections.unmodifiableList(this.items);
    }

}
