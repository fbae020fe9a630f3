/*
 * Reloads an AccountDialog's account combo through refreshAccounts on any state change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class RefreshListener implements StateListener
{
    final AccountDialog dialog;

    RefreshListener(AccountDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(final Object source)
    {
        dialog.refreshAccounts();
    }
}
