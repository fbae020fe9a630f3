/*
 * Turns a list of transaction views for one account into tabular report data. buildReport fills
 * the header fields, including the titles of the two amount columns and the balance column, and
 * builds one six-value row per transaction. buildColumns later reads those same header keys back
 * to title the last three columns. Bands and fonts come from the workspace's statement settings.
 * The bank reconciliation flag changes the report title, the column titles and whether rows can be
 * hidden.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.Column;
import com.meltalor.ui.transactions.TransactionRow2;
import com.meltalor.ui.transactions.TransactionView;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.TextBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountActivityReport extends com.meltalor.invoiceprint.ReportBase {

    /**
     * Widths and alignments are fixed and the first three titles are literal. The last three
     * titles are read from header keys that buildReport sets, so a NoticeData without those keys
     * gets null from these lookups.
     */
    @Override
    protected List buildColumns(NoticeData summary, TextMeasurer request) {
        List colSpecs = new ArrayList();
        colSpecs.add(new ReportColumn("ID", 200f,
                HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn("Date", 250f,
                HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn("Memo", 600f,
                HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn((String) summary.headers.get("CreditColumnName"), 250f,
                HorizontalAlign.RIGHT, null));
        colSpecs.add(new ReportColumn((String) summary.headers.get("DebitColumnName"), 250f,
                HorizontalAlign.RIGHT, null));
        colSpecs.add(new ReportColumn((String) summary.headers.get("BalanceColumnName"), 250f,
                HorizontalAlign.RIGHT, null));
        return colSpecs;
    }
    /**
     * The six values added per row must stay in the same order as the six columns in buildColumns.
     */
    public static NoticeData buildReport(Workspace workspace, Account2 exportedAccount,
            List transactions, boolean bankRecon) {
        // The title depends on the reconciliation flag, and nameOf turns a null account into an
        // empty name.
        Map headers = headerFields(workspace.getRecordFacade(), bankRecon ? "Bank Reconciliation" : "Account Activity",
                nameOf(exportedAccount));
        // The Credit column takes the secondary label and the Debit column takes the primary one.
        // These keys are exactly the ones buildColumns reads.
        headers.put("CreditColumnName", BalanceList.secondaryLabelFor(exportedAccount, bankRecon));
        headers.put("DebitColumnName", BalanceList.primaryLabelFor(exportedAccount, bankRecon));
        headers.put("BalanceColumnName", bankRecon ? "Bank Bal." : "Balance");
        List rows = new ArrayList();
        // Rows keep the input order. Each element must be a TransactionView, or the cast throws
        // ClassCastException. An empty list gives headers with no rows.
        for (Iterator iter = transactions.iterator(); iter.hasNext();) {
            TransactionView item = (TransactionView) iter.next();
            List values = new ArrayList();
            values.add(item.describe(Column.COMPACT_ID));
            values.add(item.describe(Column.COMPACT_DATE));
            values.add(item.describe(Column.COMPACT_MEMO));
            values.add(item.describe(Column.COMPACT_CREDIT));
            values.add(item.describe(Column.COMPACT_DEBIT));
            values.add(item.describe(Column.BALANCE));
            TextBlock row = new TextBlock(values);
            // Some rows in the bank reconciliation screen are hidden.
            if (bankRecon) {
                // In reconciliation mode every item must also be a TransactionRow2, or this cast
                // throws. Outside that mode the hidden flag is not touched.
                row.hidden = !((TransactionRow2) item).isVisibleInView();
            }
            rows.add(row);
        }
        DocumentTemplate template = workspace.getStatementFacade().getSettings();
        ReportFontSet fonts = loadFonts(template.getFonts());
        return new NoticeData(headers, rows, template.getBands(), fonts);
    }

    protected static String nameOf(Account2 account) {
        return (account == null) ? "" : account.getName();
    }
    /**
     * Example: a null account gives "Account Activity", and an account named Cash gives "Account
     * Activity - Cash".
     */
    public static String titleFor(Account2 exportedAccount) {
        return (exportedAccount == null) ? "Account Activity" : "Account Activity - "
                + exportedAccount.getName();
    }
    @Override
    public String getReportName() {
        return "List of Account Transactions";
    }

}
