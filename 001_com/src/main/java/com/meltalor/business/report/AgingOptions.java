/*
 * Settings for the outstanding-invoices report, a grouping and an aging date; the constructor
 * rejects null for either.
 */
package com.meltalor.business.report;

import org.apache.commons.lang.Validate;

public class AgingOptions {

	public final AgingGroup groupBy;
	public final app.date.SimpleDate asOfDate;


	public AgingOptions(AgingGroup groupBy, app.date.SimpleDate asOfDate) {
		Validate.notNull(groupBy);
		Validate.notNull(asOfDate);
		this.groupBy = groupBy;
		this.asOfDate = asOfDate;
	}

}
