/*
 * Orders email records by their numeric date value, smallest first. Long.compare is used so that
 * widely spread values cannot overflow as a subtraction might.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

final class DateComparator implements Comparator<EmailRecord> {

	public int compareDate(EmailRecord o1, EmailRecord o2) {
		return Long.compare(o1.date, o2.date);
	}

	@Override
	public int compare(EmailRecord o1, EmailRecord o2) {
		return compareDate(o1, o2);
	}

}
