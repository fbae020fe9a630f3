/*
 * Passes table selections from an ItemListTable into its SelectableList model and forwards default
 * selections to the view's hook.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.allocation.SelectableList;

class ItemSelectionAdapter extends SelectionAdapter {

    final SelectableList model;
    final ItemListTable view;

    ItemSelectionAdapter(ItemListTable view, SelectableList model) {
        this.view = view;
        this.model = model;
    }

    public void widgetSelected(SelectionEvent selectionevent) {
        // The model is updated before the hook runs, so an override already sees the new index;
        // with no selection the index is -1.
        model.setSelectedIndex(view.table.getSelectionIndex());
        view.onSelectionChanged();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        view.onDefaultSelected(e);
    }
}
