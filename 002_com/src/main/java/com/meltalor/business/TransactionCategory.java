package com.meltalor.business;

import org.apache.commons.lang.Validate;

/**
 * Properties for an income or expense category.
 */
public class TransactionCategory {
	/** Category type identifier */
	public final Counterparty type;
	/** Human readable category identifier */
	public final String name;
	/** User-level category description */
	public final String description;
	/** Default tax rate (may be null) */
	public final TaxRate taxRate;
	/** Tax scheme governing tax rate (may be null) */
	public final VatTreatment taxScheme;
	/** Category code */
	public final String code;
	public TransactionCategory(Counterparty type,
			String name, String description, TaxRate taxRate, VatTreatment taxScheme,
			String code) {
		// Type, name, description and code are required; only the tax fields may be null.
		Validate.notNull(type);
		Validate.notNull(name);
		Validate.notNull(description);
		Validate.notNull(code);
		// Tax rate and tax scheme come as a pair: both null or both set, else
		// IllegalArgumentException.
		Validate.isTrue(
				(taxRate==null) == (taxScheme==null));
		this.type = type;
		this.name = name;
		this.description = description;
		this.taxRate = taxRate;
		this.taxScheme = taxScheme;
		this.code = code;
	}
}
