package com.meltalor.business.preferences;

/**
 * Enumeration of app preference keys.
 */
public enum PreferenceKey {
	DEFAULT_DIRECTORY,
    PREF_BACKUP_DIRECTORY,
    PREF_ATTACHMENT_DIRECTORY,
    PREF_IMPORT_EXPORT_DIRECTORY,
    INSTALL_ID,
    CURRENCY_SYMBOL,
	PREVIOUS_STANDARD_TAX_RATE_2,
	STANDARD_TAX_RATE_CHANGE_2,
	TRIAL_SURVEY_RESPONSE,
	STANDARD_TAX_RATE_3,
	REDUCED_TAX_RATE,
	EMAIL_SUBJECT, EMAIL_BODY,
    CURRENCY_FORMAT_EU,
	AUTOPOPULATE_INVOICE_PRICES,
	DEFAULT_EMAIL_CLIENT_ON_MAC,
	COPY_TO_ME_WHEN_MAIL;

	/**
	 * @return The translation of this enumeration to a string to be used as a preferences key.
	 */
	public String getKey() {
		// The stored key is the constant's name, so renaming a constant loses values saved under
		// the old name; reordering constants has no effect.
		return toString();
	}
}
