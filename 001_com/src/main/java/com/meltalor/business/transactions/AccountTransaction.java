/*
 * Records one edit to an account as an undoable action that holds each edited attribute twice: the
 * value read from the live account when the action is built, and the value to apply. Execute and
 * undo both go through postEntry, execute with the new set and undo with the old set, and each
 * call finds the account again by its number. A null new amount selects the plain account update;
 * a non-null one selects the ledger update, which also carries balance and HMRC category. The
 * factories build from a live account, the public constructor rebuilds a stored action, and
 * getProperties lists old and new values side by side.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.FormatKey;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AccountTransaction extends UndoableAction {
	final com.meltalor.business.accounts.AccountType account;
	/**
	 * description, category, secondaryRef, payeeName and primaryHmrcCode hold the values applied
	 * by execute; reference, secondaryCategory, customerRef, memo and secondaryHmrcCode hold the
	 * matching values restored by undo.
	 */
	final String description;
	final com.meltalor.business.accounts.Amount category;
	final com.meltalor.business.accounts.Amount secondaryCategory;
	final com.meltalor.business.accounts.AccountReference customerRef;
	final com.meltalor.business.accounts.AccountReference secondaryRef;
	final int accountNumber;
	final String payeeName;
	final String reference;
	final String memo;
	final HmrcCategory primaryHmrcCode;
	final HmrcCategory secondaryHmrcCode;

	@Override
	public boolean isUnchanged() {
		// True when every old value equals its new counterpart, so running the action would alter
		// nothing; ObjectUtil.equal is used for the references, amounts and HMRC codes, which may
		// be null.
		return ObjectUtil.equal(customerRef, secondaryRef) && reference.equals(description) && ObjectUtil.equal(secondaryCategory, category)
				&& payeeName.equals(memo) && ObjectUtil.equal(secondaryHmrcCode, primaryHmrcCode);
	}

	/**
	 * Rebuilds a stored action, as the serializer does. Arguments map in order to description,
	 * category, secondaryRef, payeeName, reference, secondaryCategory and customerRef, so filter
	 * is the new name and filter2 the old one. The account number must be non-negative and the
	 * strings non-null; amounts, references and HMRC codes may be null.
	 */
	public AccountTransaction(Date date, String type, int i, AccountType account, String filter, com.meltalor.business.accounts.Amount amount,
			com.meltalor.business.accounts.AccountReference secondaryRef, String secondarySettlement, String filter2, com.meltalor.business.accounts.Amount amount2,
			com.meltalor.business.accounts.AccountReference ref, String memo, HmrcCategory primaryHmrcCode, HmrcCategory secondaryHmrcCode) {
		super(type, date);
		Validate.isTrue(i >= 0);
		Validate.notNull(date);
		Validate.notNull(type);
		Validate.notNull(account);
		Validate.notNull(filter);
		Validate.notNull(secondarySettlement);
		Validate.notNull(filter2);
		Validate.notNull(memo);

		this.accountNumber = i;
		this.account = account;
		this.description = filter;
		this.category = amount;
		this.secondaryRef = secondaryRef;
		this.payeeName = secondarySettlement;
		this.reference = filter2;
		this.secondaryCategory = amount2;
		this.customerRef = ref;
		this.memo = memo;
		this.primaryHmrcCode = primaryHmrcCode;
		this.secondaryHmrcCode = secondaryHmrcCode;
	}

	/**
	 * Captures the account's current state as the undo side and the arguments as the execute side:
	 * numericStr is the new name, settledAmount the new memo, payee the new parent and
	 * secondarySettlement the action's type string. The old balance is captured only when a new
	 * amount is given, so both amounts are null together and undo takes the same update branch as
	 * execute.
	 */
	private AccountTransaction(AccountBook book, com.meltalor.business.accounts.Account account, String numericStr, com.meltalor.business.accounts.Account payee,
			com.meltalor.business.accounts.Amount amount3, String settledAmount, HmrcCategory primaryHmrcCode, String secondarySettlement, Date date) {
		super(secondarySettlement, date);
		Validate.notNull(book);
		Validate.notNull(account);
		Validate.notNull(numericStr);
		Validate.notNull(settledAmount);
		Validate.notNull(secondarySettlement);
		Validate.notNull(date);
		this.category = amount3;
		this.accountNumber = account.getNumber();
		this.account = account.getType();
		Account customer = book.getParent(account);
		// An account with no parent leaves the old group reference null.
		this.customerRef = customer == null ? null : new AccountReference(customer);
		this.reference = account.getName();
		this.memo = account.getMemo();
		this.description = numericStr;
		this.payeeName = settledAmount;
		this.secondaryRef = payee == null ? null : new AccountReference(payee);
		this.secondaryCategory = amount3 == null ? null : account.getBalance();
		this.primaryHmrcCode = primaryHmrcCode;
		// Only Account2 carries an HMRC category; any other account records null as the old code.
		this.secondaryHmrcCode = account instanceof com.meltalor.business.accounts.Account2 ? ((Account2) account).getHmrcCategory() : null;
	}

	/**
	 * Builds an edit that leaves balance and HMRC category alone: the null amount makes postEntry
	 * call updateAccount. The timestamp comes from Clock.now().
	 */
	public static AccountTransaction create(com.meltalor.business.accounts.AccountBook accountBook, com.meltalor.business.accounts.Account account, String numericStr, com.meltalor.business.accounts.Account payee,
			String settledAmount, String secondarySettlement) {
		return new AccountTransaction(accountBook, account, numericStr, payee, null, settledAmount, null, secondarySettlement, Clock.now());
	}

	public static AccountTransaction createWithOpeningBalance(com.meltalor.business.accounts.AccountBook accountBook, com.meltalor.business.accounts.Account2 ledgerAccount, String numericStr, com.meltalor.business.accounts.Account payee,
			com.meltalor.business.accounts.Amount amount3, String settledAmount, HmrcCategory primaryHmrcCode, String secondarySettlement) {
		return createWithBalance(accountBook, ledgerAccount, numericStr, payee, amount3, settledAmount, primaryHmrcCode, secondarySettlement);
	}

	public static AccountTransaction createWithBalance(com.meltalor.business.accounts.AccountBook accountBook, com.meltalor.business.accounts.Account2 ledgerAccount, String numericStr, com.meltalor.business.accounts.Account payee,
			com.meltalor.business.accounts.Amount amount3, String settledAmount, HmrcCategory primaryHmrcCode, String secondarySettlement) {
		// A non-null amount sends postEntry down the ledger branch, which casts the account to
		// Account2; that is why ledgerAccount is typed Account2.
		Validate.notNull(amount3);
		return new AccountTransaction(accountBook, ledgerAccount, numericStr, payee, amount3, settledAmount, primaryHmrcCode, secondarySettlement, Clock.now());
	}

	@Override
	protected Object doExecute(BusinessFile businessFile, ChangeListener changeListener) {
		postEntry(businessFile.company, changeListener, secondaryRef, category, description, payeeName, primaryHmrcCode);
		return null;
	}

	@Override
	protected void doUndo(BusinessFile businessFile, ChangeListener changeListener) {
		// Undo reuses the same path with the captured values, which the private constructor read
		// from the account before any change.
		postEntry(businessFile.company, changeListener, customerRef, secondaryCategory, reference, memo, secondaryHmrcCode);
	}

	/**
	 * Needs only the stored account number, not a live object, so an action rebuilt from storage
	 * can run. The parameter named account carries the name string and the one named customer
	 * carries the memo string.
	 */
	private void postEntry(com.meltalor.business.accounts.AccountBook accountBook, ChangeListener changeListener, com.meltalor.business.accounts.AccountReference accountReference, com.meltalor.business.accounts.Amount amount,
			String account, String customer, HmrcCategory primaryHmrcCode) {
		com.meltalor.business.accounts.Account account2 = accountBook.getAccount(this.accountNumber);
		// A null reference means no parent group; otherwise the handle is resolved against this
		// book.
		com.meltalor.business.accounts.Account customerAccount = accountReference == null ? null : accountReference.getHandle().resolve(accountBook);
		// Example: an action from create has category null, so execute and undo both call
		// updateAccount and the balance is never touched.
		if (amount == null) {
			accountBook.updateAccount(account2, account, customerAccount, customer, changeListener);
		} else {
			accountBook.updateLedgerAccount((com.meltalor.business.accounts.Account2) account2, account, customerAccount, amount, customer, primaryHmrcCode, changeListener);
		}
	}

	@Override
	protected String getEntityType() {
		return "Account";
	}

	@Override
	protected String getEntityLabel() {
		return this.description;
	}

	@Override
	public List getProperties() {
		List arrayList = new ArrayList();
		// An edit does not change the account type, so its name appears as both the old and the
		// new value.
		arrayList.add(createField(com.meltalor.business.transactions.Account.accountClassificationProperty, this.account.getName(), this.account.getName()));
		arrayList.add(createField(com.meltalor.business.transactions.Account.accountNameProperty, this.reference, this.description));
		String customerRef = referenceText(this.customerRef);
		String secondaryRef = referenceText(this.secondaryRef);
		arrayList.add(createField(com.meltalor.business.transactions.Account.groupUnderProperty, customerRef, secondaryRef));
		// The balance row appears only for actions carrying amounts; its label is derived from the
		// account type's group.
		if (this.secondaryCategory != null) {
			arrayList.add(createField(com.meltalor.business.transactions.Account.createUndoState(this.account.getGroup()), this.secondaryCategory, this.category));
		}
		arrayList.add(createField(FormatKey.forString("Memo", true), this.memo, this.payeeName));
		// HMRC codes are shown by display name, and as null when no category is set.
		arrayList.add(createField(com.meltalor.business.transactions.Account.hmrcCodeProperty, this.secondaryHmrcCode == null ? null : this.secondaryHmrcCode.getDisplayName(),
				this.primaryHmrcCode == null ? null : this.primaryHmrcCode.getDisplayName()));
		return arrayList;
	}

	private String referenceText(com.meltalor.business.accounts.AccountReference handle) {
		return handle == null ? null : handle.getDisplayName();
	}
}
