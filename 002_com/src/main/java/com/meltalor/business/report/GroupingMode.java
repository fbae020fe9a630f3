/*
 * Chooses whether outstanding invoices are grouped by overdue days or contact.
 */
package com.meltalor.business.report;

public enum GroupingMode {

    DAYS_OVERDUE, CONTACT_NAME;

}
