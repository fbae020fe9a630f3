/*
 * State listener whose fixed flag chooses the view on each change: true shows WelcomeWindow's
 * login-only view, and false shows its business selection. The changed object is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ToggleOnChange implements StateListener {
    final boolean enabled;
    final WelcomeWindow parent;

    /**
     * @param parent  {@link MainWindow}
     * @param enabled Enabled (or disabled)
     */
    ToggleOnChange(final WelcomeWindow parent, final boolean enabled) {
        this.parent  = parent;
        this.enabled = enabled;
    }

    @Override
    public void stateChanged(final Object theState) {
        if (enabled) {
            parent.showLoginOnly();
        } else {
            parent.showBusinessSelection();
        }
    }
}
