/*
 * Passes state-change events to a ReportRefreshBinder. Events the binder says to ignore are
 * dropped; any other event is turned into a selected document and applied through the binder.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.history.ReportView;
import com.meltalor.ui.StateChangeListener;

class ReportChangeListener extends StateChangeListener {
    final ReportRefreshBinder owner;

    ReportChangeListener(ReportRefreshBinder owner) {
        this.owner = owner;
    }

    @Override
    public void handleStateChange(Object event) {
        if (owner.shouldIgnore(event)) return;
        Document selected = ReportView.toItem(event);
        owner.applySelection(selected);
    }
}
