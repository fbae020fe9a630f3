/*
 * The Preferences menu action: running it shows a message box titled Preferences that points the
 * user to the Setup menu of an open business.
 */
package com.meltalor.ui;

import com.meltalor.AppConstants;
import com.meltalor.h.actions.BaseAction;

/**
 * There are no program-wide preferences, so this only says where a business's settings are edited.
 */
class PreferencesNotice extends BaseAction {
    final SessionController session;

    PreferencesNotice(String name, SessionController session) {
        super(name);
        this.session = session;
    }

    @Override
    protected void execute() {
        // The program name in the message comes from AppConstants.
        session.getContext().navigator.showMessage("There are no system-wide preference for " + AppConstants.APP_NAME
                + ". To edit the settings for a business, open that business then click the Setup menu", "Preferences");
    }
}
