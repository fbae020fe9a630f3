/*
 * Holds an allocation or invoice as plain values that point at contacts, accounts, jobs and
 * invoices by id, handle or key, so it can be stored and rebuilt later. The wide constructor takes
 * values that were already stored. The others take live objects: the CreditNote and Invoice
 * constructors feed the general one, which turns each linked object into an id, handle or key, or
 * into -1 or null when it is absent. The resolve methods do the reverse against a ledger, account
 * lookup or job list. invoiceIds and invoiceKeys are parallel lists, so entry i of each belongs to
 * the same allocated invoice.
 */
package com.meltalor.business.history;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.JobKey;
import com.meltalor.business.JobList;
import com.meltalor.business.AmountPair;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.Ledger;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountLookup;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ObjectUtil;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Allocation2 {
	/**
	 * Contact id, or -1 when there is no contact; the only non-final field, changed through
	 * setIndex.
	 */
	public int index;
    public final String code;
	public final SimpleDate owner;
	public final String reference;
	public final AccountHandle primaryValue;
	public final AccountReference secondaryValue;
	public final List invoiceIds, invoiceKeys;
	/**
	 * Id of the transaction passed as invoice to the live-object constructor, or -1;
	 * findMainInvoice looks it up.
	 */
	public final int mainIndex; 
	public final int serial;
	/**
	 * False whenever a main invoice is set; otherwise whether the entries settle under policy, as
	 * Invoice.isSettledBy decides.
	 */
	public final boolean autoAllocate;
	public final JobKey details;
	public final String memo;
	public final ScopedAmount policy;

	public Allocation2(int serial, AccountHandle primaryValue, List invoiceKeys,
			List invoiceIds, int mainIndex, int index, AccountReference secondaryValue, SimpleDate date,
			boolean autoAllocate, String reference, JobKey jobKey, String memo, ScopedAmount policy, String code) {
		// resolveInvoices reads both lists pairwise by index, so unequal sizes are rejected here
		// with an IllegalArgumentException.
		Validate.isTrue(invoiceKeys.size() == invoiceIds.size());
		this.primaryValue = primaryValue;
		this.invoiceKeys = invoiceKeys;
		this.invoiceIds = invoiceIds;
		this.mainIndex = mainIndex;
		this.index = index;
		this.secondaryValue = secondaryValue;
		this.serial = serial;
		this.autoAllocate = autoAllocate;
		this.reference = reference;
		this.details = jobKey;
		this.memo = memo;
		this.policy = policy;
		this.code = code;
		this.owner = date;
	}

	/**
	 * Compares every field except autoAllocate. secondaryValue, details and policy may be null on
	 * either side, but code, owner, reference, primaryValue and memo are called directly, so they
	 * must be non-null on this object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Allocation2) {
			Allocation2 o2 = (Allocation2) obj;
			return serial == o2.serial && 
					index == o2.index &&
					code.equals(o2.code) &&
					owner.equals(o2.owner) &&
					reference.equals(o2.reference) &&
					primaryValue.equals(o2.primaryValue) &&
					ObjectUtil.equal(secondaryValue, o2.secondaryValue) &&
					invoiceKeys.equals(o2.invoiceKeys) &&
					invoiceIds.equals(o2.invoiceIds) &&
					mainIndex == o2.mainIndex &&
					ObjectUtil.equal(details, o2.details) &&
					memo.equals(o2.memo) &&
					ObjectUtil.equal(policy, o2.policy);
		}
		return false;
	}

	/**
	 * Uses only fields that equals also compares and leaves out index, so equal objects hash alike
	 * and the hash does not change when setIndex changes index.
	 */
	@Override
	public int hashCode() {
		return serial + mainIndex + invoiceKeys.hashCode() + reference.hashCode();
	}

	/**
	 * Same as the next constructor, with serial -1.
	 */
	public Allocation2(Contact2 contact, String code, SimpleDate owner, String reference, Job job, String memo,
			Account2 primaryValue, Account2 secondaryValue, List entries, InvoiceTransaction invoice, ScopedAmount policy) {
		this(-1, contact, code, owner, reference, job, memo, primaryValue, secondaryValue, entries, invoice, policy);
	}

	/**
	 * Each AmountPair in entries becomes one id in invoiceIds and its amount at the same position
	 * in invoiceKeys, keeping the list order.
	 */
	public Allocation2(int serial, Contact2 contact, String code, SimpleDate owner, String reference, Job job, String memo,
			Account2 primaryValue, Account2 secondaryValue, List entries, InvoiceTransaction invoice, ScopedAmount policy) {
		this.serial = serial;
		if (contact == null) {
			index = -1;
		} else {
			this.index = contact.getId();
		}
		this.code = code;
		this.owner = owner;
		this.reference = reference;
		this.details = job == null ? null : new JobKey(job);
		this.memo = memo;
		this.primaryValue = new AccountHandle(primaryValue);
		this.policy = policy;
		if (secondaryValue != null) {
			this.secondaryValue = new AccountReference(secondaryValue);
		} else {
			this.secondaryValue = null;
		}
		if (invoice != null) {
			this.mainIndex = invoice.getId();
		} else {
			this.mainIndex = -1;
		}
		this.invoiceIds = new ArrayList();
		this.invoiceKeys = new ArrayList();
		for(Iterator i = entries.iterator(); i.hasNext(); ) {
			AmountPair pair = (AmountPair) i.next();
			invoiceIds.add(new Integer(pair.invoice.getId()));
			invoiceKeys.add(pair.amount);
		}
		// A main invoice fixes autoAllocate to false; the entries are checked against policy only
		// when there is none.
		if (invoice != null) {
			this.autoAllocate = false;
		} else {
			this.autoAllocate = Invoice.isSettledBy(entries, policy);
		}
	}

	/**
	 * Passes the credited row as the main invoice, so autoAllocate is false whenever that row is
	 * non-null; no secondary account and no policy are stored.
	 */
	public Allocation2(CreditNote creditNote) {
		this(creditNote.getId(), creditNote.getContact(), creditNote.getDescription(), creditNote.getDate(),
				creditNote.getReference(), creditNote.getJob(), creditNote.getNotes(), creditNote.getAccount(),
				null, creditNote.getAllocationList(), creditNote.getCreditedRow(), null);
	}

	/**
	 * No main invoice is passed, so mainIndex is -1 and autoAllocate depends on whether the
	 * invoice's allocations settle under its details.
	 */
	public Allocation2(Invoice invoice) {
		this(invoice.getId(), invoice.getContact(), invoice.getDescription(), invoice.getDate(),
				invoice.getReference(), invoice.getJob(), invoice.getNotes(), invoice.getAccount(), 
				invoice.getPurchaseAccount(), invoice.getAllocations(), null, invoice.getDetails());
	}

	/**
	 * Rebuilds the AmountPair list in stored order by looking up each id in the ledger; one
	 * missing transaction aborts the whole call with a RuntimeException that names its id.
	 */
	public List resolveInvoices(Ledger ledger) {
		List result = new ArrayList();
		int length = invoiceIds.size();
		for(int i = 0; i < length; i++) {
			Integer id = (Integer) invoiceIds.get(i);
			Amount displayAmount = (Amount) invoiceKeys.get(i);
			InvoiceTransaction t = (InvoiceTransaction) ledger.getTransactionById(id);
			if (t == null) {
				throw new RuntimeException("Failed to find invoice " + id);
			}
			result.add(new AmountPair(t, displayAmount));
		}
		return result;
	}

	public Account2 primaryValueFor(AccountLookup book) {
		return (Account2) primaryValue.resolve(book);
	}

	/**
	 * Returns null without resolving when no secondary account was stored.
	 */
	public Account2 secondaryValueFor(AccountLookup book) {
		if (secondaryValue == null) {
			return null;
		} else {
			return (Account2) secondaryValue.getHandle().resolve(book);
		}
	}

	public InvoiceTransaction findMainInvoice(Ledger ledger) {
		return (InvoiceTransaction) ledger.getTransactionById(mainIndex);
	}

	/**
	 * Null when no job was stored; otherwise the key finds the job in allJobs.
	 */
	public Job detailsFor(JobList allJobs) {
		return details == null ? null : details.findJob(allJobs);
	}

    public String detailsCode() {
        return details == null ? null : details.name;
    }

	public void setIndex(int i) {
		index = i;
	}
}
