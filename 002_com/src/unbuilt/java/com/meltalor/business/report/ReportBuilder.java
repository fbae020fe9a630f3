package com.meltalor.business.report;

import com.meltalor.business.Budget;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Transaction2;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.balance.BalanceCalculator;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for reports that list accounts hierarchically, with one total per value
 * column, optionally split into sections by job.
 * 
 */
public abstract class ReportBuilder extends PeriodReport {

	protected final Map sections = new HashMap();
	private final boolean includeZero;
	private final boolean byJob;

	/**
	 * With byJob there is one section per budget, in the order getBudgets returns them, plus a
	 * null-keyed section for transactions without a budget. Otherwise there is a single null-keyed
	 * section for all transactions.
	 */
	public ReportBuilder(String title, BusinessDocument doc, List columns,
			boolean includeZero, boolean byJob) {
		super(title, doc, columns);
		this.includeZero = includeZero;
		this.byJob = byJob;
		if (byJob) {
			Map map = groupByJob(doc);
			for (Iterator iter = doc.changeNotifier.getBudgets()
					.iterator(); iter.hasNext();) {
				Budget budget = (Budget) iter.next();
				addSection(budget, (List) map.get(budget));
			}

			// Transactions with no budget are grouped under the null key. This section is added
			// even when there are none.
			addSection(null, (List) map.get(null));
		} else {
			List transactions = doc.store.getTransactions();
			addSection(null, transactions);
		}
	}

	private void addSection(Budget budget, List transactions) {

		// A budget with no transactions has no list in the map. An empty list keeps every section
		// backed by a calculator.
		if (transactions == null) {
			transactions = Collections.EMPTY_LIST;
		}
		BalanceCalculator snapshot = new BalanceCalculator(transactions, null,
				includeZero);
		sections.put(budget, snapshot);
	}

