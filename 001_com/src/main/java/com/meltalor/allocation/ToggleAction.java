/*
 * Checkable action that flips the payment editor's keepOpen flag and then fires messageObservable.
 * It is enabled only when the form config allows multiple selection, and its checked state mirrors
 * keepOpen.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class ToggleAction extends BaseAction {

	final PaymentEditor owner;

	ToggleAction(final PaymentEditor owner, final String s, final boolean cancel) {
		super(s, cancel);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		return this.owner.transaction.getFormConfig().multiSelect;
	}

	@Override
	public boolean isCheckable() {
		return this.owner.keepOpen;
	}

	@Override
	protected void execute() {
		this.owner.keepOpen = !this.owner.keepOpen;
		this.owner.messageObservable.fire();
	}
}
