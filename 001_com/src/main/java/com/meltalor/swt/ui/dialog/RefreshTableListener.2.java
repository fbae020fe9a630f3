package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Redraws the opening balance table whenever the balance model reports a change. The event
 * argument is unused.
 */
class RefreshTableListener implements StateListener
{
    final OpeningBalanceDialog owner;

    RefreshTableListener(OpeningBalanceDialog openingBalanceDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = openingBalanceDialog;
    }

    /* (non-Javadoc)
     * @see com.meltalor.util.StateListener#stateChanged(java.lang.Object)
     */
    @Override
    public void stateChanged(Object arg0)
    {
        owner.refreshTable();
    }
}
