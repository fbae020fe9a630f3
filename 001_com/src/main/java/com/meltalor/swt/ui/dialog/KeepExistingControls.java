/*
 * Set of controls shown when keeping an existing transaction: only the action label and selector.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashSet;

class KeepExistingControls extends HashSet {
	
	final TransactionFormComposite owner;

	KeepExistingControls(TransactionFormComposite ownerComposite) {
		this.owner = ownerComposite;
		add(owner.actionLabel);
		add(owner.actionCombo.getCombo());
	}

}
