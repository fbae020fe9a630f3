/*
 * Closes an AccountDialog through closeDialog on any state change, whatever the event source.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class CloseListener implements StateListener
{
    final AccountDialog dialog;

    CloseListener(AccountDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(final Object source)
    {
        dialog.closeDialog();
    }
}
