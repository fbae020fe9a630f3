/*
 * Saver that asks the editor's OverwriteGuard to confirm an overwrite before running the usual
 * checks. It then writes the collected fields into the stored transaction through the workspace's
 * transaction store.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account;

class VatAwareSaver extends TransactionSaver {

	final VatAwareEditor parent;

	VatAwareSaver(final VatAwareEditor parent, final PaymentEditor host,
			final boolean showProgress, final Document transaction) {
		super(host, showProgress, transaction);
		this.parent = parent;
	}

	@Override
	protected boolean canSave() {
		if (!this.parent.listener.confirmOverwrite(this.context)) {
			return false;
		}
		return super.canSave();
	}

	@Override
	protected Document performSave() {
		// The VAT flat-rate income account is looked up by role and cast to Account. performSave
		// returns the same stored transaction it updated.
		final Account acc = Account.class.cast(this.parent.accountingService
				.getAccountRegistry().getAccounts()
				.get(com.meltalor.business.AccountRole.VAT_FLAT_RATE_INCOME));
		this.parent.accountingService.getTransactionStore().apply(this.parent.settings, this.lines, this.date,
				this.description, this.reference, this.contact, this.paymentAccount, this.vatTreatment, acc,
				this.schedule, this.job, this.notes, this.taxTreatment);
		return this.parent.settings;
	}

}
