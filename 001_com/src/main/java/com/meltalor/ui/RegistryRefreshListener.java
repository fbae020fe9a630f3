/*
 * Open-file listener that makes an ActionRegistry repoint all its placeholders at the active
 * view's actions.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

class RegistryRefreshListener implements StateListener {

    final ActionRegistry registry;

    RegistryRefreshListener(ActionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void stateChanged(Object value) {
        registry.updateActions();
    }
}
