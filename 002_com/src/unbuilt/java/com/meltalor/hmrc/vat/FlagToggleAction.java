/*
 * Checkable worker that flips the panel's flagged field and then refreshes the panel. It is
 * enabled only while the model details have flagSet, and is checked when flagged is true.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.ui.action.Worker;

class FlagToggleAction extends Worker {

	final EditorPanel owner;

	FlagToggleAction(EditorPanel owner, String s, boolean flag) {
		super(s, flag);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		return owner.model.getDetails().flagSet;
	}

	@Override
	public boolean isChecked() {
		return owner.flagged;
	}

	@Override
	protected void perform() {
		owner.flagged = !owner.flagged;
		owner.refresher.refresh();
	}

}
