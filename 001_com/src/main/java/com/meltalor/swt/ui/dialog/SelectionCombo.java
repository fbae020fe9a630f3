/*
 * Wraps a read-only drop-down Combo around a SelectableList model: refresh copies the model's
 * labels and selected index into the combo, and ComboSelectionHandler copies user choices back
 * into the model and then calls onSelectionChanged.
 */
package com.meltalor.swt.ui.dialog;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.allocation.SelectableList;

/**
 * A reusable combo box that presents a set of choices.
 */
public class SelectionCombo
{
    /**
     * Package-visible so ComboSelectionHandler can read the selected index directly.
     */
    Combo combo;
    private final SelectableList model;

    public SelectionCombo(Composite parent, SelectableList model)
    {
        super();
        Validate.notNull(model);
        this.model = model;
        // READ_ONLY limits the user to the listed labels; free text cannot be typed.
        combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.addSelectionListener(new ComboSelectionHandler(this, model));
        combo.setVisibleItemCount(20);
        refresh();
    }

    /**
     * Empty hook that subclasses can override; it runs after the model's selected index has been
     * updated.
     */
    protected void onSelectionChanged()
    {
    }

    public Combo getCombo()
    {
        return combo;
    }

    /** 
     * Recreates the contents of the list.
     */
    public void refresh() 
    {
        try 
        {
            // Redraw is off while the combo is emptied and refilled, and the finally block turns
            // it back on even if reading the model throws.
            combo.setRedraw(false);
            combo.removeAll();
            for (String label : (List<String>) model.getLabels())
            {
                combo.add(label);
            }
            // SWT ignores an out-of-range index here, so a model index of -1 leaves the combo with
            // no selection.
            combo.select(model.getSelectedIndex());
        }
        finally
        {
            combo.setRedraw(true);
        }
    }

}
