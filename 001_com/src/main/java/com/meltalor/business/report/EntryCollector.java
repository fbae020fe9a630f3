/*
 * Groups ledger documents into one TransactionTally per contact of one type, scanning in date
 * order up to the end of the filter period. collectAll returns the full contact-to-tally map;
 * collectFor returns one contact's tally. Both build a fresh results map on each call, so a call
 * never adds to an earlier call's results.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryCollector {
	private BusinessFile biz;
	private Period filter;
	private ContactType type;
	private boolean showEmptyRows, discounted;
	/**
	 * Contact to TransactionTally; replaced at the start of each collect call.
	 */
	private HashMap results;
	
	public Map collectAll() {
		List trans = getTransactions();
		results = new HashMap();
		for (Iterator i = trans.iterator(); i.hasNext();) {
			Document doc2 = (Document) i.next();
			// The scan relies on date order: the first document after filter.end ends it. Earlier
			// documents, even those before filter.start, are still collected.
			if (doc2.getDate().isAfter(filter.end))
				break;
			collect(doc2);
		}
		return results;
	}
	
	public TransactionTally collectFor(Contact2 contact) {
		List trans = getTransactions();
		results = new HashMap();
		// Created up front so a contact with no documents still gets an empty tally rather than
		// null.
		sectionFor(contact);
		for (Iterator i = trans.iterator(); i.hasNext();) {
			Document doc2 = (Document) i.next();
			if (doc2.getDate().isAfter(filter.end))
				break;
			collect(doc2);
		}
		return (TransactionTally) results.get(contact);
	}

	protected EntryCollector(final BusinessFile biz, final Period filter, final ContactType type,
			final boolean emptyRows, boolean discounted) {
		this.biz = biz;
		this.filter = filter;
		this.type = type;
		this.showEmptyRows = emptyRows;
		this.discounted = discounted;
	}

	private List getTransactions() {
		return biz.ledger.getTransactionsByDate();
	}
	
	/**
	 * The type checks run in this order, so a document matching more than one type is handled only
	 * by the first.
	 */
	private void collect(Document doc) {
		if (doc instanceof InvoiceTransaction) {
			InvoiceTransaction item = (InvoiceTransaction) doc;
			Contact2 contact = item.getParty ();
			if (contact.getType() == type) {
				TransactionTally section = sectionFor(contact);
				section.addItem (item);
			}
		} else if (doc instanceof Invoice) {
			Invoice payment = (Invoice) doc;
			Contact2 contact = payment.getContact ();
			if (contact.getType() == type) {
				TransactionTally section = sectionFor(contact);
				section.addPayment(payment);
			}
		} else if (doc instanceof Transaction) {
			Transaction doc2 = (Transaction) doc;
			Contact2 contact = doc2.getContact();
			// Only plain transactions may lack a contact, so the null check comes before the type
			// test.
			if (contact != null && contact.getType() == type) {
				TransactionTally section = sectionFor(contact);
				section.addTransaction(doc2);
			}
		}
	}

	private TransactionTally sectionFor(Contact2 contact) {
		TransactionTally section = (TransactionTally) results.get(contact);
		if (section == null) {
			// Each new tally gets the display flags and the filter's start date.
			section = new TransactionTally (showEmptyRows, discounted, filter.start);
			results.put(contact, section);
		}
		return section;
	}

}
