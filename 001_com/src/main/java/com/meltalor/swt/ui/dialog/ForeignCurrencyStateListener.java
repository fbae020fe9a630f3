/*
 * Forwards every state event from the form's currency events to the foreign currency dialog, which
 * refreshes its widgets.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ForeignCurrencyStateListener implements StateListener {

    ForeignCurrencyDialog dialog;

    ForeignCurrencyStateListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object event) {
        dialog.refresh();
    }

}
