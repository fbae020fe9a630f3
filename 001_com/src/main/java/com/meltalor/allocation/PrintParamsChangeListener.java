/*
 * Relays every state change seen on a print selection's context to the owning
 * PrintParamsDialogModel's change listeners, firing them without an argument.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class PrintParamsChangeListener extends StateChangeListener {
    final PrintParamsDialogModel owner;

    PrintParamsChangeListener(PrintParamsDialogModel dialogModel) {
        super();
        owner = dialogModel;
    }

    @Override
    public void handleStateChange(Object newState) {
        owner.listeners.fire();
    }
}
