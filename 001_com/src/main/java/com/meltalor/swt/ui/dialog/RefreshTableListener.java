/*
 * Rebuilds a SharingDialog's user table through refreshTable on any state change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class RefreshTableListener implements StateListener
{
    final SharingDialog dialog;

    RefreshTableListener(SharingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(final Object source)
    {
        dialog.refreshTable();
    }
}
