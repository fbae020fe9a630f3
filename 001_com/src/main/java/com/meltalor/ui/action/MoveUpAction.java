package com.meltalor.ui.action;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class MoveUpAction extends BaseAction {

	final MoveActions mover;

	MoveUpAction(MoveActions mover, String name) {
		super(name);
		this.mover = mover;
	}

	@Override
	protected void execute() {
		mover.moveUp();
	}

	@Override
	public boolean isEnabled() {
		return mover.canMoveUp();
	}

	@Override
	public String getTooltip() {
		return "Move the selected transaction up";
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.UP;
	}

	@Override
	public IconFile getPressedState() {
		return IconFile.UP_DISABLED;
	}

	@Override
	public IconFile getToolbarState() {
		return IconFile.MAC_UP;
	}

	@Override
	public int getFlags() {
		// Ctrl+Up
		return 17039361;
	}
}
