/*
 * Navigation action whose target is the session's account activity; getReport reads super.owner,
 * which the base constructor sets before it first calls getReport.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.navigation.NavigationTarget;

class AccountActivityAction extends NavigationAction {

    final ReportActions owner;

    AccountActivityAction(ReportActions owner, String label, ImageKey image) {
        super(owner, label, image);
        this.owner = owner;
    }

    public NavigationTarget getReport() {
        return super.owner.session.getAccountActivity();
    }
}
