/*
 * Runnable queued by UndoAction that calls resetState on the action's selection at the time it
 * runs.
 */
package com.meltalor.h.actions;

/**
 * Queued by UndoAction: steps the business file back by one change.
 */
class ScreenFactory implements Runnable {

    /**
     * The selection is looked up on the action when run is called, not when the runnable is
     * created.
     */
    final UndoAction action;

    ScreenFactory(UndoAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // resetState records a ReloadAction, whose BusinessFile.redo reverts the latest change.
        action.getSelection().resetState();
    }
}
