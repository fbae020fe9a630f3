/*
 * Base for VAT ledger reports: it gathers entries for a period and keeps a row list and running
 * total per key for subclasses to lay out. The period constructor walks every stored transaction
 * with a ReportVisitor, which routes each document to addInvoice, addAllocations, addInvoiceItem,
 * addTransaction or addJournal. These work out the VAT figures and call the abstract addEntry.
 * Subclasses record figures through addAmount, which drops zero amounts and dates outside the
 * period and any extra VAT return period, then addLine appends a row and adds to that key's total.
 * The other constructor only copies period, flag and basis from a return and collects nothing.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import app.date.DateFormatter;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatReturnData;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public abstract class LedgerReport extends PeriodReport {
	protected final Map rows = new HashMap ();	// Object key -> List of ReportRows 
	protected final Map totals = new HashMap ();	// Object key -> BigDecimal
	protected final Period period;
	protected final boolean vatRegistered;
	public final boolean filtered;
	public final Map entries = new HashMap ();
	/**
	 * Filled only when filtered; its returns' periods widen what isIncluded accepts.
	 */
	protected final Set extraSources = new HashSet ();
    private final AccountingBasis basis;

    /**
     * Takes period, finalised flag and basis from the return; no transactions are scanned, so rows
     * and totals stay empty.
     */
    public LedgerReport (String heading, BusinessFile biz,
            List columns, VatReturnData r) {
        super (heading, biz, columns, "");
        period = r.period;
        filtered = r.finalised;
        basis = r.basis;
        CompanyDetails company = biz.getCompanyDetails ();
        vatRegistered = company.isVatNumberRequired ();
    }

	
	/**
	 * Gathers up the VAT totals for the given period.
	 */
	public LedgerReport (String heading, BusinessFile biz, List columns, Period p, boolean filtered) {
		super (heading, biz, columns, companyTitle (biz));
		// Commons-lang throws IllegalArgumentException here if the period is null.
		Validate.notNull (p);
		period = p;
		this.filtered = filtered;
		if (filtered) {
			String vatNumber = biz.getVatSubmission ().vatNumber;
			for (Iterator i = biz.vatReturns.getVatReturns (vatNumber).iterator(); i.hasNext();) {
				VatReturnData data = (VatReturnData) i.next ();
				// Keeps returns ending on or after the report start: with a start of 1 April, a
				// return ending 31 March is left out and one ending 30 June is kept.
				if (!data.period.end.isBefore (p.start)) {
					extraSources.add (data);
				}
			}
		}
		List trans = biz.getDataStore ().getTransactions ();

		// One accumulator shared by every document visited below.
		TaxTotals taxTotals = TaxTotals.createVatTotals ();
		CompanyDetails company = biz.getCompanyDetails ();
		vatRegistered = company.isVatNumberRequired ();
		BusinessDetailsCallback details = company.getVatDetails ();
        // Without VAT details the cash basis applies; basis must be set before the loop, since
        // addAllocations checks it through isCashBasis.
        basis = details == null ? AccountingBasis.CASH_BASIS
                : details.getBasis ();

		for (Iterator t = trans.iterator(); t.hasNext();) {
			Document doc = (Document) t.next ();
			// The visitor's visit methods call back into this report's add methods.
			doc.applyAdjustment (new ReportVisitor (this, taxTotals));
		}
	}


	/**
	 * Lines come before allocations; addInvoiceLines does nothing here and is left for subclasses.
	 */
	protected void addInvoice (Invoice doc, TaxTotals taxTotals) {
		addInvoiceLines (doc);
		addAllocations (doc, taxTotals);
	}

	protected void addInvoiceLines (Invoice doc) {
		
	}


	@Override
	public String getHeading () {
		DateFormatter sdf = new DateFormatter (" (MMMM yyyy)");
		// Appends the month and year of the period end in parentheses.
		return super.getHeading () + sdf.format (period.end);
	}

	private static String companyTitle (BusinessFile biz) {
		CompanyDetails company = biz.getCompanyDetails ();
		String title = company.getName ();
		BusinessDetailsCallback vat = company.getVatDetails ();
		// The VAT number is added only when VAT details exist and the number is not empty.
		if (vat != null && !vat.getVatNumber ().equals ("")) {
			title += " (VAT Reg. " + vat.getVatNumber () + ")";
		}
		return title;
	}


	protected void addJournal (JournalTransaction trans) {
		
	}


    public AccountingBasis getBasis () {
        return basis;
    }

	protected abstract void buildRows ();
	protected abstract void buildTotals ();
	


	/**
	 * Each allocation is dated by the document, or by the allocated invoice when the document has
	 * an adjustment. On the cash basis, a pair whose treatment has no EC category is added to
	 * taxTotals and reported with the VAT amount as amount and the ex-VAT amount as refundAmount.
	 */
	void addAllocations (InvoiceBase doc, TaxTotals taxTotals) {
		Contact2 contact = doc.getContact ();
		List allocations = doc.getAllocations ();
		for (Iterator i = allocations.iterator (); i.hasNext();) {
			AmountPair pair = (AmountPair) i.next ();
			VatTreatment treatment = pair.invoice.getVatTreatment ();
            SimpleDate date = doc.getDate ();
            if (doc.hasAdjustment ()) 
                date = pair.invoice.getDate ();
			if (isCashBasis (date)
					&& treatment.hasNoEcCategory (isBasisExempt())) {
				taxTotals.add (pair);
				Amount amount = taxTotals.getExVatAmount ();
				addEntry (doc, treatment, taxTotals.getVatAmount ()
						.getValue (true), amount.getValue (true), contact,
						date);
			}
		}
	}


	/**
	 * True only for an exact EcSalesListReport, not for a subclass of it.
	 */
	private boolean isBasisExempt () {
		return getClass() == EcSalesListReport.class;
	}

	void addTransaction (Transaction trans) {
		VatTreatment treatment = trans.getVatTreatment ();
		List lines = trans.getLines ();
		// The tax sum goes to addEntry's amount and the net sum to its refundAmount.
		Amount amount = Transaction.sumTax (lines);
		Amount vatAmount = Transaction.sumNet (lines);
		addEntry (trans, treatment, amount.getValue (true), vatAmount
				.getValue (true), trans.getContact (), trans.getDate());
	}

	void addInvoiceItem (InvoiceTransaction doc) {
		VatTreatment treatment = doc.getVatTreatment ();
		SimpleDate date = doc.getDate ();
		// The empty branch skips the items that meet the condition addAllocations counts under;
		// all others go to addEntry with their tax total and refund amount.
		if (isCashBasis (date)
				&& treatment.hasNoEcCategory (isBasisExempt())) {
			;
		} else {
			addEntry (doc, treatment, doc.getTaxTotal ().getValue (true),
					doc.getRefundAmount ().getValue (true), doc.getParty (), date);
		}
	}
	
	

	protected boolean isCashBasis(SimpleDate date) {
		// The date is ignored; only the basis decides.
		return basis == AccountingBasis.CASH_BASIS;
	}

	protected abstract void addEntry (Document trans, VatTreatment treatment, BigDecimal amount, BigDecimal refundAmount, Contact2 contact, SimpleDate date);


	protected void addAmount (Object key, Document doc, BigDecimal amount) {
		addAmount (key, doc, amount, doc.getDate ());
	}


	protected void addAmount (final Object key, Document doc,
			final BigDecimal amount, final SimpleDate date) {
		// compareTo treats 0 and 0.00 alike, unlike equals, so zeros of any scale are dropped.
		if (amount.compareTo (BigDecimal.ZERO) == 0)
			return;
		if (!isIncluded (date))
			return;
		addDocumentLine (doc, key, amount, date);
	}


	protected boolean isIncluded (final SimpleDate date) {
		// A date counts if it lies in the report period or in the period of any extra return.
		return period.contains (date)
				|| extraSources.stream().anyMatch(it -> ((VatReturnData) it).period.contains(date));
	}


	/**
	 * Appends a row to the key's list and adds the amount to its total; a key at 10.00 given 2.50
	 * ends at 12.50. The row's source holds the sequence and date.
	 */
	protected void addLine(int sequence, String description, String vatNumber,
			Object key, BigDecimal amount, SimpleDate date) {
		ReportRow row = new ReportRow ();
		row.setTexts (new String[] { "", Formats.formatDate (date),
				description, vatNumber, Formats.formatDecimal (amount) });
		row.rowType = RowStyle.NORMAL;
		row.source = new RowKey (RowType.TRANSACTION, sequence, date);
		List lines = rowsFor (key);
		lines.add (row);
		BigDecimal total = getTotal (key);
		total = total.add (amount);
		totals.put (key, total);
	}


	protected void addDocumentLine(Document doc, Object key, BigDecimal amount, SimpleDate date) {
		String description = doc.getDescription ();
		String vatNumber = doc.getReference ();
		addLine (doc.getSequence(), description, vatNumber, key, amount, date); 
	}



	/**
	 * Creates and stores an empty list the first time a key is seen.
	 */
	protected List rowsFor(Object key) {
		List lines = (List) rows.get (key);
		if (lines == null) {
			lines = new ArrayList ();
			rows.put (key, lines);
		}
		return lines;
	}

	/**
	 * A key with no total yet reads as zero without being stored.
	 */
	protected BigDecimal getTotal(Object key) {
		BigDecimal total = (BigDecimal) totals.get (key);
		if (total == null) {
			total = BigDecimal.ZERO;
		}
		return total;
	}

}
