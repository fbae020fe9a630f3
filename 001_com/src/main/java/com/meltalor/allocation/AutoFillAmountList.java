/*
 * When the name in a record list changes, defaults the owning line's amount, then lets the session
 * add an entry and notifies its change listeners.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class AutoFillAmountList extends AbstractRecordList {
    final AllocationSession panel;
    final LineItemEditor owner;

    AutoFillAmountList(LineItemEditor owner, Workspace session, String label, boolean includeArchived,
            AllocationSession panel) {
        super(session, label, includeArchived);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    protected void onNameChanged(String oldName, String newName) {
        // Only an exactly empty amount is replaced with the session's formatted total; any typed
        // text, even whitespace, is kept.
        if (owner.getAmountText().equals(""))
            owner.updateAmount(owner.session.formatTotal());
        owner.session.addEntryIfLastFilled();
        owner.session.onChanged.run();
    }
}
