/*
 * Links a click on a row of the sharing table to the controller: a plain selection selects the
 * entry in the list model, and a default selection (double-click or Enter) on a user opens that
 * user's window.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.network.sharing.ShareUser;

class UserSelectionListener implements SelectionListener
{
    final SharingDialog dialog;

    UserSelectionListener(SharingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // Reads the ShareEntry stored on the item in refreshTable.
        ShareEntry entry = (ShareEntry) e.item.getData();
        dialog.model.getListModel().select(entry);
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
        ShareEntry entry = (ShareEntry) e.item.getData();
        // Only ShareUser entries open a window; other kinds of entry ignore a default selection.
        if(entry instanceof ShareUser)
        {
            dialog.showUser((ShareUser) entry);
        }
    }
}
