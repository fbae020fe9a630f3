/*
 * Chooses which statement a multi-contact statement gives for each contact: an invoice statement
 * or an activity statement.
 */
package com.meltalor.h.home;

/**
 * The statement a multi-contact statement report gives for each selected contact: the invoice
 * statement or the activity statement.
 */
public enum CustomerStatementType {
	INVOICE_REPORT,
	ACTIVITY_REPORT
}
