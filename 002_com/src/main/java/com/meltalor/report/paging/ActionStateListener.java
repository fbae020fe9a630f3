/*
 * Keeps an action's enabled state in step with its view: with no page shown the action is
 * disabled, otherwise the action's own refreshEnabled decides.
 */
package com.meltalor.report.paging;

import com.meltalor.util.StateListener;

class ActionStateListener implements StateListener {

    final PageAction action;

    ActionStateListener(PageAction action) {
        this.action = action;
    }

    public void stateChanged(Object source) {
        if (action.view.getPage() == null) {
            action.setEnabled(false);
        } else {
            action.refreshEnabled();
        }
    }
}
