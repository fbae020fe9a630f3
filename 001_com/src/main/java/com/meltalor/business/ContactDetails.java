/*
 * Mutable record of public fields that Contact2 validates and copies; text fields start as "" and
 * the type as CUSTOMER, so a freshly made instance passes isInvalid.
 */
package com.meltalor.business;

/**
 * The details of a customer or supplier, as edited and stored. The name is the contact's code and
 * must not be empty once the details belong to a contact. vatRate is the EU VAT registration, or
 * null.
 */
public class ContactDetails {
	public String name = "";
	public String phone1 = "";
	public String phone2 = "";
	public String fax = "";
	public String email = "";
	public String website = "";
	public String salutation = "";
	public String contact = "";
	public String notes = "";
	public String billTo = "";
	public String shipTo = "";
	public Contact vatRate;
	public ContactType type = ContactType.CUSTOMER;
	public boolean inactive;

	/**
	 * Shallow copy that is still independent, because every field is a String, enum, boolean or
	 * immutable Contact, so the shared references cannot carry edits across.
	 */
	public ContactDetails copy() {
		ContactDetails copy = new ContactDetails();
		copy.name = name;
		copy.phone1 = phone1;
		copy.phone2 = phone2;
		copy.fax = fax;
		copy.email = email;
		copy.website = website;
		copy.salutation = salutation;
		copy.contact = contact;
		copy.notes = notes;
		copy.billTo = billTo;
		copy.shipTo = shipTo;
		copy.vatRate = vatRate;
		copy.type = type;
		copy.inactive = inactive;
		return copy;
	}

	public ContactDetails snapshot() {
		return copy();
	}

	/**
	 * True when a text field or the type is missing.
	 */
	public boolean isInvalid() {
		String[] texts = { name, phone1, phone2, fax, email, website, salutation, contact, notes, billTo, shipTo };
		// Checks every text field for null; an empty string passes here, and Contact2 rejects an
		// empty name separately.
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null) {
				return true;
			}
		}
		return type == null;
	}

	public boolean isEmpty() {
		// Same result as isInvalid, so true means a null field, not blank text.
		return isInvalid();
	}

	public String getName() {
		return name;
	}

	/**
	 * The EU VAT registration as shown, or "" when there is none.
	 */
	public String getVatRegNumber() {
		return vatRate == null ? "" : vatRate.describe();
	}
}
