/*
 * Lists accounts as a three-column report of name, formatted balance and kind. buildReport walks
 * every given account and its descendants depth first, adding one TextBlock per account with child
 * names indented. It then wraps the rows with header fields, page size and fonts from the print
 * settings. buildColumns supplies fixed widths that match the three values in each row.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.account.Account;
import com.meltalor.business.account.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.BusinessProfile;
import com.meltalor.business.template.PrintConfig;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountListReport extends ReportBase {

	@Override
	public String getReportName() {
		return "Account List";
	}

	@Override
	protected List buildColumns(ReportData reportData, TextMeasurer measurer) {
		List columns = new ArrayList();
		// Widths are fixed, and the order here must match the order in which values are added in
		// addAccountRows.
		columns.add(new Column("Account Name", 900.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("Current Balance", 300.0F, HorizontalAlign.RIGHT, null));
		columns.add(new Column("Type", 600.0F, HorizontalAlign.LEFT, null));
		return columns;
	}
	
	public static ReportData buildReport(AccountSettings settings, List accounts) {
		BusinessProfile details = settings.getBusinessProfile();
		String title = "Accounts";
		Map labels = headerFields(details, title);
		List body = new ArrayList();
		for (Iterator i = accounts.iterator(); i.hasNext(); ) {
			Account account = (Account) i.next();
			addAccountRows(account, body, "");
		}
		PrintConfig printCfg = settings.getPrintSettings().getConfig();
		ReportFontSet reportFonts = reportFonts(printCfg.getFonts());
		return new ReportData(labels, body, printCfg.getPageSize(), reportFonts);
	}

	/**
	 * Depth first: a parent row comes before its children, and each level adds four spaces before
	 * the name, so a grandchild of a top account gets eight.
	 */
	private static void addAccountRows(Account account, List body, String indent) {
		List values = new ArrayList();
		values.add(indent + account.getName());
		values.add(AmountFormat.formatAmount(account.getBalance(), account.getCurrency().getName()));
		// Account2 instances are labelled as accounts, and any other Account as a group.
		values.add(account instanceof Account2 ? "Account" : "Account Group");
		body.add(new TextBlock(values));
		for (Iterator i = account.getChildren().iterator(); i.hasNext(); ) {
			Account child = (Account) i.next();
			addAccountRows(child, body, "    " + indent);
		}
	}
}
