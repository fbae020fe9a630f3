/*
 * Lists CIS deductions for one period, grouped by contact, for contacts of the given type. The
 * constructor scans every ledger transaction and hands each invoice whose contact has that type to
 * a per-contact ContractorSection, created on first use in the sections map. Every section shares
 * one TaxTotals accumulator while it adds its own rows. The sections are then sorted, and each one
 * holding more than its heading contributes its rows, a subtotal row and its share of the grand
 * totals in the closing TOTAL row.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.TaxMath;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CisReport extends PeriodReport {
	/**
	 * Keyed by contact; sectionFor fills it, so a contact gets one section however many invoices
	 * name it.
	 */
	private Map sections = new HashMap (); 
	/**
	 * Passed to every section's addTransactions, which adds each qualifying allocation and then
	 * reads the CIS figures back for that row.
	 */
	private TaxTotals sectionTotals = TaxTotals.createCisTotals();
	
	public CisReport (BusinessFile biz, PeriodRange range, ContactType type) {
		super (buildTitle (type), biz, columns());
		// Only the first period the range yields is reported.
		Period p = (Period) periodsFor(range).get(0);
		// Customer figures are formatted with this flag set; the last column always uses the
		// opposite flag.
		final boolean fromCustomer = type == ContactType.CUSTOMER;
		addBlankLine();
		addRow(ReportRow.rowOf (RowStyle.HEADING_MAJOR, "For " + describePeriod (p),  "", "", "", "", "", ""));
		addRow(ReportRow.rowOf (RowStyle.HEADING_MINOR, "Note: Unpaid invoices don't affect this report",  "", "", "", "", "", ""));
		addBlankLine();
		List docs = biz.ledger.getTransactions ();
		for (Iterator i = docs.iterator(); i.hasNext();) {
			Document doc = (Document) i.next();
			if (doc instanceof InvoiceBase) {
				InvoiceBase inv = (InvoiceBase) doc;
				Contact2 contact = inv.getContact();
				if (contact.getType() == type) {
					ContractorSection section = sectionFor (contact);
					section.addTransactions (inv, p, sectionTotals);
				}
			}	
		}
		// The map's order is arbitrary, so the sections are copied and sorted by their natural
		// ordering to give a fixed order.
		List l = new ArrayList (sections.values ());
		Collections.sort (l);
		// Running grand totals, in order: section balance, labour, deduction and gross.
		Amount[] totals = new Amount[] {Amount.ZERO, Amount.ZERO, Amount.ZERO, Amount.ZERO};
		for (Iterator i = l.iterator(); i.hasNext();) {
			ContractorSection section = (ContractorSection) i.next();
			List contractorRows = section.getRows();
			if (contractorRows.size()==1) continue;	// just the heading.
			addRows (contractorRows);
			// The four subtotal figures fill the last four cells, in the same order and with the
			// same sign flags as the TOTAL row below.
			String gross = Formats.formatAmount (section.getBalance(), fromCustomer);
			String labor = TaxMath.formatAmount (section.labourTotal, fromCustomer);
			String deduction = TaxMath.formatAmount(section.deductionTotal, fromCustomer);
			String excVatAmount = Formats.formatAmount (section.grossTotal, !fromCustomer);
			addRow(ReportRow.rowOf(RowStyle.SUBTOTAL_MAJOR, "", "", "", gross, labor, deduction, excVatAmount));
			addBlankLine();
			// Every figure is summed with TaxMath.addAmounts, matching how each section sums
			// labour and deduction.
			totals[0] = TaxMath.addAmounts(totals[0], section.getBalance());
			totals[1] = TaxMath.addAmounts(totals[1], section.labourTotal);
			totals[2] = TaxMath.addAmounts(totals[2], section.deductionTotal);
			totals[3] = TaxMath.addAmounts(totals[3], section.grossTotal);
		}
		addRow(ReportRow.rowOf(RowStyle.TOTAL, "TOTAL", "", "", Formats.formatAmount (totals [0], fromCustomer) , TaxMath.formatAmount ( totals[1], fromCustomer) , TaxMath.formatAmount ( totals[2], fromCustomer) , Formats.formatAmount (totals [3], !fromCustomer) ));
		addBlankLine();
	}

	/**
	 * CUSTOMER gives "CIS Deducted By Customers"; any other type gives "CIS Deducted From
	 * Suppliers".
	 */
	private static String buildTitle (ContactType type) {
		return "CIS Deducted " + (type == ContactType.CUSTOMER ? "By Customers" : "From Suppliers");
	}

	/**
	 * Returns the contact's existing section, or creates one, stores it under the contact and
	 * returns it.
	 */
	private ContractorSection sectionFor (Contact2 contact) {
		ContractorSection section = (ContractorSection) sections.get (contact);
		if (section == null) {
			section = new ContractorSection (contact);
			sections.put (contact, section);
		}
		return section;
	}
	
	/**
	 * Seven columns, so every row here carries seven cells, which is why heading rows pad their
	 * label with six empty strings.
	 */
	private static List columns () {
		List columns = new ArrayList ();
		columns.add (new Column ("Name", false, true, 80));
		columns.add (new Column ("Date", 90));
		columns.add (new Column ("ID", 80));
		columns.add (new Column ("Gross (ex VAT)", true, false, 90));
		columns.add (new Column ("Labour", true, false, 90));
		columns.add (new Column ("Materials, etc", true, false, 90));
		columns.add (new Column ("CIS Deduction", true, false, 90));
		return columns; 
	}
}
