/*
 * Offers the action that settles an invoice's remaining credit. The sign of the selected invoice's
 * amount due decides whether it is enabled. When fired, it builds a credit-settling PaymentEditor
 * and opens it through the host dispatcher.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.util.ChangeSource;

class AllocateCreditAction extends SingleSelectionAction {

	AllocateCreditAction(TransactionContextMenu owner, String title, ChangeSource changeNotifier) {
		super(owner, title, changeNotifier);
	}

	/**
	 * Builds the editor from a newly created PaymentEditor screen context, then opens it on the
	 * dispatcher's PaymentEditor component.
	 */
	public void allocate(InvoiceTransaction entry) {
		DialogContext editor = owner.getComponent(PaymentEditor.class);
		PaymentEditor allocater = AllocationFactory.settleCredit(editor, entry);
		owner.host.dispatcher.getComponent(PaymentEditor.class).open(allocater);
	}

	@Override
	public boolean isEnabled() {
		// The base check runs first, and only then is the selected invoice's amount due read.
		if (!super.isEnabled())
			return false;
		InvoiceTransaction selectedInvoice = getSelectedEntry();
		Amount amountDue = selectedInvoice.getAmountDue();
		// Enabled only while credit remains: a credit amount due for purchases, a debit one for
		// sales (amounts are debit positive). A zero due disables it.
		if (isPurchase())
			return amountDue.isNegative();
		return amountDue.isPositive();
	}

	@Override
	public String getLabel() {
		return "Allocate Credit...";
	}

	@Override
	public IconFile getButtonType() {
		return isPurchase() ? IconFile.PURCHASE_CREDIT_ALLOCATION : IconFile.CREDIT_ALLOCATION;
	}

	@Override
	public void onAction(Object eventSource) {
		allocate((InvoiceTransaction) eventSource);
	}

}
