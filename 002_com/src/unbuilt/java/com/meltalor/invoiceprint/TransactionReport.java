/*
 * Builds printable report data for a list of transactions in journal form. buildReport writes one
 * header row per transaction with its date, ID and memo. It then writes one indented row per
 * posting, with the account name and the amount in the debit or credit column, and adds the debit
 * and credit totals to the header map. createColumns supplies five columns in the same order as
 * the cells that addRow adds.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.Posting;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.printing.PrintOptions;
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

public abstract class TransactionReport extends ReportBase {
	
	@Override
	protected List createColumns(final ReportData data, TextMeasurer tm) {
		final List columns = new ArrayList();
		// Column order must match the cell order in addRow: date, ID, memo or account, debit,
		// credit.
		columns.add(new Column("Date", 200, HorizontalAlign.LEFT, null));
		columns.add(new Column("ID", 250, HorizontalAlign.LEFT, null));
		columns.add(new Column("Memo / Account", 850, HorizontalAlign.LEFT, null));
		columns.add(new Column("Debit", 250, HorizontalAlign.RIGHT, null));
		columns.add(new Column("Credit", 250, HorizontalAlign.RIGHT, null));
		return columns;
	}

	public static ReportData buildReport(AccountSettings settings, List selectedItems) {
		final Map headerValues = buildHeaderMap(settings.getHeaderFields(), "Transactions");
		
		final List rows = new ArrayList();
		Amount totalDebits = Amount.ZERO;
		Amount totalCredits = Amount.ZERO;
		
		for (Iterator it = selectedItems.iterator(); it.hasNext();) {
			Transaction2 tran = (Transaction2) it.next();
			addRow(rows, AmountFormat.formatDate(tran.getDate()), tran.getId(), tran.getMemo(), "", "", false);
			for (Iterator it2 = tran.getPostings().iterator(); it2.hasNext();) {
				Posting posting = (Posting) it2.next();
				Account2 account = posting.getAccount();
				Amount net = posting.getAmount();
				// Credit postings go to the credit column and all others to debit; the flag passed
				// to formatAmount is true only for credits.
				String debit = net.isCredit() ? "" : AmountFormat.formatAmount(net, false);
				String credit = net.isCredit() ? AmountFormat.formatAmount(net, true) : "";
				String name = account.getName();
				// A separator follows the last posting of each transaction except the final one;
				// with two transactions, only the first gets a separator.
				addRow(rows, "", "", "    "+name, debit, credit, !it2.hasNext() && it.hasNext());
				if (net.isCredit()) {
					totalCredits = totalCredits.plus(net);
				} else {
					totalDebits = totalDebits.plus(net);
				}
			}
		}
		// The totals go into the header map under TotalDebit and TotalCredit once all rows are
		// built.
		headerValues.put("TotalDebit", AmountFormat.formatAmount(totalDebits, false));
		headerValues.put("TotalCredit", AmountFormat.formatAmount(totalCredits, true));
		
		PrintOptions options = settings.getPrintSettings().getOptions();
		final ReportFontSet fontSet = createFontSet(options.getFontSettings());
		return new ReportData(headerValues, rows, options.getPageSettings(), fontSet);
	}

	private static void addRow(List rows, String date, String tranId, String memo, String debit, String credit, boolean separatorAfter) {
		List cells = new ArrayList();
		cells.add(date);
		cells.add(tranId);
		cells.add(memo);
		cells.add(debit);
		cells.add(credit);
		TextBlock block = new TextBlock(cells);
		block.separatorAfter = separatorAfter;
		rows.add(block);
	}

	@Override
	public String getName() {
		return "Transactions";
	}

	@Override
	public String getDescription() {
		return "List of Transactions";
	}

}
