/*
 * Choices for how outstanding invoices are grouped: by overdue-age bucket or by contact name.
 */
package com.meltalor.business.report;

public enum AgingGroup {

	DAYS_OVERDUE,
	CONTACT_NAME,
	
}
