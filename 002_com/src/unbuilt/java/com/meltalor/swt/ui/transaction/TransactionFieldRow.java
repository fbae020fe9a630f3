package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.widgets.ToggleControl;
import com.meltalor.filter.FilterType;
import com.meltalor.filter.TransactionFilter;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * One row in the filter panel.  Holds the label, text field, toggles and where-clause combo
 * for a single transaction field and shows the filter's state for that field.
 */
class TransactionFieldRow {
    
    /**
     * The constructor leaves the widgets null; they must all be assigned before refresh is called.
     */
    Label label;
    Text text;
    Combo combo;
    ToggleControl accountToggle;
    ToggleControl partyToggle;
    ToggleControl jobToggle;
    
    final int fieldIndex;
    
    /**
     * Registers the field index this row binds to; the widgets are assigned after construction.
     *
     * @param fieldIndex the index of the field this row filters on
     */
    public TransactionFieldRow(final int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }
    
    /** Pushes the filter's current state into this row's widgets. */
    public void refresh(final TransactionFilter filter) {
        
        // The label and combo show only while the filter includes all; the text field's visibility
        // follows isPlain for this field instead.
        label.setVisible(filter.isIncludeAll());
        
        combo.setVisible(filter.isIncludeAll());
        
        text.setText(filter.getValue(fieldIndex));
        
        text.setVisible(filter.isPlain(fieldIndex));
        
        applyToggle(accountToggle, filter.isAccount(fieldIndex));
        applyToggle(partyToggle, filter.isParty(fieldIndex));
        applyToggle(jobToggle, filter.isJob(fieldIndex));

        // Items are rebuilt in getAvailableClauses() order so combo indices match list indices,
        // which ComboSelectionListener relies on.
        combo.removeAll();
        for (final FilterType clause : (List<FilterType>) filter.getAvailableClauses()) {
            
            combo.add(clause.label);
        }
        // indexOf gives -1 when the current clause isn't in the list; Combo.select ignores
        // out-of-range indices, so nothing is selected then.
        combo.select(filter.getAvailableClauses().indexOf(
                filter.getWhereClause(fieldIndex)));
    }
    
    /**
     * Only a toggle that is active or should become active is reset, so an inactive toggle that
     * stays inactive is left untouched.
     */
    private void applyToggle(final ToggleControl toggle, final boolean state) {
        if (toggle.isActive() || state) {
            toggle.reset();
            toggle.setActive(state);
        }
    }
}
