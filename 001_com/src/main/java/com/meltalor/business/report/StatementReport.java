/*
 * Builds a per-contact statement or balances report for the first period of a range, all in its
 * constructor. An EntryCollector built from the period, contact type and balance options returns a
 * tally for each contact. Contacts of the requested type with non-zero tallies are written in
 * default sorted order as a heading, an optional opening balance, their entries and a subtotal,
 * and their figures are summed into a final total row. The report type picks the columns and
 * decides whether rows show total, VAT and ex-VAT or debits, credits and net. At the end the VAT
 * columns are dropped when no VAT appears anywhere.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.ContactType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatementReport extends PeriodReport {

	private final Map groupSummaries;
	private final Period period;
	private final ReportType reportType;
	private final boolean isBalances;
	/**
	 * True when the contact type isn't reversed, and passed as the sign flag to every amount
	 * formatted here.
	 */
	private final boolean negate;


	public StatementReport(BusinessFile company, ContactType contactType, PeriodRange periodRange, ReportType reportType) {
		super(reportType.titleFor(contactType), company, buildColumns(reportType));
		this.reportType = reportType;
		isBalances = reportType == ReportType.BALANCES;
		negate = !contactType.reversed;

		period = firstPeriod(periodRange);
		addBlankLine();
		String start = Formats.formatDate(period.start);
		String end = Formats.formatDate(period.end);
		// Cleared as soon as one shown contact's tally has tax. Contacts skipped because their
		// tally is zero never clear it.
		boolean zeroTaxAllTransactions = true;

		addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, reportType.cellsWithLabel("Period: "+start+" to "+end)));
		addBlankLine();

		ReportOptionsBuilder ropb = new ReportOptionsBuilder(company).withPeriodAndParty(period, contactType);
		ropb.withBalanceOptions(isBalances, negate);
		EntryCollector collector = ropb.build();
		groupSummaries = collector.collectAll();

		List contacts = new ArrayList(groupSummaries.keySet());

		Amount periodTotal = Amount.ZERO;
		Amount periodDebits = Amount.ZERO;
		Amount periodCredits = Amount.ZERO;
		Amount periodNet = Amount.ZERO;
		Amount periodVat = Amount.ZERO;

		Collections.sort(contacts, ContactRegistry.createDefaultSorter());
		for( Iterator cit = contacts.iterator(); cit.hasNext(); ) {
			Contact2 contact = (Contact2)cit.next();

			// Contacts of other types are left out of both the rows and the totals.
			if( contact.getType() == contactType ) {
				TransactionTally tally = (TransactionTally)groupSummaries.get(contact);

				// Contacts whose tally is zero get no rows and add nothing to the period totals.
				if( tally.isZero() ) continue;
				if( !tally.isZeroTaxOnly() ) zeroTaxAllTransactions = false;

				String contactName = contact.getName();
				ReportRow totalRow = ReportRow.rowOf(RowStyle.HEADING_MINOR, reportType.cellsWithLabel(contactName));
				totalRow.source = RowKey.forContact(contact);
				addRow(totalRow);
				addOpeningBalance(tally, start, negate);
				addRows(tally.getEntries());
				String[] vals = cellsFor("Total "+contactName, tally);
				addRow(ReportRow.rowOf(RowStyle.SUBTOTAL_MAJOR, vals));
				addBlankLine();

				periodTotal = periodTotal.add(tally.getTotal());
				periodDebits = periodDebits.add(tally.getDebits());
				periodCredits = periodCredits.add(tally.getCredits());
				periodNet = periodNet.add(tally.getNet());
				periodVat = periodVat.add(tally.getVat());
			}
		}

		String[] cells;
		// Balances totals use debits, credits and net. Statement totals use total and VAT, with
		// ex-VAT derived from them.
		if( isBalances ) cells = fillThreeAmounts("TOTAL", periodDebits, periodCredits, periodNet);
		else cells = fillTwoAmounts("TOTAL", periodTotal, periodVat);
		addRow(ReportRow.rowOf(RowStyle.TOTAL, cells));
		addBlankLine();

		// Don't show the VAT column if there is no VAT anywhere.
		if( !isBalances && zeroTaxAllTransactions && !company.getCompanyDetails().hasVatDetails() )
			trimColumns();
	}


	public String[] cellsFor(String label, TransactionTally tally) {
		if( isBalances ) return fillThreeAmounts(label, tally.getDebits(), tally.getCredits(), tally.getNet());
		else return fillTwoAmounts(label, tally.getTotal(), tally.getVat());
	}

	private void trimColumns() {
		// Keeps Name, Date, ID, Memo and Amount, and drops VAT and Ex-VAT. Every row is cut to the
		// same five cells, so each row must have at least five.
		columns = columns.subList(0, 5);
		for( Iterator it = getRows().iterator(); it.hasNext(); ) {
			ReportRow row = (ReportRow)it.next();
			ReportValue[] cells = new ReportValue[5];
			System.arraycopy(row.cells, 0, cells, 0, 5);
			row.cells = cells;
		}
	}

	/**
	 * The columns differ between statements ("Amount" and "VAT") and
	 * balances ("Sale" and "Payment").
	 */
	private static List buildColumns(ReportType reportType) {
		List cols = new ArrayList();

		cols.add(new Column("Name", false, true, 50));
		cols.add(new Column("Date", false, false, 80));
		cols.add(new Column("ID", false, false, 60));
		if( reportType == ReportType.BALANCES ) {
			cols.add(new Column("Memo", false, false, 200));
			cols.add(new Column("Sale", true, false, 90));
			cols.add(new Column("Payment", true, false, 90));
			cols.add(new Column("Balance", true, false, 90));
		}
		else {
			cols.add(new Column("Memo", false, false, 130));
			cols.add(new Column("Amount", true, false, 90));
			cols.add(new Column("VAT", true, false, 90));
			cols.add(new Column("Ex-VAT", true, false, 90));
		}
		return cols;
	}

	/**
	 * Needs the label array to have at least seven cells, and fills Sale, Payment and Balance at
	 * indexes 4 to 6.
	 */
	private String[] fillThreeAmounts(String string, Amount debits,	Amount credits, Amount net) {
		String[] cells = reportType.cellsWithLabel(string);
		cells[4] = Formats.formatAmount(debits, negate);
		// Credits are formatted with the opposite sign flag from debits and net.
		cells[5] = Formats.formatAmount(credits, !negate);
		cells[6] = Formats.formatAmount(net, negate);
		return cells;
	}


	private String[] fillTwoAmounts(String string, Amount total, Amount vat) {
		String[] cells = reportType.cellsWithLabel(string);
		cells[4] = Formats.formatAmount(total, negate);
		cells[5] = Formats.formatAmount(vat, negate);
		// Ex-VAT is total minus VAT; for example, a total of 120 and VAT of 20 give 100 in the
		// last column.
		cells[6] = Formats.formatAmount(total.subtract(vat), negate);
		return cells;
	}


	/**
	 * Add a row for the balance brought forward, if the report type is
	 * Balances and it isn't zero.
	 */
	private void addOpeningBalance(TransactionTally tally, String start, boolean negate) {
		if( !isBalances ) return;
		Amount balance = tally.getBalance();
		if( balance.isZero() ) return;
		ReportRow balanceRow = new ReportRow();
		balanceRow.rowType = RowStyle.NORMAL;
		String net = Formats.formatAmount(balance, negate);
		// Uses seven texts: the start date goes in the Date column, the label in Memo and the
		// balance in the Balance column, leaving Sale and Payment blank.
		balanceRow.setTexts(new String[]{"", start, "", "Balance at "+start, "", "", net });
		addRow(balanceRow);
	}

}
