/*
 * Static helpers with no state of their own. The stale checks compare, by reference, what an
 * editor holds against what the workspace's file holds now; getAccountOptions and iconFor build
 * the rows of an account picker; the cause helpers walk a throwable's chain.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.io.HttpStatusException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Lookups shared by the editors: whether something being edited was deleted meanwhile (by another
 * user of a shared file), the accounts a picker offers, and the cause behind a failure.
 */
public class AccountLookups {

	/**
	 * True when the file no longer holds this very contact.
	 */
	public static boolean isStaleContact(Workspace session, Contact2 contact) {
		// Compared by reference, so an equal copy loaded afresh still counts as stale.
		return session.getFile().contactRegistry.getContact(contact.getId()) != contact;
	}

	/**
	 * True when the chart no longer holds this very account.
	 */
	public static boolean isStaleAccount(Workspace session, Account account) {
		return session.getFile().getCompany().getAccount(account.getId()) != account;
	}

	/**
	 * True when the ledger no longer holds this very transaction.
	 */
	public static boolean isStaleTransaction(Workspace session, Document transaction) {
		// The transaction is looked up by its sequence.
		return session.getFile().getDataStore().getTransactionById(transaction.getSequence()) != transaction;
	}

	public static boolean isStaleJob(Workspace session, Job job) {
		// Unlike the other checks, a job counts as stale only when the tracker no longer contains
		// it, by containsJob's own test.
		return !session.getFile().valueTracker.containsJob(job);
	}

	/**
	 * The accounts that take postings, in chart order, leaving out archived ones unless asked: one
	 * row for each lookup kind that spans the account's kind (its own, PAYMENT_ACCOUNTS, ALL),
	 * described by that kind, as AccountLookup compares them.
	 */
	public static List getAccountOptions(AccountBook accounts, boolean includeArchived) {
		List result = new ArrayList();
		for (Iterator i = accounts.getAccounts().iterator(); i.hasNext();) {
			Object account = i.next();
			// Entries that are not Account2 are skipped.
			if (account instanceof Account2 && (includeArchived || !((Account2) account).isArchived())) {
				AccountType type = ((Account2) account).getType();
				// An account can give up to three rows with the same name, one for each kind whose
				// includes accepts its type; an account whose type PAYMENT_ACCOUNTS does not
				// include gives two rows, described by its own kind and by ALL.
				AccountType[] kinds = { type, AccountType.PAYMENT_ACCOUNTS, AccountType.ALL };
				for (int k = 0; k < kinds.length; k++)
					if (kinds[k].includes(type))
						result.add(new SelectionItem(((Account2) account).getName(), kinds[k].getDescription(), iconFor(type)));
			}
		}
		return result;
	}

	/**
	 * The icon of a kind of account.
	 */
	public static IconFile iconFor(AccountType type) {
		if (type == AccountType.AssetType)
			return IconFile.ASSET;
		if (type == AccountType.LiabilityType)
			return IconFile.LIABILITY;
		if (type == AccountType.EquityType)
			return IconFile.EQUITY;
		if (type == AccountType.IncomeType)
			return IconFile.INCOME;
		// Any other kind, and null, gets the expense icon.
		return IconFile.EXPENSE;
	}

	/**
	 * The offered account with the name, ignoring case; null if none.
	 */
	public static Account2 findByName(AccountBook accounts, String name, boolean includeArchived) {
		Account2 account = accounts.findAccount(name);
		// Null when no account has the name, or when the account is archived and archived ones are
		// not wanted.
		return account == null || (account.isArchived() && !includeArchived) ? null : account;
	}

	/**
	 * Every index must point into a list of the given size.
	 */
	public static void checkIndexes(List indexes, int size) {
		for (Iterator i = indexes.iterator(); i.hasNext();) {
			int index = ((Integer) i.next()).intValue();
			// Validate.isTrue throws IllegalArgumentException: with size 3, an index of 3 or -1
			// fails, while an empty list passes.
			Validate.isTrue(index >= 0 && index < size, "Index out of range: " + index);
		}
	}

	public static boolean isParseable(String amount) {
		// True when parseAmountSafe gives a value.
		return Formats.parseAmountSafe(amount) != null;
	}

	/**
	 * The innermost cause, or the throwable itself when it has none.
	 */
	public static Throwable rootCause(Throwable error) {
		Throwable cause = error;
		// Stops at a throwable that is its own cause; for example, A caused by B, caused by
		// nothing, returns B.
		while (cause.getCause() != null && cause.getCause() != cause)
			cause = cause.getCause();
		return cause;
	}

	/**
	 * The HTTP status failure somewhere in the cause chain; null if there is none.
	 */
	public static HttpStatusException findNetworkError(Throwable error) {
		// Walks outward from the throwable itself, so the outermost HttpStatusException is
		// returned.
		for (Throwable cause = error; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
			if (cause instanceof HttpStatusException)
				return (HttpStatusException) cause;
		}
		return null;
	}

	/**
	 * A check that the picker names a known account, for the editors' account fields.
	 */
	public static Validator validatorFor(AbstractRecordList accounts, String fieldName) {
		return new AccountNameValidator(accounts, fieldName);
	}

	/**
	 * Same as validatorFor.
	 */
	public static Validator createAccountField(AbstractRecordList accounts, String fieldName) {
		return validatorFor(accounts, fieldName);
	}
}
