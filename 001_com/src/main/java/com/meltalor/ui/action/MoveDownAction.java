package com.meltalor.ui.action;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class MoveDownAction extends BaseAction {

	final MoveActions mover;

	MoveDownAction(MoveActions mover, String name) {
		super(name);
		this.mover = mover;
	}

	@Override
	protected void execute() {
		mover.moveDown();
	}

	@Override
	public boolean isEnabled() {
		return mover.canMoveDown();
	}

	@Override
	public String getTooltip() {
		return "Move the selected transaction down";
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.DOWN;
	}

	@Override
	public IconFile getPressedState() {
		return IconFile.DOWN_DISABLED;
	}

	@Override
	public IconFile getToolbarState() {
		return IconFile.MAC_DOWN;
	}

	@Override
	public int getFlags() {
		// Ctrl+Down
		return 17039362;
	}
}
