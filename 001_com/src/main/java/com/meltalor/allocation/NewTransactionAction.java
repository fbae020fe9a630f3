package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class NewTransactionAction extends BaseAction {

	final PaymentEditor owner;

	NewTransactionAction(final PaymentEditor owner, final String s) {
		super(s);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		// Always reports disabled, whatever the editor state.
		return false;
	}

	@Override
	protected void execute() {
		// Builds a details model from the last saved treatment and the current tax rates. The
		// listener writes each change back to taxTreatment.
		final IncomeTaxDetailsModel details = new IncomeTaxDetailsModel(this.owner.taxTreatment, true,
				this.owner.session.workspace.recordFacade().getJournal().getType().category);
		details.getValueHolder().addListener(new DocumentUpdateListener(this));
		this.owner.session.dispatcher.registryFor(IncomeTaxDetailsModel.class).register(details);
	}
}
