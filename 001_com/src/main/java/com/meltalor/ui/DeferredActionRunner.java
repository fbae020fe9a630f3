/*
 * Runnable that calls a SelectionAwareAction's executeDeferred once settings creation completes.
 */
package com.meltalor.ui;

class DeferredActionRunner implements Runnable {
    final SelectionAwareAction action;
            
    DeferredActionRunner(SelectionAwareAction action) {
        this.action = action;
    }
    @Override
    public void run() {
        action.executeDeferred();
    }
}
