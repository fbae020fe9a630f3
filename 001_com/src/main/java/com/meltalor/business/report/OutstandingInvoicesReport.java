/*
 * Builds an aging report of unpaid invoices, as of a date, for one contact type.
 * outstandingByInvoice nets each document's unpaid amount from the ledger. The documents are
 * sorted with TransactionComparator, those of other contact types or with nothing left to pay are
 * dropped, and the rest go into buckets. The buckets map holds either the five overdue ranges made
 * up front or one bucket per contact name made on demand, and each bucket is written as a heading,
 * its rows and a subtotal, followed by a grand total.
 */
package com.meltalor.business.report;

import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.sorting.TransactionComparator;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class OutstandingInvoicesReport extends PeriodReport {

	/**
	 * Keyed by bucket title. When grouping by contact the title is the contact name, so contacts
	 * with the same name share a bucket.
	 */
	private Map buckets = new HashMap();
	private final AgingOptions options;

	public OutstandingInvoicesReport(BusinessFile file, ContactType type,
			AgingOptions options) {
		super("Outstanding Invoices", file, columns(options));
		this.options = options;
		boolean byDate = options.groupBy == AgingGroup.DAYS_OVERDUE;
		// Created in this order, so their sequences run from 0 for Current to 4 for more than 90
		// days.
		if (byDate) {
			addBucket("Current");
			addBucket("1 - 30 Days Overdue");
			addBucket("31 - 60 Days Overdue");
			addBucket("61 - 90 Days Overdue");
			addBucket("More than 90 Days Overdue");
		}
		addBlankLine();
		String codeString = "As of Date: " + Formats.formatDate(options.asOfDate);
		addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, codeString, "", "", "", "",
				"", "", ""));
		addBlankLine();
		Map outstanding = outstandingByInvoice(file, options.asOfDate);
		List invoices = new ArrayList(outstanding.keySet());
		Collections.sort(invoices, new TransactionComparator());
		for (Iterator iter = invoices.iterator(); iter.hasNext();) {
			Document invoice = (Document) iter.next();
			if (contactOf(invoice).getType() != type)
				continue;
			Amount unpaidAmount = (Amount) outstanding.get(invoice);
			// A zero balance means nothing is left to pay, so the invoice gets no row.
			if (unpaidAmount.isZero())
				continue;
			int days = daysOverdue(invoice);
			bucketFor(invoice, days).addInvoice(invoice, days, type, byDate,
					unpaidAmount);
		}
		
		Amount totalBalance = Amount.ZERO;
		ArrayList sortedBuckets = new ArrayList(buckets.values());
		Collections.sort(sortedBuckets);
		for (Iterator iter = sortedBuckets.iterator(); iter.hasNext();) {
			AgingBucket bucket = (AgingBucket) iter.next();
			addRow(ReportRow.rowOf(RowStyle.HEADING_MINOR, bucket.title, "",
					"", "", "", "", "", ""));
			addRows(bucket.getRows());
			Amount balance = bucket.getBalance();
			String formattedBalance = Formats.formatAmount(balance, ! type.debitNormal);
			addRow(ReportRow.rowOf(RowStyle.SUBTOTAL_MAJOR, "Total "
					+ bucket.title, "", "", "", "", "", "", formattedBalance));
			addBlankLine();
			// The grand total is the sum of the bucket balances shown above it.
			totalBalance = totalBalance.add(balance);
		}
		String formattedTotal = Formats.formatAmount(totalBalance, ! type.debitNormal);
		addRow(ReportRow.rowOf(RowStyle.TOTAL, "TOTAL", "", "", "", "", "", "",
				formattedTotal));
		addBlankLine();
	}

	/**
	 * Documents other than InvoiceTransaction count as 0 days and so fall in Current.
	 */
	private int daysOverdue(Document invoice) {
		if (invoice instanceof InvoiceTransaction) {
			app.date.SimpleDate dueDate = ((InvoiceTransaction) invoice).getDueDate();
			return dueDate.daysUntil(options.asOfDate);
		}
		return 0;
	}
	
	/**
	 * Any document that is neither invoice type is rejected with IllegalArgumentException.
	 */
	public static Contact2 contactOf(Document invoice) {
		if (invoice instanceof InvoiceTransaction)
			return ((InvoiceTransaction) invoice).getContact();
		if (invoice instanceof InvoiceBase)
			return ((InvoiceBase) invoice).getContact();
		throw new IllegalArgumentException();
	}

	public static String nameOf(Document invoice) {
		if (invoice instanceof InvoiceTransaction)
			return ((InvoiceTransaction) invoice).getOrderReference();
		return "";
	}
	
	/**
	 * @param asOfDate the aging date for outstanding amounts
	 */
	private Map outstandingByInvoice(BusinessFile file, app.date.SimpleDate asOfDate) {
		// Nets the unpaid amount of each document dated on or before asOfDate. Every InvoiceBase's
		// allocations subtract from the invoice they are allocated to. An Invoice also starts at
		// its total and adds each allocation back to itself, so an Invoice of 100 with one
		// allocation of 40 ends at 140 while the other invoice drops by 40.
		Validate.notNull(file);
		Validate.notNull(file.ledger);
		HashMap unpaid = new HashMap();
		for (Iterator iter = file.ledger.getTransactions().iterator(); iter
				.hasNext();) {
			Document tx = (Document) iter.next();
			if (tx.getDate().isAfter(asOfDate))
				continue;
			if (tx instanceof InvoiceTransaction) {
				InvoiceTransaction invoice = (InvoiceTransaction) tx;
				addOutstanding(unpaid, invoice, invoice.getOutstandingAmount());
			}
			if (tx instanceof InvoiceBase) {
				InvoiceBase receivable = (InvoiceBase) tx;
				boolean isInvoice = receivable instanceof Invoice;
				if (isInvoice)
					addOutstanding(unpaid, receivable, receivable.getTotal());
				for (Iterator allocs = receivable.getAllocations().iterator(); allocs
						.hasNext();) {
					AmountPair alloc = (AmountPair) allocs.next();
					// Allocations against invoices dated after asOfDate are left out.
					if (alloc.invoice.getDate().isAfter(asOfDate))
						continue;
					addOutstanding(unpaid, alloc.invoice, alloc.amount
							.negate());
					if (isInvoice)
						addOutstanding(unpaid, receivable, alloc.amount);
				}
			}
		}
		return unpaid;
	}

	/**
	 * A document not yet in the map starts from zero.
	 */
	private void addOutstanding(Map unpaid, Document receivable, Amount amount) {
		Amount old = (Amount) unpaid.get(receivable);
		if (old == null)
			old = Amount.ZERO;
		unpaid.put(receivable, old.add(amount));
	}

	/**
	 * When grouping by date, the five titles made in the constructor cover every bucketName
	 * result. When grouping by contact, a bucket is made on first use with sequence 0.
	 */
	private AgingBucket bucketFor(Document tx, int days) {
		if (options.groupBy == AgingGroup.DAYS_OVERDUE) {
			return (AgingBucket) buckets.get(bucketName(days));
		}
		String name = contactOf(tx).getName();
		AgingBucket bucket = (AgingBucket) buckets.get(name);
		if (bucket == null) {
			bucket = new AgingBucket(name, 0);
			buckets.put(name, bucket);
		}
		return bucket;
	}

	private void addBucket(String title) {
		newBucket(title, buckets.size());
	}

	private AgingBucket newBucket(String title, int sequence) {
		// A duplicate title fails with IllegalArgumentException.
		Validate.isTrue(buckets.get(title) == null);
		AgingBucket bucket = new AgingBucket(title, sequence);
		buckets.put(title, bucket);
		return bucket;
	}

	/**
	 * Zero or negative days count as Current. For example, 45 fails the first two tests and lands
	 * in 31 - 60 Days Overdue.
	 */
	private String bucketName(int days) {
		if (days <= 0)
			return "Current";
		if (days <= 30)
			return "1 - 30 Days Overdue";
		if (days <= 60)
			return "31 - 60 Days Overdue";
		if (days <= 90)
			return "61 - 90 Days Overdue";
		return "More than 90 Days Overdue";
	}

	/**
	 * The first and fifth headers depend on the grouping.
	 */
	private static List columns(AgingOptions options) {
		List cols = new ArrayList();
		boolean byDate = options.groupBy == AgingGroup.DAYS_OVERDUE;
		cols.add(new Column(byDate ? "Type" : "Name", false, true, 50));
		cols.add(new Column("Date", false, false, 80));
		cols.add(new Column("ID", false, false, 50));
		cols.add(new Column("P.O. No.", false, false, 60));
		cols.add(new Column(byDate ? "Name" : "Memo", false, false, 120));
		cols.add(new Column("Due Date", false, false, 80));
		cols.add(new Column("Days", false, false, 50));
		cols.add(new Column("Balance", true, false, 90));
		return cols;
	}

}
