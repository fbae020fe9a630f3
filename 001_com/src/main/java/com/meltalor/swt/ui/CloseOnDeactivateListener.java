package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Closes the welcome window on the event, unless the main window is in the
 * process of opening.
 */
class CloseOnDeactivateListener implements Listener {
    final WelcomeWindow dialog;

    CloseOnDeactivateListener(final WelcomeWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(final Event event) {
        // While the main window is opening, the flag keeps the welcome window open.
        if (!dialog.mainWindowOpening) {
            dialog.close();
        }
    }
}
