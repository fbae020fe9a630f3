/*
 * Immutable holder pairing a party name and ContactType with two Amount values; the constructor
 * rejects any null argument before assigning the public final fields.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

public class PartySettings {
	public final String name;
	public final ContactType partyType;
	public final Amount vatDetails;
	public final Amount incomeVatDetails;
	
	public PartySettings(final String name, final ContactType partyType, final Amount vatDetails, final Amount incomeVatDetails) {
		// Validate.notNull throws IllegalArgumentException, so a half-built instance is never
		// created.
		Validate.notNull(name);
		Validate.notNull(partyType);
		Validate.notNull(vatDetails);
		Validate.notNull(incomeVatDetails);
		this.name = name;
		this.partyType = partyType;
		this.vatDetails = vatDetails;
		this.incomeVatDetails = incomeVatDetails;
	}
}
