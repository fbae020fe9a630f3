/*
 * Records a change to the five default account roles as an undoable action. The constructor
 * captures the file's current account for each role as the old value, and the caller's accounts as
 * the new value. Both are kept as AccountReference lists in the same order as defaultAccountKeys.
 * Execute and undo both go through applyAccounts, which writes one list into the file's tax-rule
 * account map, and getProperties pairs old and new names for display.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Allows the editing of accounts used by default.
 */
public class DefaultAccountsTransaction extends UndoableAction {

	/**
	 * Position i in this list is the role for position i in defaultAccountLabels,
	 * defaultAccountTypes, and in the newAccounts and oldAccounts lists, so all of them must keep
	 * the same order and length.
	 */
	public static List defaultAccountKeys = Arrays.asList(new AccountRole[] {
			AccountRole.DEFAULT_PAID_FROM_ACCOUNT,
            AccountRole.DEFAULT_PAID_INTO_ACCOUNT,
            AccountRole.DEFAULT_INCOME_FOR_INVOICES,
            AccountRole.DEFAULT_BANK_FEES,
            AccountRole.DEFAULT_BANK_INTEREST });
	
	/**
	 * Display labels for each role, in the same order as defaultAccountKeys, used as field names
	 * in getProperties.
	 */
	public static List defaultAccountLabels = Arrays.asList(new String[] {
			"Default Paid From Account", "Default Deposit Into Account",
			"Default Income Account", "Default Bank Fees Account",
			"Default Bank Interest Account" });
	
	/**
	 * Expected account type for each role, in the same order as defaultAccountKeys.
	 */
	public static List defaultAccountTypes = Arrays.asList(new AccountType[] {
			AccountType.AssetType, // "Default Paid From Account"
			AccountType.AssetType, // "Default Deposit Into Account"
			AccountType.IncomeType, // "Default Income Account",
			AccountType.ExpenseType, // "Default Bank Fees Account"
			AccountType.IncomeType // "Default Bank Interest Account"
			});
	
	static {
		// Only the key and label lists are compared, so a size mismatch there fails when the class
		// loads; the types list is not checked.
		Validate.isTrue(defaultAccountKeys.size() == defaultAccountLabels.size());
	}

	/**
	 * Unmodifiable list of AccountReference.
	 */
	final List newAccounts;
	
	/**
	 * Unmodifiable list of AccountReference.
	 */
	final List oldAccounts;
	
	/**
	 * accountValues must hold one Account per role, in defaultAccountKeys order. The old values
	 * are read from the mapping now, so undo restores the accounts as they were when this action
	 * was built, not when it runs.
	 */
	public DefaultAccountsTransaction(AccountMapping mapping, List accountValues, 
			String title, Date createdTime) {
		super(title, createdTime);
		Validate.isTrue(accountValues.size() == defaultAccountKeys.size());
		List tempNewAccounts = new ArrayList();
		List tempOldAccounts = new ArrayList();

		Map accounts = mapping.getAccounts();
		for (int i = 0; i < defaultAccountKeys.size(); i++) {
			AccountRole key = (AccountRole) defaultAccountKeys.get(i);
			tempNewAccounts.add(new AccountReference((Account) accountValues.get(i)));
			tempOldAccounts.add(new AccountReference((Account) accounts.get(key)));
		}
		
		// Wrapped so the captured values cannot be changed after construction; execute and undo
		// depend on them staying fixed.
		newAccounts = Collections.unmodifiableList(tempNewAccounts);
		oldAccounts = Collections.unmodifiableList(tempOldAccounts);
	}
	
	/**
	 * Takes both lists as given, with no size check and no wrapping, so callers must supply lists
	 * already in defaultAccountKeys order.
	 */
	DefaultAccountsTransaction(List originalAccounts, List accounts2,
			Date createdTime, String title) {
		super(title, createdTime);
		this.oldAccounts = originalAccounts;
		this.newAccounts = accounts2;
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		applyAccounts(file, newAccounts);
		return null;
	}
	
	/**
	 * Copies the file's current account map and overwrites only the five default roles, so entries
	 * for any other role are kept. The whole map is then set back on the tax rules.
	 */
	private void applyAccounts(BusinessFile file, List accountRefs) {
		Map map = new HashMap(file.getTaxRules().getAccounts());
		for (int i = 0; i < defaultAccountKeys.size(); i++) {
			// References are resolved against file.company each time they are applied.
			Account2 account = (Account2) ((AccountReference) accountRefs.get(i))
					.getAccount().resolve(file.company);
			map.put(defaultAccountKeys.get(i), account);
		}
		file.taxRules.setAccounts(map);
	}
	
	@Override
	public void doUndo(BusinessFile file, ChangeListener listener) {
		// Writes the captured old references through the same path as execute.
		applyAccounts(file, oldAccounts);
	}

	/**
	 * Produces one field per role, labelled from defaultAccountLabels, with the old and new
	 * account names.
	 */
	@Override
	public List getProperties() {
		List changes = new ArrayList();
		for (int i = 0; i < defaultAccountKeys.size(); i++) {
			changes.add(createField(FormatKey.forStringDefault(((String) defaultAccountLabels
					.get(i))),
					((AccountReference) oldAccounts.get(i)).getName(),
					((AccountReference) newAccounts.get(i)).getName()));
		}
		return changes;
	}
	
	@Override
	public boolean isUnchanged() {
		// Compares the lists position by position using AccountReference.equals.
		return oldAccounts.equals(newAccounts);
	}
	
	@Override
	public String getTitle() {
		return "Edit Default Accounts";
	}
	
	@Override
	public String getLogMessage() {
		return "Edited Default Accounts";
	}
}
