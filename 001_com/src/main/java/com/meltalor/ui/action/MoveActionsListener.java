package com.meltalor.ui.action;

import com.meltalor.util.StateListener;

/**
 * Refreshes the up and down actions whenever the list's selection changes.
 */
class MoveActionsListener implements StateListener {

	final MoveActions mover;

	MoveActionsListener(MoveActions mover) {
		this.mover = mover;
	}

	@Override
	public void stateChanged(Object selected) {
		mover.moveUp.clearListeners();
		mover.moveDown.clearListeners();
	}
}
