/*
 * Holds one contact's CIS rows: a minor heading and then one row per qualifying invoice
 * allocation. addTransactions filters the allocations, adds each to the shared TaxTotals and turns
 * its current CIS figures into a row. Each row also raises the gross, labour and deduction totals
 * that CisReport reads for its subtotal.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.TaxMath;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import java.util.Iterator;

class ContractorSection extends ReportSection2 {
	/**
	 * Read directly by CisReport; all start at zero and change only in addTransactionRow.
	 */
	Amount grossTotal = Amount.ZERO, labourTotal = Amount.ZERO, deductionTotal = Amount.ZERO;
	private final boolean fromCustomer;
	
	public ContractorSection (Contact2 contact) {
		super(contact.getName(), 0);
		ReportRow row = ReportRow.rowOf (RowStyle.HEADING_MINOR, contact.getName(),  "", "", "", "", "", "");
		row.source = RowKey.forContact(contact);
		// Customer sections format amounts with this flag, matching CisReport's sign choice.
		fromCustomer = contact.getType() == ContactType.CUSTOMER;
		super.addRow (row);
	}
	
	public void addTransactions(InvoiceBase doc, Period period, TaxTotals taxTotals) {
		for (Iterator i = doc.getAllocations().iterator(); i.hasNext();) {
			AmountPair pair = (AmountPair) i.next();
			// Allocations whose invoice has a zero CIS category are skipped.
			if (pair.invoice.getCisCategory().isZero()) continue;
            // The date is the document's, or the allocated invoice's when the document has an
            // adjustment; this date both filters by period and is printed.
            SimpleDate accountType = doc.getDate();
			if (doc.hasAdjustment()) accountType = pair.invoice.getDate();
			if (!period.contains(accountType)) continue;
			// The pair is added before its figures are read, so the row shows the totals' values
			// just after this addition.
			taxTotals.add(pair);
			// CIS basis becomes gross, CIS amount becomes labourAmount and CIS labour becomes
			// labourContribution.
			addTransactionRow(doc, taxTotals.getCisBasis(), taxTotals.getCisAmount(), taxTotals.getCisLabour(), accountType);
		}
	}

	/**
	 * Example: gross 1000 and labourContribution 600 give a deduction of 400; labourAmount goes
	 * only to the last cell and to grossTotal.
	 */
	private void addTransactionRow(Document doc, Amount gross,
			Amount labourAmount, Amount labourContribution, SimpleDate date) {
		// The deduction is gross less labourContribution.
		Amount deductedAmount = TaxMath.subtractAmounts (gross, labourContribution);
		String dateText = Formats.formatDate (date);
		String docId = doc.getDescription ();
		ReportRow row = new ReportRow();
		row.rowType = RowStyle.NORMAL;
		row.source = new RowKey (doc);
		String grossText = Formats.formatAmount (gross, fromCustomer);
		String labourText = TaxMath.formatAmount (labourContribution, fromCustomer);
		String deductionText = TaxMath.formatAmount(deductedAmount, fromCustomer);
		String excVatText = Formats.formatAmount (labourAmount, !fromCustomer);
		row.setTexts(new String[] { "", dateText, docId, grossText, labourText, deductionText, excVatText });
		// gross is passed with the row; CisReport prints the section's getBalance as the
		// subtotal's gross.
		super.addRow(row, gross);
		// grossTotal uses Amount.add, while labour and deduction use TaxMath.addAmounts.
		grossTotal = grossTotal.add(labourAmount);
		labourTotal = TaxMath.addAmounts(labourTotal, labourContribution);
		deductionTotal = TaxMath.addAmounts(deductionTotal, deductedAmount);
	}
}
