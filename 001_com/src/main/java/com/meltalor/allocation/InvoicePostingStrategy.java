/*
 * Turns an imported bank line into an invoice payment, either against one chosen invoice or, when
 * no invoice is set, as an advance payment for a contact. The money direction and the payer's
 * contact type pick the period name, the receivable or payable account role and the title format.
 * Party and invoice are never both set, and the with methods return new instances instead of
 * changing this one.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.AmountPair;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.InvoicePayment;
import com.meltalor.ui.AccountLookups;
import com.meltalor.util.importer.ImportedLine;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoicePostingStrategy extends PostingStrategy {
	
	public final Contact2 party;
	public final InvoiceTransaction invoice;

	public InvoicePostingStrategy(Contact2 party, InvoiceTransaction inv) {
		// An invoice brings its own party, so passing both an invoice and a party throws
		// IllegalArgumentException.
		if (inv != null) {
			Validate.isTrue(party == null);
		}
		this.party  = party;
		this.invoice = inv;
	}

	@Override
	public Action2 createTransaction(BusinessFile file, Account2 account, ImportedLine line, String checkNumber) {
		// Requires a party or an invoice; with neither set, payer is null.
		boolean advance = invoice == null;
		Contact2 payer = advance ? party : invoice.getParty();
		boolean receivePayment = payer.getType() == ContactType.CUSTOMER;
		Amount amount = new Amount(line.amount, account.getType().getSign());
		// Example: a customer paying in gives pay false and receivePayment true, so pay ==
		// receivePayment is false; a supplier paying money in gives false and false, so it is
		// true.
		boolean pay = amount.isNegative();
		String railName = file.undoStack.describePeriod(pay ? ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
		AccountRole role = receivePayment ? AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES : AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES;
		Account2 invoiceAccount = file.getTaxRules().getAccountsByRole().get(role);
		String title = MessageFormat.format(AllocationSpec.getTitleFormat(pay, true, pay == receivePayment, advance), payer.getDisplayName());
		Job currentJob = file.clipboard.getCurrentJob();
		ScopedAmount advanceAmount = null;
		List items = new ArrayList();
		if (advance) {
			// Advance payments take a rate and a return-inclusion flag from
			// CashAllocation.fromItem, chosen by whether money comes in, and add no invoice item.
			CashAllocation ai = CashAllocation.fromItem(file.getCompanyDetails(), !pay);
			advanceAmount = new ScopedAmount(ai.rate, amount, ai.includeInReturn);
		} else {
			// Against an invoice, the single item carries the negated signed amount and
			// advanceAmount stays null.
			items.add(new AmountPair(invoice, amount.negate()));
		}
		return InvoicePayment.createSimple(payer, railName, line.date, title, currentJob, bankDescription(line), invoiceAccount, account, items, advanceAmount, checkNumber);
	}

	@Override
	public String getBlockingMessage(Workspace workspace) {
		// Party is checked before invoice; when both are null there is nothing to check, so
		// IllegalStateException is thrown.
		if (party != null) {
			if (AccountLookups.isStaleContact(workspace, party)) {
				String type = party.getType().label;
				return type + " was deleted: " + party.getDisplayName() + ". Go back and change the " + type.toLowerCase() + ".";
			}
			return null;
		}
		if (invoice != null) {
			if (AccountLookups.isStaleTransaction(workspace, invoice)) {
				return "Invoice was deleted: " + invoice.getReference() + ". Go back and change the invoice.";
			}
			return null;
		}
		throw new IllegalStateException();
	}

	/**
	 * An invoice-based strategy stores party as null, so the party is read from the invoice
	 * instead.
	 */
	public Contact2 getParty() {
		return invoice == null ? party : invoice.getParty();
	}

	public InvoicePostingStrategy withParty(Contact2 party) {
		return new InvoicePostingStrategy(party, null);
	}

	/**
	 * A null selection keeps this strategy's party field, which is null when this strategy was
	 * built from an invoice.
	 */
	public InvoicePostingStrategy withInvoice(InvoiceTransaction selectedInvoice) {
		if (selectedInvoice == null) {
			return new InvoicePostingStrategy(party, null);
		}
		return new InvoicePostingStrategy(null, selectedInvoice);
	}

}
