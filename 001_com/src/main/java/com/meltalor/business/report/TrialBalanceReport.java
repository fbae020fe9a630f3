/*
 * Lists each active account's non-zero balance as of a date, in a debit or a credit column, and
 * ends with a totals row. The whole report is built in the constructor. Accounts are sorted with
 * AccountBook.ORDER, and every balance comes from one BalanceTracker.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.balance.BalanceTracker;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrialBalanceReport extends PeriodReport
{
    public TrialBalanceReport(BusinessFile file, SimpleDate asOf)
    {
        super("Trial Balance", file, createColumns(asOf));
        addBlankLine();
        BalanceTracker balances = new BalanceTracker(file.ledger.getIncludeScheduled(), null, true);

        List<Account> accounts = file.company.getAccounts();
        // Collections.sort reorders the very list object that getAccounts returned.
        Collections.sort(accounts, AccountBook.ORDER);
        Amount totalDebits = Amount.ZERO;
        Amount totalCredits = Amount.ZERO;

        for (Account account : accounts)
        {
            if (!account.isActive())
            {
                continue;
            }
            ReportRow row = new ReportRow();
            row.rowType = RowStyle.NORMAL;

            // Every account's balance is read at asOf plus one day.
            SimpleDate date = asOf.addDays(1);
            Amount balance = balances.getBalance(date, (Account2) account);
            // Accounts with a zero balance get no row and add nothing to either total.
            if (balance.isZero())
            {
                continue;
            }
            // A credit balance adds to the credit total and fills only the credit column; any
            // other balance fills the debit column. Each row therefore shows exactly one amount.
            boolean credit = balance.isCredit();
            if (credit)
            {
                totalCredits = totalCredits.add(balance);
            }
            else
            {
                totalDebits = totalDebits.add(balance);
            }
            // The credit flag passed here matches the flag used for the same column in the totals
            // row.
            String amountText = Formats.formatAmount(balance, credit);
            row.setTexts(new String[] {
                account.getName(),
                (credit ? "" : amountText),
                (credit ? amountText : "")
            });
            // Each row links to the account's activity, with both further arguments null.
            row.source = RowKey.forAccountActivity((Account2) account, null, null);
            addRow(row);
        }

        addBlankLine();
        // The totals row has no source, unlike the account rows.
        ReportRow totals = new ReportRow();
        totals.setTexts(new String[] {
            "TOTAL",
            Formats.formatAmount(totalDebits, false),
            Formats.formatAmount(totalCredits, true)
        });
        totals.rowType = RowStyle.TOTAL;
        addRow(totals);
        addBlankLine();
    }

    private static List createColumns(SimpleDate asOf)
    {
        List columns = new ArrayList();
        String formattedAsOf = Formats.formatShortDate(asOf);
        columns.add(new Column("Account (as of " + formattedAsOf + ")", false, false, 200));
        columns.add(new Column("Debit", true, false, 90));
        columns.add(new Column("Credit", true, false, 90));
        return columns;
    }
}
