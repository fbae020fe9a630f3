package com.meltalor.h.actions;

/**
 * Queued by RedoAction: steps the business file forward by one change.
 */
class RedoRunnable implements Runnable {

    final RedoAction action;

    RedoRunnable(RedoAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // resetState records a ReloadAction, which redoes the latest undone change.
        action.getSelection().resetState();
    }
}
