/*
 * Backs an allocation dialog: rows holds the selected contact's transactions from the charge
 * facade, and values holds the amount text typed against each transaction. getRows wraps rows in
 * AllocationRow views that read and write values, and the validators built here read the same
 * state. refreshRows must run again whenever the contact or cash basis changes, because it
 * rebuilds rows and prunes values for the new contact. Row edits and setCashBasis report through
 * the onChange callback.
 */
package com.meltalor.allocation;

import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.AmountFilter;
import com.meltalor.business.sorting.TransactionComparator;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountListBase;
import com.meltalor.ui.Formats;
import com.meltalor.ui.InputValidator;
import com.meltalor.ui.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import app.date.SimpleDate;
import org.apache.commons.lang.Validate;

/**
 * Model class for the allocation dialog.
 * Values of the values map are text amounts keyed by transaction.
 */
public class AllocationModel
{
	/**
	 * Keys are InvoiceTransaction items and values are their amount text; a blank string marks an
	 * unselected item. refreshRows replaces this reference with a filtered copy whenever a contact
	 * is selected.
	 */
	Map values;		// edit allocated amount by invoice
	final AllocationSpec spec;
	final AccountListBase source;
	private final Workspace services;
	/**
	 * Together with the form side, this chooses which charge filter refreshRows asks for; see
	 * toAllocationType.
	 */
	private boolean cashBasis;
	final InputValidator amountField;
	private final Runnable onChange;
	/**
	 * Raw InvoiceTransaction list for the selected contact; refreshRows swaps in a new list rather
	 * than editing this one.
	 */
	List rows;		// invoices for allocation (some filtered)
	/**
	 * Kept for callers through setAllocation and getAllocation; nothing else in this class reads
	 * it.
	 */
	private CashAllocation allocation;
	
	public AllocationModel (Map values, AccountListBase source, InputValidator amountField,
		AllocationSpec spec, Workspace services, Runnable onChange)
	{
		Validate.notNull (values);
		Validate.notNull (source);
		Validate.notNull (spec);
		Validate.notNull (amountField);
		Validate.notNull (services);
		Validate.notNull (onChange);
		// Checked up front because the heading getters and the validators read the messages
		// without a null check.
		Validate.notNull (spec.getMessages ());
		
		this.amountField = amountField;
		this.services = services;
		this.onChange = onChange;
		this.values = values;
		this.source = source;
		this.spec = spec;
		cashBasis = false;
		// Runs last, after values, source and spec are assigned, because it reads all three.
		refreshRows ();
	}

	public List getRows ()
	{
		// A fresh view on each call. It reads rows on every access, so it follows later rebuilds
		// rather than holding a snapshot.
		return new AllocationRowList (this);
	}
	
	Validator createAmountValidator ()
	{
		return new AmountValidator (this);
	}

	public Validator createUnallocatedValidator ()
	{
		return new UnallocatedValidator (this);
	}
	
	boolean hasNoOpenItems (Contact2 contact)
	{
		// Uses TYPE2_AND_3 whatever the form side and cash basis are, unlike the row lookup in
		// refreshRows.
		List all = services.getChargeFacade ().listCharges (contact, AmountFilter.TYPE2_AND_3);
		return all.isEmpty ();
	}

	public Validator createNoItemsValidator ()
	{
		return new NoItemsValidator (this);
	}
	
	Amount getTotalAllocated ()
	{
		Amount total = Amount.ZERO;
		// Sums every entry, including items no longer shown in rows; text for which parseMoneySafe
		// gives null counts as zero.
		for (Iterator i = values.entrySet ().iterator (); i.hasNext ();) {
			Entry next = (Entry) i.next ();
			total = total.add (parseAmount ((String) next.getValue (), spec.getFormConfig ().creditSide));
		}
		
		return total;
	}
	
	Amount parseAmount (String text, boolean credit)
	{
		Amount result = Formats.parseMoneySafe (text, credit);
		// Turning null into zero lets callers add and subtract without checks.
		return (result == null) ? Amount.ZERO : result;
	}

