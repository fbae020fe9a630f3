/*
 * Runnable queued by RedoAction that calls refreshAll on whatever the action's selection is when
 * it runs.
 */
package com.meltalor.h.actions;

/**
 * Queued by RedoAction: steps the business file forward by one change.
 */
class RedoRunnable implements Runnable {

    /**
     * The selection is read when run is called, not when the runnable is created.
     */
    final RedoAction action;

    RedoRunnable(RedoAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // refreshAll records a ClearAction, whose BusinessFile.undo applies the next change again.
        action.getSelection().refreshAll();
    }
}
