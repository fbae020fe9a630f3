package com.meltalor.business.preferences;

import com.meltalor.settings.AppSettings;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

/**
 * Utility class for filling in email subject and body templates.
 */
public class EmailTemplates {
	/**
	 * The default body is built with the platform line break, so its text differs between
	 * operating systems.
	 */
	public static final String DEFAULT_BODY_TEMPLATE =
		"Hello [CONTACT_NAME]," + LineBreakConstants.SYSTEM_LINE_BREAK +
		LineBreakConstants.SYSTEM_LINE_BREAK +
		"Please find attached our [DOCUMENT_TYPE] [DOCUMENT_ID]." +
		LineBreakConstants.SYSTEM_LINE_BREAK +
		LineBreakConstants.SYSTEM_LINE_BREAK +
		"Thank you," + LineBreakConstants.SYSTEM_LINE_BREAK +
		"[BUSINESS_NAME]";

	/**
	 * @return The current email subject template.
	 */
	public static String getEmailSubject() {
		// The built-in subject applies only while no subject has been stored.
		return AppSettings.getString(PreferenceKey.EMAIL_SUBJECT, "[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]");
	}

	/**
	 * Sets the email subject template.
	 */
	public static void setEmailSubject(String subject) {
		AppSettings.setString(PreferenceKey.EMAIL_SUBJECT, subject);
	}

	/**
	 * @return The current email body template.
	 */
	public static String getEmailBody() {
		return AppSettings.getString(PreferenceKey.EMAIL_BODY, DEFAULT_BODY_TEMPLATE);
	}

	/**
	 * Sets the current email body template.
	 */
	public static void setEmailBody(String body) {
		AppSettings.setString(PreferenceKey.EMAIL_BODY, body);
	}

	/**
	 * Fills in an email template.
	 * @param template The email subject or body template.
	 * @param docType The document type, e.g. invoice
	 * @param docId The document id.
	 * @param businessName The business name
	 * @param contactName The contact name
	 * @return The filled-in template.
     * @param salutation The salutation to send to
     * @param customerPoNumber The customer's purchase order number
	 */
    public static String fillTemplate(String template, String docType, String docId,
									  String businessName, String contactName, String salutation, String customerPoNumber) {
		// Placeholders are replaced one after another in this fixed order, so a substituted value
		// that contains a placeholder handled later, such as a document type holding
		// "[DOCUMENT_ID]", is filled in as well. A template without a given placeholder passes
		// through that step unchanged.
		String finalSubject = StringUtil.replaceLiteral(template, "[DOCUMENT_TYPE]", docType);
        finalSubject = StringUtil.replaceLiteral(finalSubject, "[SALUTATION]", salutation);
		finalSubject = StringUtil.replaceLiteral(finalSubject, "[DOCUMENT_ID]", docId);
		finalSubject = StringUtil.replaceLiteral(finalSubject, "[BUSINESS_NAME]", businessName);
		finalSubject = StringUtil.replaceLiteral(finalSubject, "[CONTACT_NAME]", contactName);
        finalSubject = StringUtil.replaceLiteral(finalSubject, "[CUSTOMER_PO_NUMBER]", customerPoNumber);
        
        return finalSubject;
	}
}
