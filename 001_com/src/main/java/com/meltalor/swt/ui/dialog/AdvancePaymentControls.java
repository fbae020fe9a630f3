/*
 * Set of the form's controls shown for an advance payment: the action and customer selectors plus
 * the VAT advance link.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashSet;

class AdvancePaymentControls extends HashSet {
	
	final TransactionFormComposite owner;

	AdvancePaymentControls(TransactionFormComposite ownerComposite) {
		this.owner = ownerComposite;
		add(owner.actionLabel);
		add(owner.actionCombo.getCombo());
		add(owner.customerLabel);
		add(owner.customerCombo.getControl());
		add(owner.vatAdvanceLink);
	}

}
