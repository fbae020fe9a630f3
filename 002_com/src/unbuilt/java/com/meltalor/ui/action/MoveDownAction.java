/*
 * Action that moves the selected transaction one row down, leaving both the move and its enabled
 * state to the shared TransactionMover.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.ImageKey;

class MoveDownAction extends Worker {

    final TransactionMover mover;

    MoveDownAction(final TransactionMover mover, final String label) {
        super(label);
 this.mover = mover;

    }

    @Override
    protected void performAction() {
        mover.moveDown();
    }

    @Override
    public String getToolTip() {
        return "Move the selected transaction down";
    }

    @Override
    public String getShortLabel() {
        // The short label is the full label, which is "Down" when TransactionMover builds the
        // action.
        return getLabel();
    }

    @Override
    public ImageKey getLargeIcon() {
        return ImageKey.MOVE_DOWN_LARGE;
    }

    @Override
    public boolean isEnabled() {
        // Mirrors the check in moveDown, which throws IllegalStateException if it is called while
        // this would return false.
        return mover.canMoveDown();
    }

    @Override
    public ImageKey getIcon() {
        return ImageKey.MOVE_DOWN;
    }

    @Override
    public ImageKey getDisabledIcon() {
        return ImageKey.MOVE_DOWN_DISABLED;
    }

    @Override
    public int getAccelerator() {
        // Ctrl+Down
        return 17039362;
    }
}