	boolean allEmpty ()
	{
		// An empty map also counts as all empty.
		for (Iterator i = values.entrySet ().iterator (); i.hasNext ();) {
			Entry entry = (Entry) i.next ();
			if (! ((String) entry.getValue ()).equals ("")) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Rebuilds rows for the selected contact. Items already edited and the spec's accounts are
	 * inserted in sorted position if the lookup didn't return them. Amounts for other contacts'
	 * items are dropped, and the credit note is removed from both rows and values. With no contact
	 * selected, rows become empty and values stay as they were.
	 */
	void refreshRows ()
	{
		// The copy is taken before rows are cleared, so the early return leaves values untouched;
		// edits below reach values only through the final assignment.
		Map oldValues = new HashMap (values);
		this.rows = new ArrayList ();
		
		Contact2 newSource = source.getSelected ();
		if (newSource == null) {
			return;
		}
		
		// insertion further down uses a binary search, so it assumes this list is sorted by
		// TransactionComparator.
		List newRows = new ArrayList (services.getChargeFacade ().listCharges (newSource, toAllocationType (spec.getFormConfig ().creditSide, cashBasis)));
		// Holds items that already have typed text plus the spec's own accounts; each one that
		// belongs to the selected contact must end up in the rows.
		Set allocatedItems = new HashSet (oldValues.keySet ());
		allocatedItems.addAll (spec.getAccounts ());
		
		// The credit note is taken out of the lookup result and out of both collections before the
		// loop, so the loop can never put it back.
		if (spec.getCreditNote () != null) {
			newRows = withExistingItem (spec.getCreditNote (), newRows);
			allocatedItems.remove (spec.getCreditNote ());		// don't add twice
			oldValues.remove (spec.getCreditNote ());
		}
			
		for (Iterator i = allocatedItems.iterator (); i.hasNext ();) {
			InvoiceTransaction allocated = (InvoiceTransaction) i.next ();
			// Contacts are compared by reference.
			if (allocated.getContact () == newSource) {
				if (! newRows.contains (allocated)) {
					newRows = withInsertedItem (allocated, newRows);
				}
			} else {
				// Amounts typed for another contact's items are dropped, so totals and validators
				// see only the current contact.
				oldValues.remove (allocated);
			}
		}
		
		this.rows = newRows;
		// From here on, values is the filtered copy, not the map the constructor received.
		values = oldValues;
	}

	public void setCashBasis (boolean cashBasis)
	{
		this.cashBasis = cashBasis;
		refreshRows ();
		// Rows are rebuilt before listeners hear of the change, so they read the new list.
		notifyChanged ();
	}

	private AmountFilter toAllocationType (boolean credit, boolean cashBasis)
	{
		// Cash basis widens each side's filter: the credit side uses TYPE2_AND_3 instead of
		// TYPE3_ONLY, and the debit side uses TYPE1_AND_2 instead of TYPE1_ONLY.
		if (cashBasis) {
			if (credit) {
				return AmountFilter.TYPE2_AND_3;
			} else {
				return AmountFilter.TYPE1_AND_2;
			}
		} else {
			if (credit) {
				return AmountFilter.TYPE3_ONLY;
			} else {
				return AmountFilter.TYPE1_ONLY;
			}
		}
	}

	private static List withExistingItem (InvoiceTransaction source, List rows)
	{
		// If the item is absent, the same list comes back; otherwise a RemovedElementList view
		// drops that one index.
		int index = rows.indexOf (source);
		if (index == -1) {
			return rows;
		}
		
		return new RemovedElementList (index, rows);
	}
	
	private static List withInsertedItem (InvoiceTransaction source, List originalList)
	{
		TransactionComparator comparator = new TransactionComparator ();
		
		// binary search
		int low = -1;
		int high = originalList.size ();
		
		// Invariant: entries at or below low compare less than source, and entries at or above
		// high do not. Inserting d into [a, c, e]: middle 1 is c, so low becomes 1; middle 2 is e,
		// so high becomes 2; the search stops and d goes in at 2. An empty list gives index 0, and
		// the new item lands before any equal entries.
		while (high - low > 1) {
			int middle = (high + low) / 2;
			InvoiceTransaction middleValue = (InvoiceTransaction) originalList.get (middle);
			if (comparator.compare (middleValue, source) < 0) {
				low = middle;
			} else {
				high = middle;
			}
		}

		return new InsertedElementList (source, high, originalList);		// 'high' is insertion point
	}

	protected int countMismatched ()
	{
		boolean credit = spec.getFormConfig ().creditSide;
		int mismatchedCount = 0;
		// Every typed entry is checked, whether or not its item is still in rows.
		for (Iterator i = values.keySet ().iterator (); i.hasNext ();) {
			InvoiceTransaction next = (InvoiceTransaction) i.next ();
			AllocationRow row = new AllocationRow (this, next);
			Amount amount = row.getPendingAmount ();
			// An item counts when the spec amount minus the typed amount is non-zero and on the
			// other side from the form; a zero result never counts.
			if (amount.isCredit () != credit && ! amount.isZero ()) {
				++mismatchedCount;
			}
		}
		
		return mismatchedCount;
	}

	public Validator createWarningValidator ()
	{
		return new WarningCountValidator (this);
	}
	
	final void notifyChanged ()
	{
		onChange.run ();
	}

	/** @return List of AmountPair */
	List getAllocatedItems ()
	{
		List result = new ArrayList ();
		for (Iterator i = values.entrySet ().iterator (); i.hasNext ();) {
			Entry entry = (Entry) i.next ();
			String textAmount = (String) entry.getValue ();
			// Blank entries are skipped, but non-blank text that doesn't parse still yields a pair
			// with a zero amount.
			if (! textAmount.equals ("")) {
				Amount amount = parseAmount (textAmount, spec.getFormConfig ().creditSide);
				result.add (new AmountPair ((InvoiceTransaction) entry.getKey (), amount));
			}
		}
		
		return result;
	}

	public Validator createOverAllocationValidator ()
	{
		return new OverAllocationValidator (this);
	}

	final Amount getSourceAmount ()
	{
		// Can return null, since parseMoneySafe may give null (parseAmount guards the same case).
		return Formats.parseMoneySafe (amountField.getValue (), spec.getFormConfig ().creditSide);
	}

	public String getHeading ()
	{
		return spec.getMessages ().title;
	}

	public String getSubheading ()
	{
		return spec.getMessages ().subject;
	}

	public List getSelectedRows ()
	{
		List result = new ArrayList ();
		// A row is selected when its amount text is non-blank; each result is a new AllocationRow
		// over the current rows.
		for (Iterator i = getRows ().iterator (); i.hasNext ();) {
			AllocationRow next = (AllocationRow) i.next ();
			if (next.isSelected ()) {
				result.add (next);
			}
		}
		
		return result;
	}

	public void setAllocation (CashAllocation allocation)
	{
		this.allocation = allocation;
	}
	
	public CashAllocation getAllocation ()
	{
		return allocation;
	}

	public boolean isAfterInvoiceDate (SimpleDate date)
	{
		for (Iterator i = getRows ().iterator (); i.hasNext ();) {
			AllocationRow next = (AllocationRow) i.next ();
			// Returns true as soon as one selected row's item is dated on or before the given
			// date; with nothing selected, the result is false.
			if (next.isSelected () && !next.item.getDate ().isAfter (date)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The members above under the names the payment editor and its dialog call.
	 */
	public String getHeaderText ()
	{
		return getHeading ();
	}

	public String getAmountHeader ()
	{
		return getSubheading ();
	}

	public List getAdvances ()
	{
		return getRows ();
	}

	public List getCheckedAdvances ()
	{
		return getSelectedRows ();
	}
}
