/*
 * Record list bound to a payment editor. It ignores which name was picked and refreshes the whole
 * editor on every name change.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class SubmitAction extends AbstractRecordList {

	final PaymentEditor owner;

	SubmitAction(final PaymentEditor owner, final Workspace listBuilder,
			final String toolip, final boolean combo) {
		super(listBuilder, toolip, combo);
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(final String item, final String description) {
		this.owner.refresh();
	}
}
