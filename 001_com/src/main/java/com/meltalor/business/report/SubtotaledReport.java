/*
 * Base for period reports that show accounts as an indented tree with subtotals. When grouped, the
 * constructor builds a BalanceTracker for each job plus one under the null key; when not grouped
 * it builds a single one under null. It stores them in sections for subclasses. buildRows recurses
 * through the accounts: a parent gets a heading, its children and a Total row, while an Account2
 * gets one row of amounts from the subclass's amountAt. Each Totals array has one entry per column
 * after the first, which holds the label.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.balance.BalanceTracker;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SubtotaledReport extends PeriodReport {

	/**
	 * Keyed by Job. The null key holds the transactions without a job, or every transaction when
	 * the report is not grouped.
	 */
	protected final Map sections = new HashMap();
	private final boolean showEmpty;
	private final boolean grouped;
	
	public SubtotaledReport(String title, BusinessFile file, List columns,
			boolean showEmpty, boolean grouped) {
		super(title, file, columns);
		this.showEmpty = showEmpty;
		this.grouped = grouped;
		if (grouped) {
			Map jobTransactions = groupByJob(file);
			for (Job job : (List<Job>) file.valueTracker.getJobs()) {
				List transactions = (List) jobTransactions.get(job);
				addSection(job, transactions);
			}
			// Transactions with no job were gathered under the null key.
			List otherTransactions = (List) jobTransactions.get(null);
			addSection(null, otherTransactions);
		}
		else {
			addSection(null, file.ledger.getTransactions());
		}
	}
	
	private void addSection(Job job, List transactions) {
		// A job with no transactions gets an empty list.
		if (transactions == null)
			transactions = Collections.emptyList();
		sections.put(job, new BalanceTracker(transactions, null, showEmpty));
	}
	
	private static Map groupByJob(BusinessFile file) {
		Map jobTransactions = new HashMap();
		for (Document transaction : file.ledger.getTransactions()) {
			Job job = transaction.getJob();
			List transactions = (List) jobTransactions.get(job);
			if (transactions == null) {
				transactions = new ArrayList();
				jobTransactions.put(job, transactions);
			}
			transactions.add(transaction);
		}
		return jobTransactions;
	}
	
	/**
	 * Builds the sections for both types, adds their totals column by column, and writes a forced
	 * TOTAL row named after the first type's account.
	 */
	protected void addNetRow(AccountType accountType, AccountType equityType,
			Job job, int level) {
		Totals[] netIncomeTotals = subtotalsOf(accountType,
				RowStyle.SUBTOTAL_MAJOR, job, level);
		Totals[] equityTotals = subtotalsOf(equityType,
				RowStyle.SUBTOTAL_MAJOR, job, level);
		Totals[] netTotals = new Totals[columns.size() - 1];
		for (int i = 0; i < netTotals.length; i++) {
			netTotals[i] = new Totals().add(netIncomeTotals[i])
					.add(equityTotals[i]);
		}
		addRow("Net ", owner.company.accountOf(accountType), RowStyle.TOTAL, level,
				netTotals, true, job);
		addBlankLine();
	}

	protected boolean addRow(String orHeading, Account account,
			RowStyle type, int level, Totals[] totals, boolean force, Job job) {
		// Returns false without adding a row when every total is hidden, unless force is set.
		if (allHidden(totals) && ! force)
			return false;
		
		ReportRow row = new ReportRow();
		row.rowType = type;
		row.source = createRowKey(account, job);
		row.indent = level;
		String[] rowTexts = new String[totals.length + 1];
		rowTexts[0] = orHeading + account.getName();
		boolean debitNormal = account.getAccountType().isCredit();
		for (int i = 0; i < totals.length; i ++) {
			rowTexts[i + 1] = Formats.formatAmount(totals[i].amount,
					debitNormal); 
		}
		row.setTexts(rowTexts);
		// The label plus one text per total must equal the column count.
		row.validateCellCount(columns.size());
		addRow(row);
		return true;
	}
	
	protected abstract RowKey createRowKey(Account account, Job job);
	
	private boolean allHidden(Totals[] totals) {
		for (int i = 0; i < totals.length; i ++) {
			if (! totals[i].hidden)
				return false;
		}
		return true;
	}

	protected Totals[] subtotalsOf(AccountType accountType, RowStyle type,
			Job job, int level) {
		Account account = owner.company.accountOf(accountType);
		Totals[] totals = buildRows(account, level, true, job);
		// buildRows got showAccountName true, so a parent account's total row is forced and is the
		// last row, and that row takes the given style.
		List rows = getRows();
		((ReportRow) rows.get(rows.size() - 1)).rowType = type;
		addBlankLine();
		return totals;
	}

	private Totals[] buildRows(Account account, int level,
			boolean showAccountName, Job job) {
		if (account instanceof Account2) {
			return buildActivityRows((Account2) account, level, job);
		}
		return buildAccountRows(account, level, showAccountName, job);
	}
	
	private Totals[] buildAccountRows(Account account, int level,
			boolean showHeaderAsTotal, Job job) {
		Totals[] totals = new Totals[columns.size() - 1];
		for (int i = 0; i < totals.length; i ++) {
			totals[i] = new Totals();
		}
		
		ReportRow heading = ReportRow.minorHeading(account.getName(), level,
				columns.size());
		heading.source = createRowKey(account, job);
		addRow(heading);
		for (Account child : (List<Account>) account.getChildren()) {
			// Children pass false, so their total rows are not forced and may be skipped along
			// with their headings.
			Totals[] childTotals = buildRows(child, level + 1, false, job);
			for (int i = 0; i < childTotals.length; i ++) {
				totals[i] = totals[i].add(childTotals[i]);
			}
		}
		boolean headerWasAdded = addRow("Total ", account,
				RowStyle.SUBTOTAL_MINOR, level, totals, showHeaderAsTotal, job);
		// the heading is dropped again when its total row was skipped
		if (! headerWasAdded)
			removeRow(heading);
		return totals;
	}

	/**
	 * Column i's amount comes from amountAt for i from 0 to columns.size() - 2, one for each
	 * amount column; the row is not forced.
	 */
	private Totals[] buildActivityRows(Account2 account, int level, Job job) {
		Totals[] totals = new Totals[columns.size() - 1];
		for (int i = 0; i < totals.length; i ++) {
			Amount amount = amountAt(account, i, job);
			totals[i] = new Totals().add(amount);
		}
		addRow("", account, RowStyle.NORMAL, level, totals, false, job);
		return totals;
	}
	
	protected abstract Amount amountAt(Account2 account, int column, Job job);
	
	public boolean isGrouped() {
		return grouped;
	}
	
}
