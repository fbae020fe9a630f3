/*
 * Value object holding a line's party, description, reference, note and optional tax settings. The
 * party and all text fields are required.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class LineDetails {

	public final Contact2 party;
	public final String description;
	public final String reference;
	public final TaxRate taxRate;
	public final VatTreatment taxCode;
	public final String note;

	public LineDetails(final Contact2 party, final String description, final String reference, final TaxRate taxRate, final VatTreatment taxCode, final String note)
	{
		Validate.notNull(party);
		Validate.notNull(description);
		Validate.notNull(reference);
		Validate.notNull(note);

		// taxRate and taxCode must both be null or both be set; supplying one without the other
		// throws IllegalArgumentException.
		Validate.isTrue(( taxRate == null ? 1 : 0 ) == ( taxCode == null ? 1 : 0 ));
		
		this.party = party;
		this.description = description;
		this.reference = reference;
		this.taxRate = taxRate;
		this.taxCode = taxCode;
		this.note = note;
	}
}
