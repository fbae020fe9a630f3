/*
 * Settings-facade listener that makes a SelectionAwareAction call clearListeners on every state
 * change.
 */
package com.meltalor.ui;

class RefreshHandler extends StateChangeListener {
    final SelectionAwareAction action;

    RefreshHandler(SelectionAwareAction action) {
        this.action = action;
    }

    @Override
    public void handleStateChange(Object arg) {
        action.clearListeners();
    }
}
