/*
 * Set of controls shown for an invoice payment: the action, invoice and customer selectors, plus
 * the label shown when there are no unpaid invoices.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashSet;

class InvoicePaymentControls extends HashSet {
	
	final TransactionFormComposite owner;

	InvoicePaymentControls(TransactionFormComposite ownerComposite) {
		this.owner = ownerComposite;
		add(owner.actionLabel);
		add(owner.actionCombo.getCombo());
		add(owner.invoiceLabel);
		add(owner.invoiceCombo.getControl());
		add(owner.noInvoicesLabel);
		add(owner.customerLabel);
		add(owner.customerCombo.getControl());
	}

}
