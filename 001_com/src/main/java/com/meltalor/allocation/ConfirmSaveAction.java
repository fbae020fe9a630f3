/*
 * Action that opens an advance VAT rate dialog for the payment editor and feeds the rates it
 * confirms back into the editor's advance section through ConfirmListener.
 */
package com.meltalor.allocation;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.TaxRate;
import com.meltalor.ui.AdvanceVatRate;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.h.actions.BaseAction;

class ConfirmSaveAction extends BaseAction {

	final PaymentEditor owner;

	ConfirmSaveAction(final PaymentEditor owner, final String s) {
		super(s);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		// Enabled whenever the transaction already links to an allocation with a nonzero rate.
		// Otherwise it is enabled only when the journal has VAT details and the payment is an
		// advance.
		if (this.hasOtherOwner()) {
			return true;
		}
		final CompanyDetails ledgerSettings = this.owner.session.workspace.recordFacade().getJournal();
		return ledgerSettings.hasVatDetails() && this.owner.isAdvancePayment();
	}

	private boolean hasOtherOwner() {
		final CashAllocation link = this.owner.transaction.getLink();
		if (link == null) {
			return false;
		}
		return !link.rate.equals(TaxRate.zero());
	}

	@Override
	protected void execute() {
		final ClassRegistry registry = this.owner.session.dispatcher
				.registryFor(AdvanceVatRate.class);
		// The dialog starts from the form config's credit side, the editor's current advance and
		// whether a payment account is chosen.
		final AdvanceVatRate confirm = new AdvanceVatRate(this.owner.transaction.getFormConfig().creditSide, this.owner
				.currentAdvance(), this.owner.hasPaymentAccount());
		// The listener is attached before the dialog is registered with the dispatcher's registry
		// for AdvanceVatRate.
		confirm.getRateChanges().addListener(new ConfirmListener(this));
		registry.register(confirm);
	}
}
