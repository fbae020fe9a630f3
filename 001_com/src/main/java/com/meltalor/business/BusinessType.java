package com.meltalor.business;

import com.meltalor.business.hmrc.IncomeSourceType;

import org.apache.commons.lang.Validate;

/**
 * The type of business, with its income source type where there is one.
 *
 */
public enum BusinessType {

	INDIVIDUAL("Individual (Self Employed)", IncomeSourceType.SELF_EMPLOYMENT), 
	INDIVIDUAL_UK_PROP("Individual (UK Property)", IncomeSourceType.UK_PROPERTY),
	INDIVIDUAL_FOREIGN_PROP("Individual (Foreign Property)", IncomeSourceType.FOREIGN_PROPERTY),

	/**
	 * Partnerships and companies have no income source type, so hasIncomeSource is false for them.
	 */
	PARTNERSHIP("Partnership", null),
	COMPANY("Limited Company", null);
    
    public final String label;

    public final IncomeSourceType category;

	/**
	 * Returns a fresh array, so changing it cannot affect other callers.
	 */
	public static BusinessType[] getValues() {
		return values().clone();
	}

    /**
     * label is required and category may be null.
     */
    private BusinessType(String label, IncomeSourceType category) {
        Validate.notNull(label);
        this.label = label;
        this.category = category;
    }

	public boolean hasIncomeSource() {
		return category != null;
	}
}
