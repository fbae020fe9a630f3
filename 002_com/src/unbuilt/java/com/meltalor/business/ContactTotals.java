/*
 * Lazily built cache of per-contact ledger totals, keyed by PartyEntry. A query either finds the
 * contact's ContactTotal or rebuilds the missing entries from the ledger's transactions. The
 * TotalsInvalidator registered on the ledger evicts a contact whenever one of its transactions
 * changes, so the next query recomputes it.
 */
package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Amount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactTotals {
	private Map totalsByContact = new HashMap();
	/**
	 * True after a rebuild. It stops a contact with no transactions from causing a ledger scan on
	 * every query, and invalidate clears it.
	 */
	private boolean loaded = false;
	private final TransactionLedger store;
	
	public ContactTotals(final TransactionLedger store) {
		this.store = store;
		store.getOtherLog().addListener(new TotalsInvalidator(this));
	}
	
	/**
	 * Only invoices, payments and adjustments belong to a contact; any other transaction maps to
	 * null and is ignored.
	 */
	protected PartyEntry extractContact(final Transaction2 trans) {
		if (trans instanceof Invoice) {
			return ((Invoice) trans).getParty();
		} else if (trans instanceof Payment) {
			return ((Payment) trans).getParty();
		} else if (trans instanceof Adjustment) {
			return ((Adjustment) trans).getParty();
		} else {
			return null;
		}
	}
	
	void invalidate(final PartyEntry contact) {
		totalsByContact.remove(contact);
		loaded = false;
	}

	public SimpleDate getEarliestDate(final PartyEntry contact) {
		return getTotals(contact).earliestDate;
	}

	public SimpleDate getLatestDate(final PartyEntry contact) {
		return getTotals(contact).latestDate;
	}
	
	public Amount getTotal(final PartyEntry contact) {
		return getTotals(contact).total;
	}

	public Amount getTax(final PartyEntry contact) {
		return getTotals(contact).tax;
	}

	/**
	 * An unknown contact gets a fresh, unstored ContactTotal, with ZERO amounts and null dates.
	 */
	private ContactTotal getTotals(final PartyEntry contact) {
		ensureLoaded(contact);
		final ContactTotal total = (ContactTotal) totalsByContact.get(contact);
		if (total == null) {
			return new ContactTotal();
		}
		return total;
	}

	/**
	 * Rebuilds only when the contact is not cached and no rebuild has happened since the last
	 * invalidation.
	 */
	private void ensureLoaded(final PartyEntry contact) {
		if (totalsByContact.get(contact) != null) {
			return;
		}
		if (loaded) {
			return;
		}
		rebuild();
	}

	/**
	 * Transactions of contacts that are already cached are skipped, so their totals are not
	 * counted twice. Only evicted or never-seen contacts are summed into a fresh map and merged
	 * in.
	 */
	private void rebuild() {
		final HashMap totals = new HashMap();
		final List trans = store.getTransactions();
		for (final Iterator itr = trans.iterator(); itr.hasNext(); ) {
			final Transaction2 tran = (Transaction2) itr.next();
			final PartyEntry contact = extractContact(tran);
			if (contact == null || totalsByContact.get(contact) != null) {
				continue;
			}
			
			accumulate(totals, tran);
		}
		totalsByContact.putAll(totals);
		loaded = true;
	}
	

	/**
	 * Invoices fill the first date slot with their date. Payments fill the second date slot with
	 * zero amounts. Adjustments fill the second date slot and add their amount and tax.
	 */
	private static void accumulate(final Map totals, final Transaction2 tran) {
		if (tran instanceof Invoice) {
			final Invoice in = (Invoice) tran;
			addToTotals(totals, in.getParty(), in.getAdjustedTotal(), in.getDate(), null, in.getTax());
		}
		if (tran instanceof Payment) {
			final Payment pay = (Payment) tran;
			addToTotals(totals, pay.getParty(), Amount.ZERO, null, pay.getDate(), Amount.ZERO);
		}
		if (tran instanceof Adjustment) {
			final Adjustment tax = (Adjustment) tran;
			addToTotals(totals, tax.getParty(), tax.getAmount(), null, tax.getDate(), tax.getTax());
		}
	}

	/**
	 * Creates the contact's entry on first use. The first argument to add is the sum of the total
	 * and tax passed in.
	 */
	private static void addToTotals(final Map totals, final PartyEntry contact, final Amount total, final SimpleDate latest, final SimpleDate earliest, final Amount tax) {
		ContactTotal contactTotal = (ContactTotal) totals.get(contact);
		if (contactTotal == null) {
			contactTotal = new ContactTotal();
			totals.put(contact, contactTotal);
		}
		contactTotal.add(total.add(tax), total, latest, earliest);
	}
}
