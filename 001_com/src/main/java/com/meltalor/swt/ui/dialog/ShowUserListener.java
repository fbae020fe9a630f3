/*
 * Opens a SharingDialog's user window for the ShareUser sent as the state-change source.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.sharing.ShareUser;
import com.meltalor.util.StateListener;

class ShowUserListener implements StateListener
{
    final SharingDialog dialog;

    ShowUserListener(SharingDialog dialog)
    {
        this.dialog = dialog;
    }

    public void showUser(ShareUser source)
    {
        dialog.showUser(source);
    }

    @Override
    public void stateChanged(final Object source)
    {
        // A source that is not a ShareUser fails this cast.
        showUser((ShareUser) source);
    }
}
