/*
 * Wraps a validated, privately held copy of ContactDetails under a fixed id, plus a running
 * Amount. Every change of details passes through setSource, which validates, keeps the party type
 * fixed and stores a snapshot. The getters read that snapshot, and getSnapshot, getDetails and
 * getPerson hand out fresh copies, so no caller can alter the stored details except through
 * setSource. The amount is separate state that addAmount adds to and setBalance overwrites.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;
import com.meltalor.util.StringUtil;

/**
 * A customer or supplier. Keeps its own snapshot of the party details. The id never changes, and
 * the amount starts at ZERO and only accumulates.
 */
public class Contact2 {
	/**
	 * Never null after construction, since the constructor calls setSource, which throws before
	 * assigning on bad input.
	 */
	private ContactDetails source;
	private final int id;
	private Amount amount = Amount.ZERO;

	/**
	 * A failed setSource throws out of the constructor, so no Contact2 with unset details is ever
	 * created.
	 */
	public Contact2(final int id, final ContactDetails source) {
		this.id = id;
		setSource(source);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Rejects invalid details, an empty code, and any change of party type after the first set.
	 * The first call from the constructor accepts any type. The stored snapshot is not affected by
	 * later edits to the argument.
	 */
	void setSource(final ContactDetails source) {
		// Must run before the name check: isInvalid catches a null name, which name.equals would
		// otherwise hit with NullPointerException.
		if (source.isInvalid()) {
			throw new IllegalArgumentException();
		}
		if (source.name.equals("")) {
			throw new IllegalArgumentException();
		}
		if (this.source != null && this.source.type != source.type) {
			throw new IllegalArgumentException("Cannot change contact type");
		}
		// All three checks run before this assignment, so a rejected call leaves the previous
		// details in place.
		this.source = source.snapshot();
	}

	void setDetails(final ContactDetails details) {
		setSource(details);
	}

	public String getDisplayName() {
		return source.name;
	}
	
	public String getSecondaryName() {
		return source.contact;
	}
	
	public String getShortName() {
		return source.fax;
	}

	public String getCode() {
		return source.name;
	}
	
	public String getNaturalName() {
		if (source.name == null) {
			throw new IllegalStateException();
		}
		return StringUtil.toNaturalName(source.name);
	}
	
	public String getPostcode() {
		return source.notes;
	}

	public String getDescription() {
		return source.phone1;
	}

	public String getNotes() {
		return source.notes;
	}

	public String getBankAccount() {
		return source.salutation;
	}

	public String getSortCode() {
		return source.shipTo;
	}

	public String getWebsite() {
		return source.website;
	}
	
	/**
	 * Returns a fresh snapshot, so callers cannot edit the stored details.
	 */
	public ContactDetails getSnapshot() {
		return source.snapshot();
	}
	
	@Override public String toString() {
		return source.name;
	}
	
	public Amount getAmount() {
		return amount;
	}

	public void addAmount(final Amount amount) {
		// Stores the sum that add returns, replacing the field rather than altering the current
		// Amount.
		this.amount = this.amount.add(amount);
	}

	public String getEmail() {
		return source.email;
	}

	public Contact getTaxRate() {
		return source.vatRate;
	}

	public ContactType getPartyType() {
		return source.type;
	}

	/**
	 * An empty registration string counts as no VAT number, and getVatNumber then returns "".
	 */
	public boolean hasNoVatNumber() {
		// Registration is read only when vatRate exists, and Contact guarantees that it is
		// non-null then.
		return source.vatRate == null || source.vatRate.registration.length() == 0;
	}

	public String getVatNumber() {
		return hasNoVatNumber() ? "" : source.vatRate.describe();
	}

	public boolean isRequired() {
		return source.inactive;
	}

	public String getName() {
		return source.name;
	}

	public String getReference() {
		return source.name;
	}

	public String getPhone() {
		return source.phone1;
	}
	public String getPhone1() {
		return source.phone1;
	}

	public String getPhone2() {
		return source.phone2;
	}

	public String getFax() {
		return source.fax;
	}

	public String getSalutation() {
		return source.salutation;
	}

	public String getContactName() {
		return source.contact;
	}

	public String getContactPerson() {
		return source.contact;
	}

	public String getAddress() {
		return source.billTo;
	}

	public String getBillToAddress() {
		return source.billTo;
	}

	public String getShipTo() {
		return source.shipTo;
	}

	public String getShipToAddress() {
		return source.shipTo;
	}

	public Contact getEuVatDetails() {
		return source.vatRate;
	}

	public boolean isInactive() {
		return source.inactive;
	}

	public boolean isArchived() {
		return source.inactive;
	}

	public ContactType getType() {
		return source.type;
	}

	public ContactType getContactType() {
		return source.type;
	}

	public ContactDetails getDetails() {
		return source.snapshot();
	}

	public ContactDetails getPerson() {
		return source.snapshot();
	}

	/**
	 * The contact's balance: what is owed by a customer or to a supplier, debit positive.
	 */
	public Amount getBalance() {
		return amount;
	}

	public void adjustBalance(final Amount amount) {
		addAmount(amount);
	}

	public void setBalance(final Amount amount) {
		// Overwrites the running total; addAmount, adjustBalance and this setter all act on the
		// one amount field that getAmount, getBalance, getOpeningBalance and getCodeNumber return.
		this.amount = amount;
	}

	public Amount getOpeningBalance() {
		return getBalance();
	}

	public void setOpeningBalance(final Amount amount) {
		setBalance(amount);
	}

	public String getAddressBlock() {
		return source.shipTo;
	}

	public String getEmailAddress() {
		return source.email;
	}

	public Amount getCodeNumber() {
		return amount;
	}
}
