/*
 * Forwards each report fired by a PrintParamsDialogModel's parameter listeners to
 * PrintSettingsModel.changeFactory, casting the raw state object to ReportBase; open registers it.
 */
package com.meltalor.allocation;

import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.StateListener;

class FactorySelectionListener implements StateListener {
    final PrintSettingsModel owner;

    FactorySelectionListener(PrintSettingsModel model) {
        owner = model;
    }

    public void onFactoryChanged(ReportBase report) {
        owner.changeFactory(report);
    }

    @Override
    public void stateChanged(Object o) {
        onFactoryChanged((ReportBase) o);
    }
}
