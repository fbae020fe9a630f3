/*
 * Produces an invoice summary for one party type over the first period of the chosen preset.
 * Invoices whose date falls in the period are grouped by party into AccountSection objects held in
 * summaries, and a grand Totals runs across all of them. The sections are then sorted and written
 * out as heading, invoice rows and subtotal, followed by a period total row.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceSummaryReport
	extends PeriodReport
{
	public InvoiceSummaryReport( BusinessDocument ledger, PartyType partyType, PeriodPreset periodType )
	{
		super( "Invoice Summary", ledger, buildColumns( partyType ) );

		// firstPeriod throws IllegalArgumentException when the preset yields no period.
		Period period = firstPeriod( periodType );
		addBlankLine();
		String startDate = AmountFormat.format( period.start );
		String endDate = AmountFormat.format( period.end );
		addLine( Row.create( RowStyle.HEADING_MAJOR, "Period: " + startDate + " to " + endDate,
				"", "", "", "", "", "", "" ) );
		// Amounts show reversed for party types that are not payable. The same flag goes to every
		// section and to the final total row.
		boolean reversed = !partyType.payable;

		Totals totals = new Totals();
		// Only Invoice instances whose date the period overlaps are counted; every other
		// transaction type is passed over.
		for (Transaction2 t : (List<Transaction2>) ledger.store.getTransactions())
			if (period.overlaps( t.getDate() ) && (t instanceof Invoice))
			{
				Invoice invoice = (Invoice) t;

				if (invoice.getParty().getPartyType() != partyType)
				{
					continue;
				}

				totals = totals.addInvoice( invoice );

				// One section per party, created at that party's first invoice. The HashMap is
				// keyed by the party object, so grouping depends on PartyEntry equality.
				AccountSection summary = (AccountSection) summaries.get( invoice.getParty() );
				if (summary == null)
				{
					summary = new AccountSection( invoice.getParty().getCode(), reversed );
					summaries.put( invoice.getParty(), summary );
				}
				summary.addInvoice( invoice );
			}

		ArrayList sorted = new ArrayList( summaries.values() );
		// Section ordering compares priority first, and every AccountSection has priority 0. Ties
		// fall to the title, so sections come out sorted by party code.
		Collections.sort( sorted );
		for (Iterator i = sorted.iterator(); i.hasNext();)
		{
			AccountSection section = (AccountSection) i.next();
			addBlankLine();
			addLine( Row.create( RowStyle.HEADING_MAJOR, section.title, "", "", "", "", "", "", "" ) );
			addLines( section.getRows() );
			addLine( section.subtotal() );
		}

		addBlankLine();
		String salesTotal = AmountFormat.format( totals.sales, reversed );
		String paymentsTotal = AmountFormat.format( totals.payments, reversed );
		String balance = AmountFormat.format( totals.balance, reversed );
		Row balanceRow = Row.create( RowStyle.TOTAL, "TOTAL for period " + startDate + " to " + endDate + ":",
				"", "", "", "", salesTotal, paymentsTotal, balance );
		balanceRow.fromStrings = true;
		addLine( balanceRow );
		addBlankLine();
	}

	/**
	 * Eight columns, matching the eight cells of AccountSection rows. The last three are
	 * right-aligned for amounts, and the reference title depends on whether the type is CUSTOMER.
	 */
	private static List buildColumns( PartyType partyType )
	{
		boolean customers = (partyType == PartyType.CUSTOMER);

		List result = new ArrayList();
		result.add( new Column( "Name", false, true, 50 ) );
		result.add( new Column( "Date", false, false, 80 ) );
		result.add( new Column( "ID", false, false, 50 ) );
		result.add( new Column( (customers ? "Cust. Ref." : "Suppl. Ref"), false, false, 70 ) );
		result.add( new Column( "Memo", false, false, 130 ) );
		result.add( new Column( "VAT Amount", true, false, 90 ) );
		result.add( new Column( "Invoice Total", true, false, 90 ) );
		result.add( new Column( "Current Bal.", true, false, 90 ) );
		return result;
	}

	private Map summaries = new HashMap();
}
