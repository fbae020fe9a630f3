/*
 * Builds an account activity or bank reconciliation report with six columns: ID, date, memo, two
 * amount columns and a balance. buildReport stores the header fields and the three variable column
 * titles in the labels map, and buildColumns later reads those same keys back, so the keys must
 * stay in sync. Each transaction row becomes one TextBlock holding the six row fields in column
 * order.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.account.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.BusinessProfile;
import com.meltalor.business.template.PrintConfig;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.filter.BalanceList;
import com.meltalor.filter.BaseRow;
import com.meltalor.filter.Field;
import com.meltalor.filter.TransactionRow2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountTransactionReport extends ReportBase {

	@Override
	public String getTitle() {
		return "List of Account Transactions";
	}

	@Override
	protected List buildColumns(ReportData reportData, TextMeasurer measurer) {
		List columns = new ArrayList();
		columns.add(new Column("ID", 200.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("Date", 250.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("Memo", 600.0F, HorizontalAlign.LEFT, null));
		// These titles come from the labels set in buildReport; a ReportData built without these
		// keys gives null titles.
		columns.add(new Column((String) reportData.labels.get("CreditColumnName"), 250.0F, HorizontalAlign.RIGHT, null));
		columns.add(new Column((String) reportData.labels.get("DebitColumnName"), 250.0F, HorizontalAlign.RIGHT, null));
		columns.add(new Column((String) reportData.labels.get("BalanceColumnName"), 250.0F, HorizontalAlign.RIGHT, null));
		return columns;
	}
	
	public static ReportData buildReport(AccountSettings settings, Account2 acc, List txs, boolean reconcile) {
		BusinessProfile details = settings.getBusinessProfile();
		// The reconcile flag switches the title, the amount column labels and the balance label to
		// their bank reconciliation forms.
		String title = reconcile ? "Bank Reconciliation" : "Account Activity";
		Map labels = headerFields(details, title, getAccountName(acc));
		labels.put("CreditColumnName", BalanceList.withdrawalLabel(acc, reconcile));
		labels.put("DebitColumnName", BalanceList.depositLabel(acc, reconcile));
		labels.put("BalanceColumnName", reconcile ? "Bank Bal." : "Balance");
		List body = new ArrayList();
		for (Iterator i = txs.iterator(); i.hasNext(); ) {
			BaseRow row = (BaseRow) i.next();
			List values = new ArrayList();
			// The value order must match the columns from buildColumns.
			values.add(row.getValue(Field.ID));
			values.add(row.getValue(Field.DATE));
			values.add(row.getValue(Field.MEMO));
			values.add(row.getValue(Field.WITHDRAWAL));
			values.add(row.getValue(Field.DEPOSIT));
			values.add(row.getValue(Field.BALANCE));
			TextBlock block = new TextBlock(values);
			// In reconcile mode every row must be a TransactionRow2, or the cast fails.
			if (reconcile) {
				block.included = !((TransactionRow2) row).isIncluded();
			}
			body.add(block);
		}
		PrintConfig printCfg = settings.getPrintSettings().getConfig();
		ReportFontSet reportFonts = reportFonts(printCfg.getFonts());
		return new ReportData(labels, body, printCfg.getPageSize(), reportFonts);
	}

	protected static String getAccountName(Account2 acc) {
		// A null account gives an empty name instead of failing.
		return acc == null ? "" : acc.getName();
	}
	
	public static String buildTitle(Account2 acc) {
		// Example: an account named Cash yields "Account Activity - Cash"; without an account only
		// the base title is returned.
		if (acc == null) {
			return "Account Activity";
		}
		return "Account Activity - " + acc.getName();
	}
}
