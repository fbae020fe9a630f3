/*
 * Holds the bank name typed into a dialog step, checks that it is filled in, and passes the step
 * itself to its listeners when saved.
 */
package com.meltalor.allocation;

import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ListenerList;

import org.apache.commons.lang.StringUtils;

public class BankNameStep implements ContextOwner {
	
	private ListenerList listener = new ListenerList();
	private DialogContext bankDetails;
	private ComboItem[] options;
	private String bankName;
	private AccountLookup bankList;
	
	@Override
	public DialogContext getBankDetails() {
		return bankDetails;
	}
	
	/**
	 * Hands this step to the listener list's fire, so whatever is notified receives the step and
	 * reads its current values from it.
	 */
	public void save() {
		this.listener.fire(this);
	}

	public AccountLookup getBankSelection() {
		return bankList;
	}

	/**
	 * StringUtils.isNotEmpty treats both null and "" as missing, so both return the message; a
	 * name of only spaces passes and returns null.
	 */
	public String validateBankName() {
		boolean ok = StringUtils.isNotEmpty(bankName);
		if (!ok) {
			return "Please type your bank name.";
		}
		return null;
	}

	public ComboItem[] getOptions() {
		return options;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}
