/*
 * Builds an indented account tree report. buildReport passes each top-level account to addRowsFor,
 * which emits that account's row and then, depth first, rows for all its children, adding four
 * spaces of indent per level. buildColumns supplies the matching three columns: name, balance and
 * type.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.TextBlock;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountListReport extends com.meltalor.invoiceprint.ReportBase {

    @Override
    protected List buildColumns(NoticeData summary, TextMeasurer request) {
        List colSpecs = new ArrayList();
        colSpecs.add(new ReportColumn("Account Name", 900f, HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn("Current Balance", 300f, HorizontalAlign.RIGHT, null));
        colSpecs.add(new ReportColumn("Type", 600f, HorizontalAlign.LEFT, null));
        return colSpecs;
    }

    public static NoticeData buildReport(Workspace workspace, List accounts) {
        Map headers = headerFields(workspace.getRecordFacade(), "Accounts");
        List rows = new ArrayList();
        for (Iterator iter = accounts.iterator(); iter.hasNext();) {
            addRowsFor((Account) iter.next(), rows, "");
        }
        DocumentTemplate template = workspace.getStatementFacade().getSettings();
        ReportFontSet fonts = loadFonts(template.getFonts());
        return new NoticeData(headers, rows, template.getBands(), fonts);
    }

    /**
     * The recursion is pre-order, so a parent row always comes before its descendants. Example: a
     * top-level group has no indent, its child gets four spaces and a grandchild gets eight.
     */
    private static void addRowsFor(Account account, List rows, String indent) {
        List values = new ArrayList();
        values.add(indent + account.getName());
        // The balance is formatted using the name of the account's type.
        values.add(Formats.formatBalance(account.getBalance(), account.getType().getName()));
        // Only Account2 instances are labelled "Account". Every other Account is labelled a group,
        // even if it has no children.
        values.add((account instanceof Account2) ? "Account" : "Account Group");
        rows.add(new TextBlock(values));
        for (Iterator iter = account.getChildren().iterator(); iter.hasNext();) {
            Account child = (Account) iter.next();
            addRowsFor(child, rows, "    " + indent);
        }
    }

    @Override
    public String getFileName() {
        return "Account List";
    }

}
