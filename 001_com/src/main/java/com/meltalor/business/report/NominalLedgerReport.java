/*
 * Builds the nominal ledger for the first period of the given range. It makes one AccountSection
 * per active account, then walks the transactions until it reaches one dated before the period
 * start, giving each to the sections of the accounts it posts to. The sections are then sorted,
 * and each is written as a title, then its rows in reverse order with the opening balance first,
 * then a total row.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.Formats;
import com.meltalor.util.IterableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NominalLedgerReport extends PeriodReport {

	@SuppressWarnings("unchecked")
	public NominalLedgerReport(BusinessFile file, PeriodRange listener) {
		super("Nominal Ledger", file, columns());
		Period period = (Period) periodsFor(listener).get(0);
		Map accountSections = new HashMap();
		
		for (Account account : (List<Account>) file.company.getAccounts()) {
			if (account.isActive()) {
				Account2 account2 = (Account2) account;
				accountSections.put(account2, new AccountSection(account2));
			}
		}
		
		for (Document tx : (Iterable<Document>) new IterableAdapter(
				file.ledger.getAllTransactions())) {
			// Stopping at the first older transaction relies on getAllTransactions yielding the
			// newest first.
			if (tx.getDate().isBefore(period.start))
				break;
			// A set, so a transaction that posts twice to one account reaches that section only
			// once.
			Set< Account2 > txAccounts = accountsOf(tx);
			for (Account2 account : txAccounts) {
				AccountSection section = (AccountSection) accountSections.get(account);
				// Inactive accounts have no section, so their postings are skipped.
				if (section == null)
					continue;
				// Transactions after the period end add no row but still move the section's
				// balance.
				if (tx.getDate().isAfter(period.end))
					section.addCredit(tx.getAmountForAccount(account));
				else
					section.addTransaction(tx);
			}
		}
		
		addBlankLine();
		String start = Formats.formatDate(period.start);
		String end = Formats.formatDate(period.end);
		addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR,
				"Period: " + start + " to " + end, "", "", "", "", "", "", ""));
		
		List accountSubheadings = new ArrayList(accountSections.values());
		Collections.sort(accountSubheadings);

		for (Iterator iter = accountSubheadings.iterator(); iter.hasNext();) {
			AccountSection section = (AccountSection) iter.next();
			// Added last, so after the reversal below it becomes the section's first row.
			section.addBalanceRow(start);
			addBlankLine();
			ReportRow accountTitle = ReportRow.minorHeading(section.title, 0, 8);
			accountTitle.rowType = RowStyle.HEADING_MAJOR;
			accountTitle.emphasized = true;
			addRow(accountTitle);
			// The transactions were walked newest first: the rows read oldest first, from the opening balance.
			List rows = new ArrayList(section.getRows());
			Collections.reverse(rows);
			addRows(rows);
			addRow(section.totalRow());
		}

		addBlankLine();
	}

	private Set accountsOf(Document tx) {
		Set set = new HashSet();
		List entries = tx.getEntries();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Posting entry = (Posting) iter.next();
			set.add(entry.getAccount());
		}
		return set;
	}
	
	/**
	 * Eight columns, matching the eight cells AccountSection puts in each row.
	 */
	private static List columns() {
		List cols = new ArrayList();
		cols.add(new Column("Acct", false, true, 50));
		cols.add(new Column("Date", false, false, 80));
		cols.add(new Column("ID", false, false, 50));
		cols.add(new Column("Memo", false, false, 145));
		cols.add(new Column("Name", false, false, 80));
		cols.add(new Column("Debit", true, false, 85));
		cols.add(new Column("Credit", true, false, 85));
		cols.add(new Column("Balance", true, false, 85));
		return cols;
	}

}
