package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.ledger.Account2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Editable data for an invoice document
 */
public class InvoiceDetails {

	/** List of invoice line items */
	public List lines;
	/** Invoice date */
	public SimpleDate currency;
	/** Account for income posting */
	public Account2 incomeAccount;
	public Account2 paymentAccount;
	/** Account for CIS deduction posting (may be null) */
	public Account2 cisAccount;
	public String reference;
	public PartyEntry customer;
	public String title;
	/** Contact code */
	public String code;
	/** Address text for customer */
	public String address;
	public String postcode;
	/** True if tax-exempt */
	public boolean taxExempt;
	public TermRule terms;
	/** Tax scheme in use */
	public TaxScheme taxScheme;
	public String notes;
	public Budget deliveryMethod;
	public String description;
	public AccountMove paymentMethod;
	public boolean cisApplies = false;
	public CurrencyRate status;
	
	public InvoiceDetails() {
	}

	public InvoiceDetails(InvoiceDetails d) {
		// Lines are wrapped, not copied, so changes to the source list still show through. The
		// other fields are shared references.
		this.lines = Collections.unmodifiableList(d.lines);
		this.currency = d.currency;
		this.reference = d.reference;
		this.incomeAccount = d.incomeAccount;
		this.paymentAccount = d.paymentAccount;
		this.customer = d.customer;
		this.cisAccount = d.cisAccount;
		this.title = d.title;
		this.code = d.code;
		this.address = d.address;
		this.postcode = d.postcode;
		this.taxExempt = d.taxExempt;
		this.terms = d.terms;
		this.taxScheme = d.taxScheme;
		this.notes = d.notes;
		this.deliveryMethod = d.deliveryMethod;
		this.description = d.description;
		this.paymentMethod = d.paymentMethod;
		this.cisApplies = d.cisApplies;
		this.status = d.status;
	}
	
	public void validate() {
		Validate.notNull(customer);
		Validate.notNull(incomeAccount);
		Validate.notNull(paymentAccount);
		// Only the income account must be postable; the payment account only needs to be present.
		Validate.isTrue(incomeAccount.isPostable());
		Validate.notNull(reference);
		Validate.notNull(currency);
		Validate.notNull(title);
		// Code must be non-empty; the other strings only need to be non-null.
		Validate.notEmpty(code);
		Validate.notNull(address);
		Validate.notNull(postcode);
		Validate.notNull(taxScheme);
		Validate.notNull(notes);
		Validate.notNull(description);
		if(taxScheme.isCis()) {
			Validate.isTrue(hasCisLines());
		}
		if(taxScheme.alternateRate!=null) {
			// A scheme with an alternate rate needs an account for the CIS deduction posting.
			Validate.notNull(cisAccount);
		}
	}

	/** True if every line is description-only or has a zero tax amount */
	public boolean hasCisLines() {
		for(Iterator i=lines.iterator();i.hasNext();) {
			InvoiceLine li = (InvoiceLine) i.next();
			// Description-only lines are skipped before their null tax amount is read. An empty
			// list returns true.
			if(li.isDescriptionOnly() || li.getTaxAmount().isZero()) { continue; }
			return false;
		}
		return true;
	}
	
}
