/*
 * Keeps the bank import views current: on each session state change, it refreshes the controller's
 * views and notifies its data model listeners.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class ControllerRefreshListener extends StateChangeListener {

    final BankImportController controller;

    ControllerRefreshListener(BankImportController controller){
        this.controller = controller;
    }

    @Override
    protected void handleStateChange(Object subject) {
        controller.refreshViews();
        controller.dataModel.fireChanged();
    }
}
