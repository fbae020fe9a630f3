/*
 * Shows the labels of a SelectableList in a single-column, single-selection table. refresh
 * rebuilds the rows and reapplies the model's selected index. ItemSelectionAdapter writes the
 * user's choice back to the model, then calls the empty hooks that subclasses override.
 */
package com.meltalor.swt.ui.dialog;

import java.util.Iterator;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.allocation.SelectableList;

public class ItemListTable {

    /**
     * Package-private so that ItemSelectionAdapter can read the selection index.
     */
    Table table;
    private final SelectableList model;

    public ItemListTable(Composite parent, SelectableList model) {
        Validate.notNull(model);
        this.model = model;
        table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        table.setHeaderVisible(false);
        table.setLinesVisible(false);
        table.addSelectionListener(new ItemSelectionAdapter(this, model));
        refresh();
    }

    protected void onSelectionChanged() {
    }

    protected void onDefaultSelected(SelectionEvent e) {
    }

    public Table getTable() {
        return table;
    }

    /**
     * Redraw is switched off inside the try so that finally always switches it back on, even if
     * the model throws. Table.select ignores an out-of-range index, so -1 leaves no row selected.
     */
    public void refresh() {
        try {
            table.setRedraw(false);
            table.removeAll();
            for (Iterator it = model.getLabels().iterator(); it.hasNext();) {
                new TableItem(table, SWT.NONE).setText((String) it.next());
            }
            table.select(model.getSelectedIndex());
        } finally {
            table.setRedraw(true);
        }
    }
}
