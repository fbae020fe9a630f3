/*
 * Account list tied to one payment editor. Each name change passes the new description, with the
 * editor and its session workspace, to PaymentEditor.applyAccount, and the item argument is
 * ignored.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountListBase;

class ApplyAction extends AccountListBase {

	final PaymentEditor owner;

	ApplyAction(final PaymentEditor owner, final Workspace listBuilder,
			final String toolip, final boolean combo) {
		super(listBuilder, toolip, combo);
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(final String item, final String description) {
		PaymentEditor.applyAccount(this.owner, this.owner.session.workspace, description);
	}
}