	/**
	 * Budgets are used as HashMap keys, and transactions whose budget is null share the null key.
	 */
	private static Map groupByJob(BusinessDocument doc) {
		Map map = new HashMap();
		List transactions = doc.store.getTransactions();
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Transaction2 trans = (Transaction2) iter.next();
			Budget budget = trans.getBudget();
			List collection = (List) map.get(budget);
			if (collection == null) {
				map.put(budget, collection = new ArrayList());
			}
			collection.add(trans);
		}
		return map;
	}

	/**
	 * Add a row representing the net total of the two supplied account types.
	 */
	protected void addNetRow(AccountType t1, AccountType t2, Budget budget,
			int indent) {
		// Each call adds its own block of rows before returning. The net row therefore follows
		// both blocks.
		RunningTotal[] firstType = totalsFor(t1, RowStyle.SUBTOTAL_MAJOR,
				budget, indent);
		RunningTotal[] secondType = totalsFor(t2, RowStyle.SUBTOTAL_MAJOR,
				budget, indent);

		// There is one total per value column, because the first column holds the account name.
		RunningTotal[] totals = new RunningTotal[columns.size() - 1];
		for (int i = 0; i < totals.length; i++) {
			totals[i] = new RunningTotal().plus(firstType[i]).plus(
					secondType[i]);
		}

		// Show is true, so the net row is added even when every total is zero. Its label uses the
		// account for t1.
		addRow("Net ", book.session.getAccount(t1), RowStyle.TOTAL, indent,
				totals, true, budget);
		addSeparator();
	}

	/**
	 * Add a row containing a line item for an account.
	 * 
	 * @param prefix
	 *            A string to prepend, before the regular account code/name.
	 * @param show
	 *            Whether to add the row even if all its values are zero.
	 * 
	 * @return <tt>true</tt> if the row was added to the report.
	 */
	protected boolean addRow(String prefix, Account account,
			RowStyle styleKey, int indent, RunningTotal[] cellValues,
			boolean show, Budget budget) {
		// All-zero rows are dropped only when show is false.
		if (isEmptyRow(cellValues) && !show) {
			return false;
		}
		Row row = new Row();
		row.kind = styleKey;
		row.source = createKey(account, budget);
		row.depth = indent;
		String[] cells = new String[cellValues.length + 1];
		cells[0] = prefix + account.getName();
		// Amounts are formatted according to whether the account type is a credit type.
		final boolean r = account.getType().isCredit();
		for (int i = 0; i < cellValues.length; i++) {
			cells[i + 1] = AmountFormat.formatAmount(cellValues[i].total,
					r);
		}
		row.setCells(cells);
		row.checkColumnCount(columns.size());
		add(row);
		return true;
	}

	protected abstract ReportRowKey createKey(Account account,
			Budget budget);

	private boolean isEmptyRow(RunningTotal[] cellValues) {
		for (int i = 0; i < cellValues.length; i++) {
			RunningTotal element = cellValues[i];
			if (!element.allZero) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Add several rows representing the accounts of the supplied type, for the
	 * given job, or all jobs if the job is <tt>null</tt>.
	 */
	protected RunningTotal[] totalsFor(AccountType type, RowStyle style,
			Budget budget, int indent) {
		// For a parent account, show is true, so its total row is always added. That row is the
		// last one and is restyled below.
		final RunningTotal[] totals = buildRows(book.session.getAccount(type),
				indent, true, budget);

		final List list = getRows();
		Row row = (Row) list.get(list.size() - 1);

		row.kind = style;

		addSeparator();

		return totals;
	}

	/**
	 * Build the rows for a given account and recursively, all its children.
	 * 
	 * @return Array of {@link RunningTotal}, one for each value column in the
	 *         report.
	 */
	private RunningTotal[] buildRows(Account account, int indent,
			boolean show, Budget budget) {
		// An Account2 becomes one activity row. Any other account becomes a heading, its
		// children's rows, then a total row.
		if (account instanceof Account2) {
			return buildActivityRows((Account2) account, indent, budget);
		}
		return buildAccountRows(account, indent, show, budget);
	}

	private RunningTotal[] buildAccountRows(Account account, int indent,
			boolean show, Budget budget) {
		RunningTotal[] totals = new RunningTotal[columns.size() - 1];
		for (int i = 0; i < totals.length; i++) {
			totals[i] = new RunningTotal();
		}

		Row heading = Row.heading(account.getName(), indent,
				columns.size());
		heading.source = createKey(account, budget);
		add(heading);

		for (Iterator iter = account.getChildren().iterator(); iter
				.hasNext();) {
			Account child = (Account) iter.next();
			// Children pass show as false, so all-zero child rows are dropped. Their totals still
			// add into the parent.
			RunningTotal[] rowTotals = buildRows(child, indent + 1,
					false, budget);
			for (int j = 0; j < rowTotals.length; j++) {
				totals[j] = totals[j].plus(rowTotals[j]);
			}
		}

		// When the total row is skipped as all zero, the heading already added is removed too.
		if (!addRow("Total ", account, RowStyle.SUBTOTAL_MINOR,
				indent, totals, show, budget)) {
			removeRow(heading);
		}
		return totals;
	}

	private RunningTotal[] buildActivityRows(Account2 account, int indent,
			Budget budget) {
		RunningTotal[] totals = new RunningTotal[columns.size() - 1];
		for (int i = 0; i < totals.length; i++) {
			// i is the value-column index, so 0 is the first column after the name.
			final Amount amount = activityAmount(account, i, budget);
			totals[i] = new RunningTotal().plusAmount(amount);
		}

		// Activity rows are never forced, so all-zero leaf rows are omitted.
		addRow("", account, RowStyle.NORMAL, indent, totals, false,
				budget);

		return totals;
	}

	protected abstract Amount activityAmount(Account2 activityAccount, int i,
			Budget budget);

	public boolean isJobSplit() {
		return byJob;
	}

}
