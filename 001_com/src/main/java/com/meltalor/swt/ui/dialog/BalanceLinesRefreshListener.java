/*
 * State listener that redraws an OpeningBalanceDialog's table on every change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Redraws the opening balance table whenever its lines change.
 */
class BalanceLinesRefreshListener implements StateListener
{
    final OpeningBalanceDialog dialog;

    BalanceLinesRefreshListener(OpeningBalanceDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(final Object source)
    {
        // Redraws whatever the source object is, and makes no shell-disposed check first.
        dialog.refreshTable();
    }
}
