/*
 * Turns one bank-transaction import row into a ledger action. Date, ID, payee, bank account, VAT
 * treatment and numbered lines are read through the ImporterBase helpers, and each line's gross
 * amount is split into net and tax and then checked. If no transaction's description equals the
 * row's ID, the result is a new cash payment. Otherwise it is a settlement built against the
 * transaction found, which keeps that transaction's details, adjustment and marked flag.
 */
package com.meltalor.business.importer;

import app.date.SimpleDate;
import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AccountRole;
import com.meltalor.business.Action2;
import com.meltalor.business.Contact2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.TaxRate;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.SettlementTransaction;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankTransactionImporter extends ImporterBase {

	public static Action2 parseBankTransaction(String[] names, String[] values, BusinessFile file) throws ImportException {
		// A first header of "Money Paid Out" flips the direction flag passed to every line's
		// Amount below; any other first header leaves it unflipped.
		boolean negate = names[0].equals("Money Paid Out");
		SimpleDate date = (SimpleDate) getTypedField(values, names, "Date", true, FieldParser.DATE);
		String id = (String) getTypedField(values, names, "ID", true, FieldParser.STRING);
		String reference = getField(values, names, "Memo");
		String notes = getField(values, names, "Notes");
		
		Contact2 payee = lookupContact(values, names, file);
		int lines = getLineCount(names, values);
		Account2 bankAccount = lookupAccount(names, values, "Account", file);
		VatTreatment terms = parseVatTreatment(names, values);
		List<AccountLineItem> lineItems = new ArrayList();
		// Each index i reads fields prefixed "Line i+1". Gross is the typed amount, tax comes from
		// the rate, and net is the remainder: if taxFromGross gives 20 for a gross of 120, the
		// line is net 100 with tax 20. Lines whose net is zero are dropped, not rejected.
		for (int i = 0; i < lines; i++) {
			String intro = lineLabel(i);
			Account2 lineAccount = lookupAccount(names, values, intro + " Account", file);
			TaxRate rate = (TaxRate) getTypedField(values, names, intro + " VAT Rate", true, FieldParser.TAX_RATE);
			BigDecimal value = (BigDecimal) getTypedField(values, names, intro + " Amount", true, FieldParser.AMOUNT);
			Amount gross = new Amount(value, !negate);
			Amount tax = rate.taxFromGross(gross);
			Amount net = gross.subtract(tax);
			if (!net.isZero())
				lineItems.add(new AccountLineItem(lineAccount, net, rate, tax));
		}
		
		// Runs after zero-net lines are dropped, so a row whose remaining lines sum to zero fails
		// here.
		validateNetNotZero(lineItems);
		if (terms.needsCustomerAccounting())
			validateLineVatRates(lineItems);
		
		Map<AccountRole, Account2> rules = file.taxRules.getAccountsByRole();
		Account2 taxAccount = rules.get(AccountRole.TAX_LIABILITY);
		Account2 flatRateAccount = null;
		// The flat rate income account is looked up only for flat-rate treatments, and that lookup
		// throws if the business has no such account.
		if (terms.flatRate != null)
			flatRateAccount = getFlatRateAccount(rules);

		Job job = findJob(file, values, names);
		// Matching is on the exact description of existing transactions, and the first match wins.
		Transaction found = findByName(file, id, Transaction.class);
		if (found == null)
			return CashPayment.create(
					lineItems, date, reference, id, payee, bankAccount, taxAccount, terms, flatRateAccount, null, job, notes, null, null, true, "");
		
		// For an existing transaction the row's treatment is kept except for the original's marked
		// flag, and the found transaction's tax account, when non-null, takes precedence over the
		// flat rate account.
		terms = mergeVatTreatment(terms, found.getVatTreatment());
		flatRateAccount = chooseAccount(flatRateAccount, found.getTaxAccount());
		Action2 action = new SettlementTransaction(
				found, lineItems, date, reference, id, payee, bankAccount, "", terms, flatRateAccount, found.getDetails(), job, notes, found.getAdjustment(), Clock.now());
		return action;
	}


	/**
	 * Rejects the row if any kept line has a non-zero VAT rate; it is called only for treatments
	 * needing customer accounting.
	 */
	private static void validateLineVatRates(List<AccountLineItem> lineItems) throws ImportException {
		for (AccountLineItem line : lineItems) {
			if (!line.getTaxRate().isZero())
				throw new ImportException("VAT Treatment requires that VAT Rate be zero");
		}
	}


	/**
	 * Totals the kept lines with Transaction.sumLines and fails only when that total is zero.
	 */
	private static void validateNetNotZero(List<AccountLineItem> lineItems) throws ImportException {
		Amount net = Transaction.sumLines(lineItems);
		if (net.isZero())
			throw new ImportException("Amounts cannot net to zero");
	}


}
