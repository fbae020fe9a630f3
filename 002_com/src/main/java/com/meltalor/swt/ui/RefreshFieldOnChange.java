/*
 * State listener that shows WelcomeWindow's businessSetupPanel through showPanel whenever it is
 * notified; the object passed with the change is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshFieldOnChange implements StateListener {    
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    RefreshFieldOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.showPanel(parent.businessSetupPanel);
    }
}
