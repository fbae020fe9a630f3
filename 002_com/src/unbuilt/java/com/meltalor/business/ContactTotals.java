package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Amount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches totals per contact, built lazily from the ledger. A ledger change drops the affected
 * contact's entry and marks the cache for a rebuild.
 */
public class ContactTotals {
	private Map totalsByContact = new HashMap();
	private boolean loaded = false;
	private final TransactionLedger store;
	
	public ContactTotals(final TransactionLedger store) {
		this.store = store;
		store.getOtherLog().addListener(new TotalsInvalidator(this));
	}
	
	/**
	 * Only invoices, payments and adjustments carry a party. Any other transaction gives null and
	 * is skipped.
	 */
	protected Contact2 extractContact(final Document trans) {
		if (trans instanceof InvoiceTransaction) {
			return ((InvoiceTransaction) trans).getParty();
		} else if (trans instanceof Invoice) {
			return ((Invoice) trans).getParty();
		} else if (trans instanceof Transaction) {
			return ((Transaction) trans).getParty();
		} else {
			return null;
		}
	}
	
	/**
	 * Clearing loaded makes the next lookup of an uncached contact rescan the ledger.
	 */
	void invalidate(final Contact2 contact) {
		totalsByContact.remove(contact);
		loaded = false;
	}

	public SimpleDate getEarliestDate(final Contact2 contact) {
		return getTotals(contact).earliestDate;
	}

	public SimpleDate getLatestDate(final Contact2 contact) {
		return getTotals(contact).latestDate;
	}
	
	public Amount getTotal(final Contact2 contact) {
		return getTotals(contact).total;
	}

	public Amount getTax(final Contact2 contact) {
		return getTotals(contact).tax;
	}

	/**
	 * A contact with no transactions gets a fresh total with zero amounts and null dates. That
	 * total is not stored.
	 */
	private ContactTotal getTotals(final Contact2 contact) {
		ensureLoaded(contact);
		final ContactTotal total = (ContactTotal) totalsByContact.get(contact);
		if (total == null) {
			return new ContactTotal();
		}
		return total;
	}

	/**
	 * A cached contact is answered without a scan. A miss rescans only while loaded is false, so
	 * repeated lookups of a contact with no transactions do not rescan every time.
	 */
	private void ensureLoaded(final Contact2 contact) {
		if (totalsByContact.get(contact) != null) {
			return;
		}
		if (loaded) {
			return;
		}
		rebuild();
	}

	/**
	 * Contacts that are already cached are skipped, so their totals are not counted twice. Only
	 * the missing ones are summed into a new map and then merged in.
	 */
	private void rebuild() {
		final HashMap totals = new HashMap();
		final List trans = store.getTransactions();
		for (final Iterator itr = trans.iterator(); itr.hasNext(); ) {
			final Document tran = (Document) itr.next();
			final Contact2 contact = extractContact(tran);
			if (contact == null || totalsByContact.get(contact) != null) {
				continue;
			}
			
			accumulate(totals, tran);
		}
		totalsByContact.putAll(totals);
		loaded = true;
	}
	

	private static void accumulate(final Map totals, final Document tran) {
		if (tran instanceof InvoiceTransaction) {
			final InvoiceTransaction in = (InvoiceTransaction) tran;
			addToTotals(totals, in.getParty(), in.getAdjustedTotal(), in.getDate(), null, in.getTax());
		}
		if (tran instanceof Invoice) {
			final Invoice pay = (Invoice) tran;
			// A payment adds zero amounts and contributes only its date.
			addToTotals(totals, pay.getParty(), Amount.ZERO, null, pay.getDate(), Amount.ZERO);
		}
		if (tran instanceof Transaction) {
			final Transaction tax = (Transaction) tran;
			addToTotals(totals, tax.getParty(), tax.getAmount(), null, tax.getDate(), tax.getTax());
		}
	}

	private static void addToTotals(final Map totals, final Contact2 contact, final Amount total, final SimpleDate latest, final SimpleDate earliest, final Amount tax) {
		ContactTotal contactTotal = (ContactTotal) totals.get(contact);
		if (contactTotal == null) {
			contactTotal = new ContactTotal();
			totals.put(contact, contactTotal);
		}
		contactTotal.add(total.add(tax), total, latest, earliest);
	}
}
