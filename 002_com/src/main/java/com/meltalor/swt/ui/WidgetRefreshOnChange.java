/*
 * State listener that shows WelcomeWindow's backPanel through showPanel whenever it is notified;
 * the object passed with the change is not read.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class WidgetRefreshOnChange implements StateListener {
    final WelcomeWindow parent;
    
    /**
     * @param parent {@link MainWindow}
     */
    WidgetRefreshOnChange(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theobject) {
        parent.showPanel(parent.backPanel);
    }
}
