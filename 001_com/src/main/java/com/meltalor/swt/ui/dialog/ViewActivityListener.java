/*
 * Opens the activity view for the owner dialog's account, but only when the account is editable;
 * otherwise it shows an error saying account groups have no activity view.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewActivityListener extends SelectionAdapter {
    final AccountDialog2 owner;

    ViewActivityListener(AccountDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // isEditable is the test used to tell an individual account, which can show activity, from
        // a group.
        if (!owner.account.isEditable())
            SwtUiUtils.showErrorMessage(owner.getShell(), "Cannot View Activity",
                    "You cannot view the activity for an account group, only individual accounts.");
        else
            AccountDialog2.viewActivity(owner);
    }
}
