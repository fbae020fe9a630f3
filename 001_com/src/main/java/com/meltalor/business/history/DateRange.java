/*
 * Operation holding two non-null dates: apply sets start as the company's issue date and end as
 * its tax point date, then returns null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class DateRange implements Callback {

	Date start;
	Date end;

	public DateRange(Date start, Date end) {
		Validate.notNull(start);
		Validate.notNull(end);
		this.start = start;
		this.end = end;
	}

	public Object apply(BusinessFile business) {
		business.setIssueDate(start);
		business.setTaxPointDate(end);
		return null;
	}

	@Override
	public Object apply(Object object) {
		return apply((BusinessFile) object);
	}
}
