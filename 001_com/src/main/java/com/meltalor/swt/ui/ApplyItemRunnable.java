/*
 * Asks the network client to delete the chosen company from the owner's current session,
 * identifying it by the company number given at construction.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;

/**
 * Asks the network client for the chosen item's company.
 */
class ApplyItemRunnable implements Runnable {
    final CompanySummary item;
    final WelcomeWindow owner;

    ApplyItemRunnable(final WelcomeWindow owner, final CompanySummary item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // The session is read from the owner when this runs, not when it is built.
        NetClient.deleteCompany(this.owner.session, this.item.companyNumber);
    }
}
