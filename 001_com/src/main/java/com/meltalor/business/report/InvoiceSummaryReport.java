/*
 * Builds, entirely in its constructor, a table of one kind of contact's invoices dated within the
 * first period of a range. Every ledger document is filtered by date, by being an
 * InvoiceTransaction and by its party's type. Matching invoices feed both a grand total and a
 * per-party CustomerGroup kept in a map. The groups are then sorted and each is written as a
 * heading, its invoice rows and a subtotal, followed by a grand total row for the period.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A table of the invoices in a period, grouped by contact.
 */
public class InvoiceSummaryReport extends PeriodReport {

	/**
	 * Keyed by the party object, so invoices from the same party land in one group. A party with
	 * no matching invoice in the period gets no group.
	 */
	private Map groups = new HashMap();


	public InvoiceSummaryReport(BusinessFile company, ContactType contactType, PeriodRange range) {
		super("Invoice Summary", company, columnsFor(contactType));
		// Throws IllegalArgumentException if the range yields no periods, so no report is built.
		Period period = firstPeriod(range);
		addBlankLine();
		String start = Formats.formatDate(period.start);
		String end = Formats.formatDate(period.end);

		addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, "Period: "+start+" to "+end,"","","","","","",""));
		// Used by both the group rows and the grand total, which keeps their signs consistent.
		boolean showAsNegative = !contactType.reversed;
		Totals2 grandTotals = new Totals2();

		for( Iterator it = company.ledger.getDocuments().iterator(); it.hasNext(); ) {
			Document dc = (Document)it.next();

			if( period.contains(dc.getDate()) ) {
				if( dc instanceof InvoiceTransaction ) {
					InvoiceTransaction tx = (InvoiceTransaction)dc;
					if( tx.getParty().getType() == contactType ) {
						grandTotals = grandTotals.withInvoice(tx);
						CustomerGroup group = (CustomerGroup)groups.get(tx.getParty());
						if( group == null ) {
							group = new CustomerGroup(tx.getParty().getName(), showAsNegative);
							groups.put(tx.getParty(), group);
						}
						group.addTransaction(tx);
					}
				}
			}
		}

		// Turn it into a list so we can sort.
		List groupList = new ArrayList(groups.values());
		// Relies on the groups' natural ordering, because the HashMap's values come back in no set
		// order.
		Collections.sort(groupList);
		for( Iterator it = groupList.iterator(); it.hasNext(); ) {
			CustomerGroup group = (CustomerGroup)it.next();
			addBlankLine();
			addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, group.title, "","","","","","",""));
			addRows(group.getRows());
			ReportRow subTotalRow = group.subtotalRow();
			addRow(subTotalRow);
		}
		addBlankLine();
		String vat = Formats.formatAmount(grandTotals.vatAmount, showAsNegative);
		String total = Formats.formatAmount(grandTotals.totalAmount, showAsNegative);
		String due = Formats.formatAmount(grandTotals.balanceAmount, showAsNegative);
		// The label lands in the Name column, and the three amounts fill the last three of the
		// eight columns.
		ReportRow grandTotalRow = ReportRow.rowOf(RowStyle.TOTAL,"TOTAL for period "+start+" to "+end+":","","","","",vat,total,due);
		grandTotalRow.emphasized = true;
		addRow(grandTotalRow);
		addBlankLine();
	}


	private static List columnsFor(ContactType contactType) {
		boolean customer = contactType == ContactType.CUSTOMER;
		List columns = new ArrayList();
		columns.add(new Column("Name", false, true, 50));
		columns.add(new Column("Date", false, false, 80));
		columns.add(new Column("ID", false, false, 50));
		columns.add(new Column(customer ? "Cust. Ref." : "Suppl. Ref", false, false, 70));
		columns.add(new Column("Memo", false, false, 130));
		columns.add(new Column("VAT Amount", true, false, 90));
		columns.add(new Column("Invoice Total", true, false, 90));
		columns.add(new Column("Current Bal.", true, false, 90));
		return columns;
	}
}
