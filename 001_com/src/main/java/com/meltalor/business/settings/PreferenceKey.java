/*
 * Names the client settings entries. getKey returns the constant's name, so renaming a constant
 * changes its stored key, and the value saved under the old name is no longer read.
 */
package com.meltalor.business.settings;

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
	EMAIL_SUBJECT,
	EMAIL_BODY,
	CURRENCY_FORMAT_EU,
	AUTOPOPULATE_INVOICE_PRICES,
	DEFAULT_EMAIL_CLIENT_ON_MAC,
	COPY_TO_ME_WHEN_MAIL;

	public String getKey() {
		return this.toString();
	}

}
