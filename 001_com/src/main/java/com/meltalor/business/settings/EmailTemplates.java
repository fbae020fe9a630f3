/*
 * Keeps the email subject and body templates in client settings, with built-in defaults, and fills
 * their bracketed placeholders for one document.
 */
package com.meltalor.business.settings;

import com.meltalor.settings.ClientSettings;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

public class EmailTemplates {

	/**
	 * Uses the system line break, so the default body's text differs between platforms.
	 */
	public final static String defaultEmailBody = "Hello [CONTACT_NAME],"
			+ LineBreakConstants.SYSTEM_LINE_BREAK
			+ LineBreakConstants.SYSTEM_LINE_BREAK
			+ "Please find attached our [DOCUMENT_TYPE] [DOCUMENT_ID]."
			+ LineBreakConstants.SYSTEM_LINE_BREAK
			+ LineBreakConstants.SYSTEM_LINE_BREAK
			+ "Thank you,"
			+ LineBreakConstants.SYSTEM_LINE_BREAK
			+ "[BUSINESS_NAME]";

	public static String getEmailSubject() {
		return ClientSettings.getText(PreferenceKey.EMAIL_SUBJECT, "[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]");
	}

	public static void setEmailSubject(String value) {
		ClientSettings.setText(PreferenceKey.EMAIL_SUBJECT, value);
	}

	public static String getEmailBody() {
		return ClientSettings.getText(PreferenceKey.EMAIL_BODY, defaultEmailBody);
	}

	public static void setEmailBody(String value) {
		ClientSettings.setText(PreferenceKey.EMAIL_BODY, value);
	}

	/**
	 * Replaces six placeholders in a fixed order by literal text; the default body has no
	 * [SALUTATION] or [CUSTOMER_PO_NUMBER], so those matter only in a user template. Since each
	 * replacement works on the result of the one before, text inserted early that contains a later
	 * placeholder, e.g. a document type containing [BUSINESS_NAME], is replaced again.
	 */
	public static String replacePlaceholders(String value, String documentType, String invoiceNumber,
			String businessName, String firstName, String salutation, String customerPoNumber) {
		value = StringUtil.replaceLiteral(value, "[DOCUMENT_TYPE]", documentType);
		value = StringUtil.replaceLiteral(value, "[SALUTATION]", salutation);
		value = StringUtil.replaceLiteral(value, "[DOCUMENT_ID]", invoiceNumber);
		value = StringUtil.replaceLiteral(value, "[BUSINESS_NAME]", businessName);
		value = StringUtil.replaceLiteral(value, "[CONTACT_NAME]", firstName);
		value = StringUtil.replaceLiteral(value, "[CUSTOMER_PO_NUMBER]", customerPoNumber);
		return value;
	}
}
