/*
 * Re-runs the accounts dialog's refresh each time the controller's error source reports a change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class DefaultAccountsRefresher implements StateListener {

    final DefaultAccountsDialog dialog;

    DefaultAccountsRefresher(DefaultAccountsDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(Object arg) {
        dialog.refresh();
    }
}
