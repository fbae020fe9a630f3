/*
 * Read-only list view that formats a SelectableList's items on each access, so its size and labels
 * follow the source's current items rather than a snapshot.
 */
package com.meltalor.allocation;

import java.util.AbstractList;

class LabelList extends AbstractList
{

    final SelectableList source;
    
    LabelList(SelectableList list)
    {
        source = list;
    }

    @Override
    public int size()
    {
        return this.source.getItems().size();
    }

    public String labelAt(int i)
    {
        return source.formatItem(source.getItems().get(i));
    }

    @Override
    public Object get(int index)
    {
        return labelAt(index);
    }

}
