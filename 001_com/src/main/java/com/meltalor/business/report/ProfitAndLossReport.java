/*
 * Builds a profit and loss report with a label column and one amount column per period. The rows
 * are net blocks built from income and expense accounts, either one block for the whole file or
 * one per job that has data plus a block for entries with no job. amountAt reads each period's
 * balance change from that job's BalanceTracker in sections. createRowKey makes keys that span
 * every period.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.balance.BalanceTracker;
import com.meltalor.ui.Formats;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ProfitAndLossReport extends SubtotaledReport {
  private final List periods;

  public ProfitAndLossReport(BusinessFile file, PeriodRange range, boolean byJob) {
    this(file, computePeriods(file, range), byJob);
  }

  private static List computePeriods(BusinessFile file, PeriodRange range) {
    // The periods are fixed at construction from today's clock date and the data store's latest
    // date, so the report doesn't move as the date changes.
    return range.periods(Clock.today(), file.getDataStore().getLatestDate());
  }

  public ProfitAndLossReport(BusinessFile file, List periods, boolean byJob) {
    super("Profit and Loss", file, buildColumns(periods), false, byJob);
    // Wraps the caller's list without copying, so it must not change afterwards. It is assigned
    // before the rows are built because amountAt and createRowKey read it.
    this.periods = Collections.unmodifiableList(periods);

    addBlankLine();

    if (byJob) {
      groupByJob(file);
    } else {
      // Without grouping, one net block at indent 0 covers all entries, whatever their job.
      addNetRow(AccountType.IncomeType, AccountType.ExpenseType, null, 0);
    }
  }

  void groupByJob(BusinessFile file) {
    List jobs = file.valueTracker.getJobs();
    // With no jobs defined, the report shows a hint on how to create one instead of any figures.
    if (jobs.isEmpty()) {
      addHeading("No Jobs or Departments", 0, RowStyle.HEADING_MAJOR);
      addHeading("To create one, click", 0, RowStyle.HEADING_MINOR);
      addHeading("'More Options' at the", 0, RowStyle.HEADING_MINOR);
      addHeading("bottom-left of any", 0, RowStyle.HEADING_MINOR);
      addHeading("transaction window.", 0, RowStyle.HEADING_MINOR);
      return;
    }

    Iterator i = jobs.iterator();
    while (i.hasNext()) {
      Job job = (Job) i.next();
      // Jobs whose balances touch none of the periods are left out, so no empty blocks appear.
      if (hasDataFor(job)) {
        addHeading(job.getName() + ":", 0, RowStyle.HEADING_MAJOR);
        addNetRow(AccountType.IncomeType, AccountType.ExpenseType, job, 1);

      }
    }

    // Comes after the job blocks and holds the entries that have no job, which is the null
    // section.
    addHeading("[None]:", 0, RowStyle.HEADING_MAJOR);
    addNetRow(AccountType.IncomeType, AccountType.ExpenseType, null, 1);
  }

  void addHeading(String label, int indent, RowStyle style) {
    // Spans periods.size() + 1 columns: the label column plus one per period, matching
    // buildColumns.
    ReportRow heading = ReportRow.minorHeading(label, indent, periods.size() + 1);
    heading.rowType = style;
    addRow(heading);
  }

  private boolean hasDataFor(Job job) {
    Iterator i = periods.iterator();
    while (i.hasNext()) {
      Period period = (Period) i.next();
      if (((BalanceTracker) sections.get(job)).overlaps(period)) {
        return true;
      }
    }
    return false;
  }

  private static List buildColumns(List periods) {
    // At least one period is needed, because later code reads periods.get(0).
    Validate.isTrue(!periods.isEmpty());
    List columns = new ArrayList();
    columns.add(new Column("", 200));
    Iterator i = periods.iterator();
    while (i.hasNext()) {
      Period period = (Period) i.next();
      columns.add(new Column(Formats.describePeriod(period), true, false, 110));
    }
    return columns;
  }

  @Override
  protected Amount amountAt(Account2 account, int column, Job job) {
    Period period = (Period) periods.get(column);
    BalanceTracker tracker = (BalanceTracker) sections.get(job);
    Amount initialBalance = tracker.getBalance(period.start, account);
    // The activity is the balance for the day after the period's end minus the balance at its
    // start, so the period's last day is taken in.
    Amount finalBalance = tracker.getBalance(period.end.plusDays(1), account);
    return finalBalance.minus(initialBalance);
  }

  @Override
  protected RowKey createRowKey(Account account, Job job) {
    if (account instanceof Account2) {
      if (isGrouped()) {
        // Both kinds of key span from the earliest period start to the latest period end; this
        // month vs last month, for example, spans the 1st of last month to the end of this month.
        return RowKey.forAccountAndJob(account, job, earliestStart(), latestEnd());
      } else {
        return RowKey.forAccountActivity((Account2) account, earliestStart(), latestEnd());
      }
    }
    // Accounts that are not Account2 get no row key.
    return null;
  }

  private SimpleDate latestEnd() {
    // The periods are not in date order, because paired ranges list the newer one first, so every
    // period is checked.
    SimpleDate date = ((Period) periods.get(0)).end;
    Iterator i = periods.iterator();
    while (i.hasNext()) {
      Period period = (Period) i.next();
      if (period.end.isAfter(date)) {
        date = period.end;
      }
    }
    return date;
  }

  private SimpleDate earliestStart() {
    SimpleDate date = ((Period) periods.get(0)).start;
    Iterator i = periods.iterator();
    while (i.hasNext()) {
      Period period = (Period) i.next();
      if (period.start.isBefore(date)) {
        date = period.start;
      }
    }
    return date;
  }
}
