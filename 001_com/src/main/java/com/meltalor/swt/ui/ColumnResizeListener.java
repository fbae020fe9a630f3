package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the size of the list items, making them narrower when there are more
 * than two companies.
 */
class ColumnResizeListener implements Listener {
    final WelcomeWindow owner;

    ColumnResizeListener(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(final Event event) {
        event.height = this.owner.scaleVertical(70);
        // For example, two businesses give rows 310 wide and three give 290, both before scaling.
        // Height is always 70. After logging out there is no session; the rows left in the hidden list
        // are measured as two.
        event.width = this.owner.scaleHorizontal(this.owner.session == null || this.owner.session.getCompanies().size() <= 2 ? 310 : 290);
    }
}
