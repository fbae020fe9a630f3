/*
 * A selection combo over a list of actions that, whenever its selection changes, tells the owning
 * account dialog to update its fields.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("unused")
class ActionButton extends SelectionCombo {
    final AccountDialog2 owner;

    ActionButton(AccountDialog2 owner, Composite parent, SelectableList actions) {
        super(parent, actions);
        this.owner = owner;
    }

    @Override
    protected void onSelectionChanged() {
        owner.updateFields();
    }

}
