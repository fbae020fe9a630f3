package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A payment or credit from a customer, allocated against that customer's invoices
 */
public abstract class Settlement extends Transaction2 {
	/** Original customer */
	private PartyEntry customer;
	/** Settlement account */
	private Account2 account;
	/** Once created, the payment structure may not be changed (an immutable list) */
	private List payments;
	private String reference;
	
	/** Create a settlement */
	public Settlement(PartyEntry customer, int id, String number, SimpleDate date,
			String description, Budget budget, String reference, Account2 account,
			List payments) {
		super(id);
		// Goes through initialise so that later edits pass the same checks.
		initialise(customer,number,date,description,budget,reference,account,payments);
	}
	/** Initialise this record (or change its values) */
	final void initialise(PartyEntry customer, String number, SimpleDate date, 
			String description, Budget budget, String reference, 
			Account2 account, List payments) {
		Validate.notNull(customer);
		Validate.notNull(account);
		Validate.notNull(payments);
		// The settlement account must be postable.
		Validate.isTrue(account.isPostable());
		Validate.notNull(reference);
		// All checks run before any field is set, so a rejected call leaves an existing record
		// unchanged. Invoice customers are compared by identity.
		for(Iterator i=payments.iterator();i.hasNext();) {
			Allocation pmt = (Allocation) i.next();
			if(pmt.invoice.getCustomer()!=customer) {
				throw new IllegalArgumentException("Cannot apply payment/credit " +
						"from one customer to an invoice of another");
			}
		}
		this.customer = customer;
		setNumber(number);
		setDate(date);
		setDescription(description);
		setBudget(budget);
		this.setReference(reference);
		this.account = account;
		// The list is wrapped, not copied; later changes to the caller's list still show through.
		this.payments = Collections.unmodifiableList(payments);
	}
	public List toEntries() {
		List list = new ArrayList();
		Account2 target = getDefaultAccount();
		Amount amount = getAmountDue();
		// The two postings cancel. The amount due goes to the default account and its negation to
		// the settlement account.
		list.add(new Posting(target,amount));
		list.add(new Posting(account,amount.negate()));
		return list;
	}
	/** Account that receives the amount due, balanced against the settlement account */
	protected abstract Account2 getDefaultAccount();
	/** Return the list of allocations - do not modify this list */
	public List listPayments() {
		return getPayments();
	}
	/** Sum the amounts of the given allocations */
	public static Amount sumAmounts(List list) {
		// An empty list sums to zero.
		Amount t = Amount.ZERO;
		for(Iterator i=list.iterator();i.hasNext();) {
			Allocation a = (Allocation) i.next();
			t = t.add(a.amount);
		}
		return t;
	}
	public Account2 getAccount() {
		return account;
	}
	/** Allocations made by this settlement (an unmodifiable list) */
	public List getPayments() {
		return payments;
	}
	public Allocation findPaymentFor(Invoice invoice) {
		for(Iterator ixs=getPayments().iterator();ixs.hasNext();) {
			Allocation x = (Allocation) ixs.next();
			// Invoices are matched by identity. The first allocation found is returned, or null if
			// there is none.
			if(x.invoice==invoice) { return x; }
		}
		return null;
	}
	public boolean affects(Amount value) {
		return super.affects(value) || matchesPayment(value);
	}
	/**
	 * Match the given amount to a payment amount allocated via this settlement
	 */
	private boolean matchesPayment(Amount value) {
		for(Iterator i=payments.iterator();i.hasNext();) {
			Allocation a = (Allocation) i.next();
			if(value.isEqualTo(a.amount)) { return true; }
		}
		return false;
	}
	/**
	 * Return the amount due or payable 
	 */
	abstract public Amount getAmountDue();
	/**
	 * True if the settlement is fully paid
	 */
	public abstract boolean isFullyPaid();
	/**
	 * Transaction reference
	 */
	public String getReference() {
		return reference;
	}
	/**
	 * Transaction reference
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}
	/**
	 * Identify the customer to whom this refers
	 */
	public PartyEntry getCustomer() {
		return customer;
	}
}
