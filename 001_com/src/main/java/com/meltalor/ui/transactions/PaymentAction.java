/*
 * Offers paying or receiving payment for the selected invoice. Firing it does not open the editor
 * directly. Instead, pay wraps the invoice in a PaymentJob submitted to the host's refresh
 * throttle, and the job's openEditor calls back receivePayment, which builds a bank-entry
 * PaymentEditor and opens it.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.util.ChangeSource;

class PaymentAction
	extends SingleSelectionAction {


	PaymentAction(TransactionContextMenu owner, String title, ChangeSource changeSource) {
		super(owner, title, changeSource);
	}

	public void pay(InvoiceTransaction entry) {
		PaymentJob confirmationTask = new PaymentJob(this, owner.context.getWorkspace(), owner.host, entry);
		owner.host.refreshThrottle.submit(confirmationTask);
	}

	/**
	 * Package-private so that PaymentJob can call it. The editor context comes from a newly
	 * created PaymentEditor screen.
	 */
	void receivePayment(InvoiceTransaction invoice) {
		DialogContext editor = owner.getComponent(PaymentEditor.class);
		PaymentEditor allocater = AllocationFactory.fromBankEntry(editor, invoice);
		owner.host.dispatcher.getComponent(PaymentEditor.class).open(allocater);
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		InvoiceTransaction selectedInvoice = getSelectedEntry();
		Amount amountDue = selectedInvoice.getAmountDue();
		// Amounts are debit positive: a purchase is payable with a debit amount due, a sale with a
		// credit one. For example, a sales invoice with 50 due is enabled; a zero due disables it.
		if (isPurchase())
			return amountDue.isPositive();
		return amountDue.isNegative();
	}

	/**
	 * Purchase or sale is read from the current selection each time, so the label and icons switch
	 * as the selection does. With no invoice selected, isPurchase is false and the sales wording
	 * applies.
	 */
	@Override
	public String getLabel() {
		return isPurchase() ? "Pay Invoice..." : "Receive Payment...";
	}

	@Override
	public IconFile getButtonType() {
		return isPurchase() ? IconFile.MONEY_OUT : IconFile.MONEY_IN;
	}

	@Override
	public IconFile getSecondaryType() {
		return isPurchase() ? IconFile.MONEY_OUT_DISABLED : IconFile.MONEY_IN_DISABLED;
	}

	@Override
	public void onAction(Object eventSource) {
		pay((InvoiceTransaction) eventSource);
	}

}
