/*
 * An action that closes the main window with return code 4 and shows the company icon.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

/**
 * This closes the window with its own return code.
 */
class ReturnCodeItem extends BaseAction {
	final MainWindow owner;

	ReturnCodeItem(MainWindow owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.setReturnCode(4);
		owner.close();			
	}

	@Override
	public boolean isPassive() {
		// Reports the action as passive.
		return true;
	}

	@Override
	public IconFile getNormalState() {
  	// The company icon is used for its normal state.
  	return IconFile.COMPANY;
	}
	
	}
