/*
 * Routes combo events to the Editor given at construction; the owner is stored alongside it.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.Editor;

class SmartComboDelegate extends ComboTargetBase {

	final AccountCombo owner;
	
	final Editor model;

	SmartComboDelegate(AccountCombo owner, Editor model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public Editor getDelegate() {
		return model;
	}
	

}
