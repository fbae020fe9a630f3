package com.meltalor.business;

import com.meltalor.business.accounts.Amount;
import com.meltalor.util.StringUtil;

/**
 * Keeps its own snapshot of the party details. The id never changes, and the amount starts at ZERO
 * and only accumulates.
 */
public class PartyEntry {
	private PartyDetails source;
	private final int id;
	private Amount amount = Amount.ZERO;

	public PartyEntry(final int id, final PartyDetails source) {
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
	void setSource(final PartyDetails source) {
		if (source.isInvalid()) {
			throw new IllegalArgumentException();
		}
		if (source.code.equals("")) {
			throw new IllegalArgumentException();
		}
		if (this.source != null && this.source.partyType != source.partyType) {
			throw new IllegalArgumentException("Cannot change contact type");
		}
		this.source = source.snapshot();
	}

	public String getDisplayName() {
		return source.displayName;
	}
	
	public String getSecondaryName() {
		return source.secondaryName;
	}
	
	public String getShortName() {
		return source.shortName;
	}

	public String getCode() {
		return source.code;
	}
	
	public String getNaturalName() {
		if (source.code == null) {
			throw new IllegalStateException();
		}
		return StringUtil.toNaturalName(source.code);
	}
	
	public String getPostcode() {
		return source.postcode;
	}

	public String getDescription() {
		return source.description;
	}

	public String getNotes() {
		return source.notes;
	}

	public String getBankAccount() {
		return source.bankAccount;
	}

	public String getSortCode() {
		return source.sortCode;
	}

	public String getWebsite() {
		return source.website;
	}
	
	/**
	 * Returns a fresh snapshot, so callers cannot edit the stored details.
	 */
	public PartyDetails getSnapshot() {
		return source.snapshot();
	}
	
	@Override public String toString() {
		return source.code;
	}
	
	public Amount getAmount() {
		return amount;
	}

	public void addAmount(final Amount amount) {
		this.amount = this.amount.add(amount);
	}

	public String getEmail() {
		return source.email;
	}

	public VatInfo getTaxRate() {
		return source.vatInfo;
	}

	public PartyType getPartyType() {
		return source.partyType;
	}

	/**
	 * An empty registration string counts as no tax rate, and getTaxRateLabel then returns "".
	 */
	public boolean hasNoTaxRate() {
		return source.vatInfo == null || source.vatInfo.registration.length() == 0;
	}

	public String getTaxRateLabel() {
		return hasNoTaxRate() ? "" : source.vatInfo.describe();
	}

	public boolean isRequired() {
		return source.required;
	}
}
