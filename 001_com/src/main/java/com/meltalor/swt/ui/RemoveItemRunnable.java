package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanySummary;

/**
 * Returns to the list page and removes an item from the list of businesses.
 */
class RemoveItemRunnable implements Runnable {
    final CompanySummary item;
    final int index;
    final WelcomeWindow owner;

    RemoveItemRunnable(final WelcomeWindow owner, final CompanySummary item, final int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.showBusinessList();
        // State and table are updated together, and index must be the item's row in businessTable.
        this.owner.session.removeCompany(this.item);
        this.owner.businessTable.remove(this.index);
    }
}
