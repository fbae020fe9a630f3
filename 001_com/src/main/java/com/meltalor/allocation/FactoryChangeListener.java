/*
 * Relays every state change seen on a print selection's context to the owning PrintSettingsModel's
 * change listeners, firing them without an argument.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class FactoryChangeListener extends StateChangeListener {
    final PrintSettingsModel owner;

    FactoryChangeListener(PrintSettingsModel model) {
        super();
        owner = model;
    }

    @Override
    public void handleStateChange(Object newState) {
        owner.changeListeners.fire();
    }
}
