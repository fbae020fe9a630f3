/*
 * Lists the kinds of business the program knows about. Each kind pairs a display label with an
 * optional income-source category from the hmrc BusinessType enum, and only the three individual
 * kinds have one.
 */
package com.meltalor.business;


import org.apache.commons.lang.Validate;

/**
 * The type of business, with its income source type where there is one.
 *
 */
public enum BusinessType {

	INDIVIDUAL("Individual (Self Employed)", com.meltalor.business.hmrc.BusinessType.SELF_EMPLOYMENT), 
	INDIVIDUAL_UK_PROP("Individual (UK Property)", com.meltalor.business.hmrc.BusinessType.UK_PROPERTY),
	INDIVIDUAL_FOREIGN_PROP("Individual (Foreign Property)", com.meltalor.business.hmrc.BusinessType.FOREIGN_PROPERTY),

	PARTNERSHIP("Partnership", null),
	COMPANY("Limited Company", null);
    
    public final String label;

    public final com.meltalor.business.hmrc.BusinessType category;

	public static BusinessType[] getValues() {
		return values().clone();
	}

    private BusinessType(String label, com.meltalor.business.hmrc.BusinessType category) {
        Validate.notNull(label);
        this.label = label;
        this.category = category;
    }

	/**
	 * True only for the three individual kinds, because PARTNERSHIP and COMPANY pass a null
	 * category.
	 */
	public boolean hasIncomeSource() {
		return category != null;
	}
}
