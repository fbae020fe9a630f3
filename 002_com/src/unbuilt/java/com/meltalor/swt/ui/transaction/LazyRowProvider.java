package com.meltalor.swt.ui.transaction;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Virtual content provider that supplies the requested row on demand. */
class LazyRowProvider implements ILazyContentProvider {
    
    final TransactionTable table;
    
    /**
     * Stores the table this provider fetches rows from.
     *
     * @param table the transaction table this provider serves
     */
    LazyRowProvider(final TransactionTable table) {
        this.table = table;
    }
    
    /**
     * Swaps in the row at the requested virtual index.
     *
     * @param index the row index to swap in
     */
    @Override
    public void updateElement(final int index) {
        // The virtual viewer asks only for rows it shows; index must lie within getRows(), so the
        // viewer's item count must match the row list.
        table.viewer.replace(table.balanceList.getRows().get(index), index);
    }

    /**
     * Holds no resources and tracks no input; rows are read from the list on each request.
     */
    public void dispose() {}

    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {}
}
