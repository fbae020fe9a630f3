/*
 * Offers a refund payment for the selected credit. Like the payment action, refund submits a
 * RefundJob to the host's refresh throttle, and the job calls payRefund, which opens a bank-entry
 * PaymentEditor for the invoice.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.util.ChangeSource;

class RefundAction
extends SingleSelectionAction {


	RefundAction(TransactionContextMenu owner, String title, ChangeSource changeNotifier) {
		super(owner, title, changeNotifier);
	}

	public void refund(InvoiceTransaction entry) {
		RefundJob confirmationTask = new RefundJob(this, owner.context.getWorkspace(), owner.host, entry);
		owner.host.refreshThrottle.submit(confirmationTask);
	}

	void payRefund(InvoiceTransaction invoice) {
		DialogContext editor = owner.getComponent(PaymentEditor.class);
		PaymentEditor allocater = AllocationFactory.fromBankEntry(editor, invoice);
		owner.host.dispatcher.getComponent(PaymentEditor.class).open(allocater);
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// For example, a purchase with -20 due is enabled and shows Receive Refund with the
		// money-in icon, while a sale with -20 due stays disabled.
		InvoiceTransaction selectedInvoice = getSelectedEntry();
		Amount amountDue = selectedInvoice.getAmountDue();
		// Amounts are debit positive: credit remains when a purchase has a credit amount due, or a
		// sale a debit one.
		if (isPurchase())
			return amountDue.isNegative();
		return amountDue.isPositive();
	}

	@Override
	public String getLabel() {
		// The wording and icons are the reverse of PaymentAction's, because the money flows back
		// the other way.
		return isPurchase() ? "Receive Refund..." : "Pay Refund...";
	}

	@Override
	public IconFile getButtonType() {
		return isPurchase() ? IconFile.MONEY_IN : IconFile.MONEY_OUT;
	}

	/**
	 * The disabled-icon variants mirror getButtonType, with in and out swapped relative to
	 * PaymentAction.
	 */
	@Override
	public IconFile getSecondaryType() {
		return isPurchase() ? IconFile.MONEY_IN_DISABLED : IconFile.MONEY_OUT_DISABLED;
	}

	@Override
	public void onAction(Object eventSource) {
		refund((InvoiceTransaction) eventSource);
	}

}
