package com.meltalor.swt.ui.transaction;

/** Deferred task that executes a row move on the SWT GUI thread. */
class RowMoveTask implements Runnable {
    
    final RowMoveCallback callback;
    final int fromIndex;
    final int toIndex;

    /**
     * Stores the dispatching callback and the move's from/to row indices.
     *
     * @param callback the dispatching callback that owns the host table these rows move within
     * @param fromIndex the index of the row to move
     * @param toIndex the index the row is dropped at
     */
    RowMoveTask(final RowMoveCallback callback, final int fromIndex, final int toIndex) {
        this.callback = callback;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    /** Selects the moved row, then moves it unless the move would leave it in place. */
    @Override
    public void run() {
        // The dragged row is selected even when no move follows.
        selectRow(fromIndex);

        if (fromIndex == toIndex) {
            return;
        }
        
        // Dropping below the source moves the target up by one once the source is removed: 2 to 5
        // becomes 4; 2 to 3 becomes 2, the same place, so it returns.
        int actualToIndex = toIndex;
        // If we're going down by one, we will be no-op
        if (fromIndex < toIndex) {
            actualToIndex--;
            if (fromIndex == actualToIndex) {
                return;
            }
        }
        // Both the adjusted and the requested target index are passed on.
        this.callback.table.balanceList.moveRowTo(actualToIndex, fromIndex, toIndex);
    }
    
    private void selectRow(final int index) {
        // handleRowClick runs only when the selection actually changes.
        if (this.callback.table.balanceList.getSelectedIndex() != index) {
            this.callback.table.balanceList.handleRowClick(index);
        }
    }
    
}
