/*
 * Turns an imported bank line into a cash payment with tax: the signed amount is split into a tax
 * part and a pre-tax part and posted as one line item to the chosen account, with the account
 * registered for the tax liability role passed alongside. The contact is either a known Contact2
 * or a typed name; a typed name is matched against the contact registry at posting time and, if
 * none is found, is passed on as a fallback name. The with methods return new instances that
 * differ in one setting and run the constructor checks again.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.Job;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.ui.AccountLookups;
import com.meltalor.util.importer.ImportedLine;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class TaxedPostingStrategy extends PostingStrategy {
	
	public final Account2 account;
	public final TaxRate taxCode;
	public final VatTreatment category;
	public final String contactName;
	public final Contact2 contact;
	/**
	 * Passed to CashPayment.create inverted, as !ledgerActive.
	 */
	private boolean ledgerActive;

	public TaxedPostingStrategy(Account2 account, TaxRate vatCode, Contact2 contact, String contactName, VatTreatment vatCategory, boolean ledgerActive) {
		Validate.notNull(vatCode);
		Validate.notNull(vatCategory);
		// exactly one of contact and contactName is given
		Validate.isTrue((contact == null) != (contactName == null));
		this.account = account;
		this.taxCode = vatCode;
		this.contactName = contactName;
		this.contact = contact;
		this.category = vatCategory;
		this.ledgerActive = ledgerActive;
	}

	@Override
	public Action2 createTransaction(BusinessFile file, Account2 account, ImportedLine line, String checkNumber) {
		// The account parameter is the bank account and hides the field; this.account is the
		// chosen allocation account, which must still exist in the company.
		checkAccountActive(file, this.account);
		Job currentJob = file.clipboard.getCurrentJob();
		Amount amount = new Amount(line.amount, account.getType().getSign());
		// The pre-tax part is the gross minus the tax; for example, if taxFromGross yields 20 from
		// a gross of 120, the pre-tax part is 100.
		Amount taxAmount = this.taxCode.taxFromGross(amount);
		Amount pretaxAmount = amount.subtract(taxAmount);
		Map accountsByRole = file.taxRules.getAccountsByRole();
		Account2 taxAccount = (Account2) accountsByRole.get(AccountRole.TAX_LIABILITY);
		Account2 flatRateAccount = null;
		// The flat-rate income account is looked up only when the VAT treatment has a flat rate;
		// otherwise null is passed on.
		if (this.category.flatRate != null) {
			flatRateAccount = (Account2) accountsByRole.get(AccountRole.VAT_FLAT_RATE_INCOME);
		}
		List lineItems = new ArrayList();
		// Both the pre-tax and tax amounts are negated, so the line item sits on the side opposite
		// the signed bank amount.
		lineItems.add(new AccountLineItem(this.account, pretaxAmount.negate(), this.taxCode, taxAmount.negate()));
		String periodName = file.undoStack.describePeriod(amount.isNegative() ? ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
		String title = MessageFormat.format(AllocationSpec.getCashTitleFormat(amount.isNegative(), false, false), getDisplayName());
		Contact2 partyForTxn = this.contact;
		String fallbackName = getFallbackName();
		// A typed name that matches a registered contact becomes the transaction's party and the
		// fallback name is dropped; with no match the party stays null and the name is kept.
		if (contactName != null) {
			Contact2 match = file.contactRegistry.findByName(this.contactName);
			if (match != null) {
				partyForTxn = match;
				fallbackName = null;
			}
		}
		return CashPayment.create(lineItems, line.date, title, periodName, partyForTxn, account, taxAccount, this.category, flatRateAccount, null, currentJob, bankDescription(line), null, fallbackName, !this.ledgerActive, checkNumber);
	}

	public TaxedPostingStrategy withAccount(Account2 account) {
		return new TaxedPostingStrategy(account, taxCode, contact, contactName, category, ledgerActive);
	}

	/**
	 * The given contact and name must still satisfy the exactly-one rule, or the constructor
	 * throws IllegalArgumentException.
	 */
	public TaxedPostingStrategy withContact(Contact2 contact, String customer) {
		return new TaxedPostingStrategy(this.account, taxCode, contact, customer, category, ledgerActive);
	}

	public TaxedPostingStrategy withTaxAndCategory(TaxRate vatCode, VatTreatment vatCategory) {
		return new TaxedPostingStrategy(this.account, vatCode, contact, contactName, vatCategory, ledgerActive);
	}

	public String getDisplayName() {
		return contact == null ? contactName : contact.getDisplayName();
	}

	/**
	 * An empty typed name gives null, so no fallback name is sent.
	 */
	private String getFallbackName() {
		if (contact == null) {
			return contactName.isEmpty() ? null : contactName;
		}
		return null;
	}

	@Override
	public String getBlockingMessage(Workspace workspace) {
		// A typed contact name has no record that could be deleted, so only a Contact2 is checked
		// after the account.
		if (AccountLookups.isStaleAccount(workspace, account)) {
			return "Account was deleted: " + account.getName() + ". Go back and change the account.";
		}
		if (contact != null && AccountLookups.isStaleContact(workspace, contact)) {
			String type = contact.getType().label;
			return type + " was deleted: " + contact.getDisplayName() + ". Go back and change the " + type.toLowerCase() + ".";
		}
		return null;
	}
	
}
