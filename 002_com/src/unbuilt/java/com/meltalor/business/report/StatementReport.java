/*
 * Builds a per-contact statement for one party type over the first period of a preset, in either a
 * balances layout or an amount/VAT layout chosen by the report type. A LedgerSummarizer supplies
 * per-contact accumulators, and contacts are sorted with ContactComparator. Each non-empty contact
 * emits a heading, an optional opening-balance line, the accumulator's rows and a subtotal, while
 * five running sums build up for the final TOTAL row. In the non-balances layout, when every
 * contact is balanced and the business has no VAT registration, the last two amount columns are
 * cut from every line.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ContactComparator;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.money.Amount;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatementReport
	extends PeriodReport
{
	public StatementReport( BusinessDocument book, PartyType partyType, PeriodPreset periodType, ReportType reportType )
	{
		super( reportType.title( partyType ), book, buildColumns( reportType ) );
		this.reportType = reportType;
		// Drives both the column layout and the open-only flag passed to the summarizer.
		this.balancesReport = reportType == ReportType.BALANCES;
		// Party types that are not payable show amounts sign-reversed. The same flag is also
		// passed to the summarizer as its second flag.
		this.reversed = !partyType.payable;

		period = firstPeriod( periodType );
		addBlankLine();
		String startFormatted = AmountFormat.format( period.start );
		String endFormatted = AmountFormat.format( period.end );

		boolean allBalanced = true;

		Row periodRow = Row.create( RowStyle.HEADING_MAJOR,
				reportType.rowCells( "Period: " + startFormatted + " to " + endFormatted ) );
		addLine( periodRow );
		addBlankLine();

		// balancesReport and reversed go in as the open-only and detailed flags respectively, and
		// each call builds a fresh map.
		balances = new LedgerSummarizerBuilder( book ).withPeriodAndParty( period, partyType )
				.withFlags( balancesReport, reversed ).build().balancesByContact();

		List contacts = new ArrayList( balances.keySet() );
		Amount totalBalance = Amount.ZERO;
		Amount totalDebits = Amount.ZERO;
		Amount totalCredits = Amount.ZERO;
		Amount totalCustomerBalance = Amount.ZERO;
		Amount totalAdjustment = Amount.ZERO;

		Collections.sort( contacts, ContactComparator.instance() );
		for (PartyEntry contact : (List<PartyEntry>) contacts)
		{
			if (contact.getPartyType() != partyType)
			{
				continue;
			}

			TotalsAccumulator transactions = (TotalsAccumulator) balances.get( contact );
			// A contact whose accumulator reports empty produces no block and adds nothing to the
			// totals.
			if (transactions.isEmpty())
			{
				continue;
			}
			// A single unbalanced contact is enough to keep all seven columns.
			if (!transactions.isBalanced())
			{
				allBalanced = false;
			}

			String code = contact.getCode();

			String[] cells = reportType.rowCells( code );
			Row contactRow = Row.create( RowStyle.HEADING_MINOR, cells );
			contactRow.source = ReportRowKey.forContact( contact );
			addLine( contactRow );

			addBalanceLine( transactions, startFormatted, reversed );

			addLines( transactions.getRows() );

			String[] totalsCells = totalCells( "Total " + code, transactions );
			Row totalsRow = Row.create( RowStyle.SUBTOTAL_MAJOR, totalsCells );
			addLine( totalsRow );
			addBlankLine();

			// All five sums are kept whatever the layout; only the ones the layout needs reach the
			// TOTAL row.
			totalBalance = totalBalance.add( transactions.getNetDebits() );
			totalDebits = totalDebits.add( transactions.getDebits() );
			totalCredits = totalCredits.add( transactions.getCredits() );
			totalCustomerBalance = totalCustomerBalance.add( transactions.getBalance() );
			totalAdjustment = totalAdjustment.add( transactions.getAdjustment() );
		}

		String[] totalCells;
		if (balancesReport)
		{
			totalCells = balanceCells( "TOTAL", totalDebits, totalCredits, totalCustomerBalance );
		}
		else
		{
			totalCells = twoAmountCells( "TOTAL", totalBalance, totalAdjustment );
		}
		Row totalRow = Row.create( RowStyle.TOTAL, totalCells );
		addLine( totalRow );
		addBlankLine();

		// Trimming runs last because it rewrites every line already added, including the TOTAL
		// row.
		if (!balancesReport && allBalanced && !book.getContactCopy().hasVatRegistration())
		{
			trimColumns();
		}
	}

	/**
	 * Chooses the subtotal cells by layout. Balances reports get debits, credits and balance; the
	 * other layout gets net debits, adjustment and their difference.
	 */
	public String[] totalCells( String title, TotalsAccumulator balance )
	{
		if (balancesReport)
		{
			return balanceCells( title, balance.getDebits(), balance.getCredits(), balance.getBalance() );
		}
		else
		{
			return twoAmountCells( title, balance.getNetDebits(), balance.getAdjustment() );
		}
	}

	/**
	 * Cuts the column list and every existing line down to the first five entries, keeping name,
	 * date, ID, memo and amount. A row with fewer than five cells would make arraycopy throw
	 * IndexOutOfBoundsException.
	 */
	private void trimColumns()
	{
		columns = columns.subList( 0, 5 );
		for (Iterator i = getLines().iterator(); i.hasNext();)
		{
			Row row = (Row) i.next();
			Cell[] trimmedCells = new Cell[5];
			System.arraycopy( row.cells, 0, trimmedCells, 0, 5 );
			row.cells = trimmedCells;
		}
	}

	/**
	 * Both layouts give seven columns: name, date, ID, memo and three right-aligned amounts. The
	 * memo is 200 wide in the balances layout and 130 wide otherwise.
	 */
	private static List buildColumns( ReportType reportType )
	{
		List result = new ArrayList();

		result.add( new Column( "Name", false, true, 50 ) );

		result.add( new Column( "Date", false, false, 80 ) );
		result.add( new Column( "ID", false, false, 60 ) );

		if (reportType == ReportType.BALANCES)
		{
			result.add( new Column( "Memo", false, false, 200 ) );

			result.add( new Column( "Sale", true, false, 90 ) );
			result.add( new Column( "Payment", true, false, 90 ) );
			result.add( new Column( "Balance", true, false, 90 ) );
		}
		else
		{
			result.add( new Column( "Memo", false, false, 130 ) );

			result.add( new Column( "Amount", true, false, 90 ) );
			result.add( new Column( "VAT", true, false, 90 ) );
			result.add( new Column( "Ex-VAT", true, false, 90 ) );
		}
		return result;
	}

	/**
	 * Fills cells 4 to 6 of the report type's row template. Credits use the opposite sign flag, so
	 * with reversed false, debits and balance format unreversed while credits format reversed.
	 */
	private String[] balanceCells( String title, Amount debits, Amount credits, Amount balance )
	{
		String[] totalCells = reportType.rowCells( title );
		totalCells[4] = AmountFormat.format( debits, reversed );
		totalCells[5] = AmountFormat.format( credits, !reversed );
		totalCells[6] = AmountFormat.format( balance, reversed );
		return totalCells;
	}

	/**
	 * Cell 6 is debits minus credits, so 120 and 20 give 100. All three amounts are formatted with
	 * the same reversal.
	 */
	private String[] twoAmountCells( String title, Amount debits, Amount credits )
	{
		String[] totalCells = reportType.rowCells( title );
		totalCells[4] = AmountFormat.format( debits, reversed );
		totalCells[5] = AmountFormat.format( credits, reversed );
		Amount balance = debits.subtract( credits );
		totalCells[6] = AmountFormat.format( balance, reversed );
		return totalCells;
	}

	/**
	 * Only in the balances layout, and only when the accumulator's total is non-zero, adds a line
	 * dated at the period start with that total in the last cell.
	 */
	private void addBalanceLine( TotalsAccumulator totals, String startDate, boolean reversed )
	{
		if (!balancesReport)
		{
			return;
		}

		Amount balance = totals.getTotal();
		if (balance.isZero())
		{
			return;
		}

		Row prevBalanceRow = new Row();
		prevBalanceRow.kind = RowStyle.NORMAL;
		String balanceFormatted = AmountFormat.format( balance, reversed );
		prevBalanceRow.setCells( new String[] { "", startDate, "", "Balance at " + startDate, "", "", balanceFormatted } );
		addLine( prevBalanceRow );
	}

	private final Map balances;
	private final Period period;
	private final ReportType reportType;
	private final boolean balancesReport;
	private final boolean reversed;
}
