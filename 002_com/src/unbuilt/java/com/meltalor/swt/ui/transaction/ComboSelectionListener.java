package com.meltalor.swt.ui.transaction;

import com.meltalor.filter.FilterType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Listener that applies the combo's selected clause to the filter for its row. */
class ComboSelectionListener extends SelectionAdapter {
    
    final TransactionFieldRow row;
    
    final InvoiceFilterPanel filterPanel;
    
    /**
     * Creates a listener bound to the panel and the row whose combo it listens to.
     *
     * @param filterPanel the filter panel owning the filter
     * @param row the field row whose combo selection is applied
     */
    ComboSelectionListener(final InvoiceFilterPanel filterPanel,
            final TransactionFieldRow row) {
        this.filterPanel = filterPanel;
        this.row = row;
    }

    /** Sets the clause at the combo's selected index as the where clause for this row's field. */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        // Combo items are added in getAvailableClauses() order by TransactionFieldRow.refresh, so
        // the selected index is also an index into that list.
        final int index = row.combo.getSelectionIndex();
        
        // Map the index back to the FilterType from the filter's available clauses.
        final FilterType clause = (FilterType) filterPanel.filter.getAvailableClauses().get(index);
        // The clause is stored under this row's fieldIndex, so each row's combo changes only its
        // own field.
        filterPanel.filter.setWhereClause(clause, row.fieldIndex);
    }
}
