package com.meltalor.h.actions;

/**
 * Queued by UndoAction: steps the business file back by one change.
 */
class ScreenFactory implements Runnable {

    final UndoAction action;

    ScreenFactory(UndoAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // refreshAll records a ClearAction, which undoes the latest change.
        action.getSelection().refreshAll();
    }
}
