package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ToggleSelectionListener implements StateListener {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    ToggleSelectionListener(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        // The flag tracks the button on every change. Selected goes on to setting up a business,
        // unselected to the security options.
        parent.skipStorageChoice = parent.defaultSecurityButton.getSelection();
        
        if (parent.defaultSecurityButton.getSelection()) {
            parent.selectPanel(parent.userIdPanel);
        } else {
            parent.showSecurityOptions(true);
        }
    }
}
