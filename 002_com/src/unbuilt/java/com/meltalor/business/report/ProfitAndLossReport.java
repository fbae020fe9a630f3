/*
 * Builds a profit and loss grid with a label column plus one amount column per period. Without job
 * basis it holds one income-minus-expense net block; on job basis it holds one block for each
 * budget with activity in some period, then a trailing block for entries with no budget. Each cell
 * comes from activityAmount, which differences the budget's balance calculator across the period,
 * and row keys span the earliest start to the latest end over all periods.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.Budget;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ledger.Account;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.ledger.AccountType;
import com.meltalor.business.balance.BalanceCalculator;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.AppClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ProfitAndLossReport extends ReportBuilder
{

	private final List accountList;

	public ProfitAndLossReport(BusinessDocument document, PeriodPreset periodPreset, boolean isJobBasis)
	{
		this(document, fetchAccounts(document, periodPreset), isJobBasis);
	}

	private static List fetchAccounts(BusinessDocument document, PeriodPreset period)
	{
		// The preset's periods are computed relative to today and the store's first date.
		return period.periodsFor(AppClock.today(), document.getStore().getFirstDate());
	}

	public ProfitAndLossReport(BusinessDocument document, List accounts, boolean isJobBasis)
	{
		// buildColumns runs inside the super call, so an empty period list is rejected before any
		// field is set.
		super("Profit and Loss", document, buildColumns(accounts), false, isJobBasis);
		this.accountList = Collections.unmodifiableList(accounts);
		addBlankLine();
		if (isJobBasis)
		{
			groupByJob(document);
		}
		else
		{
			addNetRow(AccountType.INCOME, AccountType.EXPENSE, null, 0);
		}
	}

	void groupByJob(BusinessDocument document)
	{
		List budgets = document.changeNotifier.getBudgets();
		// With no budgets, the job view shows only these help headings and no figures.
		if (budgets.isEmpty())
		{
			addHeading("No Jobs or Departments", 0, RowStyle.HEADING_MAJOR);
			addHeading("To create one, click", 0, RowStyle.HEADING_MINOR);
			addHeading("'More Options' at the", 0, RowStyle.HEADING_MINOR);
			addHeading("bottom-left of any", 0, RowStyle.HEADING_MINOR);
			addHeading("transaction window.", 0, RowStyle.HEADING_MINOR);
		}
		else
		{
			for (Iterator i = budgets.iterator(); i.hasNext();)
			{
				Budget budget = (Budget) i.next();
				if (hasAccountsFor(budget))
				{
					addHeading(budget.getName() + ":", 0, RowStyle.HEADING_MAJOR);
					addNetRow(AccountType.INCOME, AccountType.EXPENSE, budget, 1);
				}
			}
			// After the budget blocks, the null-budget block collects activity not tied to any
			// budget.
			addHeading("[None]:", 0, RowStyle.HEADING_MAJOR);
			addNetRow(AccountType.INCOME, AccountType.EXPENSE, null, 1);
		}
	}

	void addHeading(String name, int level, RowStyle kind)
	{
		// The heading spans the label column plus one column per period.
		Row row = Row.heading(name, level, accountList.size() + 1);
		row.kind = kind;
		addLine(row);
	}

	private boolean hasAccountsFor(Budget budget)
	{
		for (Iterator i = accountList.iterator(); i.hasNext();)
		{
			Period p = (Period) i.next();
			// Uses the balance calculator kept for this budget in sections; returns true as soon
			// as any single period is affected.
			if (((BalanceCalculator) sections.get(budget)).isAffectedBy(p))
			{
				return true;
			}
		}
		return false;
	}

	private static List buildColumns(List accounts)
	{
		Validate.isTrue(!accounts.isEmpty());
		List columns = new ArrayList();
		columns.add(new Column("", 200));
		for (Iterator i = accounts.iterator(); i.hasNext();)
		{
			Period p = (Period) i.next();
			columns.add(new Column(AmountFormat.formatPeriod(p), true, false, 110));
		}
		return columns;
	}

	@Override
	protected Amount activityAmount(Account2 category, int countNumber, Budget budget)
	{
		Period period = (Period) accountList.get(countNumber);
		BalanceCalculator totals = (BalanceCalculator) sections.get(budget);
		Amount first = totals.getBalance(period.start, category);
		// The end balance is taken the day after period.end so the last day's postings count; e.g.
		// for 1 to 31 January the value is the balance on 1 February minus the balance on 1
		// January.
		Amount last = totals.getBalance(period.end.addDays(1), category);
		return last.subtract(first);
	}

	@Override
	protected ReportRowKey createKey(Account accountType, Budget budget)
	{
		if (accountType instanceof Account2)
		{
			if (isJobSplit())
			{
				return ReportRowKey.forAccountAndJob(accountType, budget, selectEarliestDate(), selectLatestDate());
			}
			return ReportRowKey.forActivity((Account2) accountType, selectEarliestDate(), selectLatestDate());
		}
		// Accounts that are not Account2 get a null key.
		return null;
	}

	private SimpleDate selectLatestDate()
	{
		// Index 0 always exists because buildColumns rejected an empty list at construction.
		SimpleDate latestDate = ((Period) accountList.get(0)).end;
		for (Iterator i = accountList.iterator(); i.hasNext();)
		{
			Period period = (Period) i.next();
			if (period.end.isAfter(latestDate))
			{
				latestDate = period.end;
			}
		}
		return latestDate;
	}

	private SimpleDate selectEarliestDate()
	{
		SimpleDate value = ((Period) accountList.get(0)).start;
		for (Iterator i = accountList.iterator(); i.hasNext();)
		{
			Period period = (Period) i.next();
			if (period.start.isBefore(value))
			{
				value = period.start;
			}
		}
		return value;
	}

}
