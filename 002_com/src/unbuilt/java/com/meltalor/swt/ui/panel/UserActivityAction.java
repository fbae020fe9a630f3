/*
 * Navigation action whose target is the session's user activity; it takes its action style from
 * the caller instead of the radio-button default.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.navigation.NavigationTarget;

class UserActivityAction extends NavigationAction {

    final ReportActions owner;

    UserActivityAction(ReportActions owner, String label, int type, ImageKey image) {
        super(owner, label, type, image);
        this.owner = owner;
    }

    public NavigationTarget getReport() {
        return super.owner.session.getUserActivity();
    }
}
