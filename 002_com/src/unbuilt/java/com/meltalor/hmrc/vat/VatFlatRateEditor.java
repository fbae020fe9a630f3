/*
 * Editor that posts the factory's Adjustment as a VAT flat-rate transaction. Saving first needs
 * the shared watcher to accept the context, then runs the base checks and field copying.
 * buildTransaction posts the collected fields against the VAT flat-rate income account and returns
 * the factory's Adjustment.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Transaction2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.AccountKey;

class VatFlatRateEditor extends TransactionEditor {
	
	final TransactionListenerAction parent;

	VatFlatRateEditor(TransactionListenerAction parent,
			EditorPanel me, boolean createNew, Transaction2 original) {
		super(me, createNew, original);
		this.parent = parent;
	}
	
	@Override
	protected boolean saveTransaction() {
		// A rejection here returns false before any reload or error message from the base class.
		if (!parent.listener.accepts(context))
			return false;
		boolean isOK = super.saveTransaction();
		
		return isOK;
	}

	@Override
	protected Transaction2 buildTransaction() {
		Account2 vatAccount = (Account2) parent.ledgerService.getRegistry().getEntries().get(AccountKey.VAT_FLAT_RATE_INCOME);
		parent.ledgerService.getPostingService().postTransaction(parent.ledger,
				lines, lineItems, comment, reference, paymentMethod, vatRate,
				accountSet, vatAccount, dataHolder, taxCode, memo);
		
		return parent.ledger;
	}

}
