/*
 * Copies a combo's selected index into its SelectableList model, then notifies the SelectionCombo
 * that owns the combo.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.allocation.SelectableList;

class ComboSelectionHandler extends SelectionAdapter
{
    final SelectableList model;
    final SelectionCombo owner;

    ComboSelectionHandler(SelectionCombo owner, SelectableList model)
    {
        super();
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // getSelectionIndex returns -1 when nothing is selected, and that -1 is passed to the
        // model unchanged; the owner hook runs only after the model holds the new index.
        model.setSelectedIndex(owner.combo.getSelectionIndex());
        owner.onSelectionChanged();
    }
}
