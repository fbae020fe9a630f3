/*
 * Action that moves the selected transaction one row up, leaving both the move and its enabled
 * state to the shared TransactionMover.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.ImageKey;

class MoveUpAction extends Worker {

    final TransactionMover mover;

    MoveUpAction(final TransactionMover mover, final String label) {
        super(label);
 this.mover = mover;

    }

    @Override
    protected void performAction() {
        mover.moveUp();
    }

    @Override
    public String getToolTip() {
        return "Move the selected transaction up";
    }

    @Override
    public boolean isEnabled() {
        // Mirrors the check in moveUp, which throws IllegalStateException if it is called while
        // this would return false.
        return mover.canMoveUp();
    }

    @Override
    public ImageKey getLargeIcon() {
        return ImageKey.MOVE_UP_LARGE;
    }

    @Override
    public String getShortLabel() {
        // The short label is the full label, which is "Up" when TransactionMover builds the
        // action.
        return getLabel();
    }

    @Override
    public ImageKey getIcon() {
        return ImageKey.MOVE_UP;
    }

    @Override
    public ImageKey getDisabledIcon() {
        return ImageKey.MOVE_UP_DISABLED;
    }

    @Override
    public int getAccelerator() {
        // Ctrl+Up
        return 17039361;
    }
}
