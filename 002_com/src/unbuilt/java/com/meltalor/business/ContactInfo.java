/*
 * Mutable contact record: name, address, phone, fax, email, template and reference strings, a
 * VAT-inclusion flag, a ContactType with its company number, and an optional VatRegistration. The
 * setters reject null strings, so the string fields are never null. copy and clone both produce an
 * independent instance, and formatContactBlock renders the printable address block using
 * caller-supplied labels.
 */
package com.meltalor.business;

import com.meltalor.util.ObjectUtil;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ContactInfo implements Cloneable {
	/**
	 * Every string defaults to empty rather than null, which the equals and isNotBlank calls rely
	 * on.
	 */
	private String name = "";
	private String address = "";
	private String phone = "";
	private String fax = "";
	private String email = "";
	private String template = "";
	private String reference = "";
	private boolean includeVat = true;
	private String companyNumber;
	private ContactType contactType;
	private VatRegistration vatRegistration = new VatRegistration();
	
	/**
	 * Starts as a company with an empty company number, which satisfies setContactType's rule that
	 * companies carry a non-null number.
	 */
	public ContactInfo() {
		this.setContactType(ContactType.COMPANY, "");
	}
	
	/**
	 * Object.clone gives a shallow copy; the strings are immutable and can be shared. The
	 * VatRegistration is the only mutable part, so it is copied separately, and the two instances
	 * never share one.
	 */
	public ContactInfo copy() {
		try {
			final ContactInfo clone = (ContactInfo) super.clone();
			if (clone.vatRegistration != null) {
				clone.vatRegistration = clone.vatRegistration.copy();
			}
			return clone;
		} catch (final CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override public boolean equals(final Object o) {
		if (o instanceof ContactInfo) {
			final ContactInfo other = (ContactInfo) o;
			return name.equals(other.name) &&
					address.equals(other.address) &&
					phone.equals(other.phone) &&
					fax.equals(other.fax) &&
					email.equals(other.email) &&
					template.equals(other.template) &&
					reference.equals(other.reference) &&
					ObjectUtil.nullSafeEquals(companyNumber, other.companyNumber) &&
					contactType.equals(other.contactType) &&
					ObjectUtil.nullSafeEquals(vatRegistration, other.vatRegistration) &&
					includeVat == other.includeVat;
		}
		return false;
	}
	
	/**
	 * Uses only name and address. That is consistent with equals, which also requires those two
	 * fields to match.
	 */
	@Override public int hashCode() {
		return name.hashCode() + address.hashCode();
	}
	
	public String getAddress() {
		return address;
	}

	public String getCompanyNumber() {
		return companyNumber;
	}

	public String getFax() {
		return fax;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
	
	public String getTemplate() {
		return template;
	}
	
	public String getReference() {
		return reference;
	}
	
	public void setReference(final String reference) {
		Validate.notNull(reference);
		this.reference = reference;
	}
	
	/**
	 * Replaces the literal marker [DOCUMENT_ID] in the template with docId. For example, "Invoice
	 * [DOCUMENT_ID]" with "42" gives "Invoice 42".
	 */
	public String fillTemplate(final String docId) {
		return StringUtil.replaceLiteral(template, "[DOCUMENT_ID]", docId);
	}
	
	/**
	 * Starts with the address. Phone, fax, email, company number and VAT number each follow on a
	 * new line, as a label, a space and the value, only when the value is non-empty. A label
	 * missing from the map prints as "null" through string concatenation.
	 */
	public String formatContactBlock(final Map labels) {
		final StringBuffer sb = new StringBuffer();
		
		sb.append(getAddress());
		if (isNotBlank(getPhone())) {
			sb.append(LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels.get(ContactField.CONTACT_PHONE) + " " + getPhone());
		}
		if (isNotBlank(getFax())) {
			sb.append(LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels.get(ContactField.CONTACT_FAX) + " " + getFax());
		}
		if (isNotBlank(getEmail())) {
			sb.append(LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels.get(ContactField.CONTACT_EMAIL) + " " + getEmail());
		}
		
		// The isCompany test must come first: non-company contacts hold a null company number, and
		// isNotBlank would throw NullPointerException on it.
		if (isCompany() && isNotBlank(getCompanyNumber())) {
			sb.append("" + LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels.get(ContactField.CONTACT_COMPANY_NO) + " " + getCompanyNumber());
		}
		
		if (hasVatRegistration() && isNotBlank(vatRegistration.getVatNumber())) {
			sb.append("" + LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels.get(ContactField.CONTACT_VAT_REG_NO) + " " + vatRegistration.getVatNumber());
		}
		
		return sb.toString();
	}

	private boolean isCompany() {
		return contactType == ContactType.COMPANY;
	}

	/**
	 * Only the empty string counts as blank; whitespace-only values are still printed.
	 */
	private static boolean isNotBlank(final String value) {
		return !value.equals("");
	}
	
	public void setName(final String name) {
		Validate.notNull(name);
		this.name = name;
	}
	
	public void setAddress(final String address) {
		Validate.notNull(address);
		this.address = address;
	}
	
	public void setPhone(final String phone) {
		Validate.notNull(phone);
		this.phone = phone;
	}
	
	public void setFax(final String fax) {
		Validate.notNull(fax);
		this.fax = fax;
	}

	public void setEmail(final String email) {
		Validate.notNull(email);
		this.email = email;
	}

	public void setTemplate(final String template) {
		Validate.notNull(template);
		this.template = template;
	}
	
	/**
	 * A company must have a non-null number (an empty one is allowed), and any other type must
	 * pass null. Either violation throws IllegalArgumentException before any field changes.
	 */
	public void setContactType(final ContactType contactType, final String companyNumber) {
		Validate.notNull(contactType);
		if (contactType == ContactType.COMPANY) {
			Validate.notNull(companyNumber);
		} else {
			Validate.isTrue(companyNumber == null);
		}
		this.contactType = contactType;
		this.companyNumber = companyNumber;
	}
	
	public ContactType getContactType() {
		return contactType;
	}
	
	/**
	 * Accepts null, which turns off usesFlatRate, getFlatRate, getAccountingBasis and the VAT line
	 * in formatContactBlock.
	 */
	public void setVatRegistration(final VatRegistration vatRegistration) {
		this.vatRegistration = vatRegistration;
	}
	
	public boolean hasVatRegistration() {
		return vatRegistration != null;
	}
	
	public VatRegistration getVatRegistration() {
		return vatRegistration;
	}

	public boolean usesFlatRate() {
		return hasVatRegistration() && vatRegistration.hasFlatRate();
	}
	
	public void setIncludeVat(final boolean useVat) {
		this.includeVat = useVat;
	}

	/**
	 * Returns null when there is no registration or the registration holds no flat rate; otherwise
	 * it wraps the BigDecimal in a new Rate.
	 */
	public Rate getFlatRate() {
		if (vatRegistration == null) {
			return null;
		}
		final BigDecimal flatRate = vatRegistration.getFlatRate();
		if (flatRate == null) {
			return null;
		}
		return new Rate(flatRate);
	}

	public Currency2 getAccountingBasis() {
		return vatRegistration == null ? null : vatRegistration.getAccountingBasis();
	}
	
	@Override public Object clone() {
		return copy();
	}
}
