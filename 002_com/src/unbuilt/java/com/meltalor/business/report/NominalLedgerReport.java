/*
 * Builds a ledger report for the first period of a preset, with one section per leaf account. Each
 * section lists the transactions dated within the period, followed by its totals. The constructor
 * fills the sections from the transaction list and adds a heading with the period dates. It then
 * emits the sections in their natural sort order, each with a balance line, a heading, its
 * transaction rows and its totals. Transactions dated after the period end are not listed, but
 * their amounts are still added to their accounts' sections.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Posting;
import com.meltalor.business.Transaction2;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.SortedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NominalLedgerReport extends PeriodReport {

	public NominalLedgerReport(BusinessDocument doc, PeriodPreset preset) {
		super("Nominal Ledger", doc, columns());
		final List periods = periodsFor(preset);
		// Only the first period for the preset is reported, so periodsFor must return at least
		// one.
		Period period = (Period) periods.get(0);

		Map sections = new HashMap();
		for (Iterator iter = doc.session.getAccounts().iterator(); iter
				.hasNext();) {
			Account account = (Account) iter.next();
			// Only leaf accounts get a section, and the lookup below does not check for null.
			// Every account that a posting references must therefore be a leaf found here.
			if (account.isLeaf()) {
				Account2 leaf = (Account2) account;
				sections.put(leaf, new LedgerSection(leaf));
			}
		}

		// Stops at the first transaction dated before the period start
		for (Iterator iter = new SortedList(doc.store.getSortedTransactions())
				.iterator(); iter.hasNext();) {
			Transaction2 trans = (Transaction2) iter.next();
			// The break relies on the list running from newest to oldest, so that every
			// transaction after this one is also before the start.
			if (trans.getDate().isBefore(period.start)) {
				break;
			}
			// Collected as a set, so a transaction with several postings to one account is
			// processed once for that account.
			Set accounts = accountsFor(trans);
			for (Iterator ia = accounts.iterator(); ia.hasNext();) {
				Account2 account = (Account2) ia.next();

				LedgerSection section = (LedgerSection) sections
						.get(account);
				// A transaction dated after the period end only adjusts the section's running
				// amount; a transaction within the period becomes a listed row.
				if (trans.getDate().isAfter(period.end)) {
					Amount amount = trans.getAmount(account);
					section.addAmount(amount);
				} else {
					section.addTransaction(trans);
				}
			}
		}

		addSeparator();

		String start = AmountFormat.formatDate(period.start);
		String end = AmountFormat.formatDate(period.end);
		add(Row.create(RowStyle.HEADING_MAJOR, "Period: " + start + " to " + end, "", "", "", "", "", "",
				""));

		List alValues = new ArrayList(sections.values());
		// Sorting relies on LedgerSection being Comparable; HashMap values have no order of their
		// own.
		Collections.sort(alValues);
		for (Iterator iter = alValues.iterator(); iter.hasNext();) {
			LedgerSection section = (LedgerSection) iter.next();
			// The balance line for the formatted period start is added to the section before its
			// heading and rows are emitted.
			section.addBalanceLine(start);
			addSeparator();
			Row heading = Row.heading(section.title, 0, 8);
			heading.kind = RowStyle.HEADING_MAJOR;
			heading.fromStrings = true;
			add(heading);
			add(new SortedList(section.getTransactions()));
			add(section.totals());
		}
		addSeparator();
	}

	private Set accountsFor(Transaction2 trans) {
		Set accounts = new HashSet();
		List postings = trans.getPostings();
		for (Iterator ip = postings.iterator(); ip.hasNext();) {
			Posting posting = (Posting) ip.next();
			accounts.add(posting.getAccount());
		}
		return accounts;
	}

	private static List columns() {
		List list = new ArrayList();
		// Eight columns, matching the eight cells of the period row and the span of 8 in each
		// section heading.
		list.add(new Column("Acct", false, true, 50));
		list.add(new Column("Date", false, false, 80));
		list.add(new Column("ID", false, false, 50));
		list.add(new Column("Memo", false, false, 145));
		list.add(new Column("Name", false, false, 80));
		list.add(new Column("Debit", true, false, 85));
		list.add(new Column("Credit", true, false, 85));
		list.add(new Column("Balance", true, false, 85));
		return list;
	}

}
