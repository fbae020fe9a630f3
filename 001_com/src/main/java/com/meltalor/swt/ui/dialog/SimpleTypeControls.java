/*
 * Set of controls shown for simple action types: the action selector plus the account label and
 * selector.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashSet;

class SimpleTypeControls extends HashSet {
	
	final TransactionFormComposite owner;

	SimpleTypeControls(TransactionFormComposite ownerComposite) {
		this.owner = ownerComposite;
		add(owner.actionLabel);
		add(owner.actionCombo.getCombo());
		add(owner.accountLabel);
		add(owner.accountCombo.getControl());
	}

}
