/*
 * Orders email records by their description text, ignoring letter case, so a list can be sorted on
 * that column.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

final class DescriptionComparator implements Comparator<EmailRecord> {

	public int compareDescription(EmailRecord o1, EmailRecord o2) {
		return o1.description.compareToIgnoreCase(o2.description);
	}

	@Override
	public int compare(EmailRecord o1, EmailRecord o2) {
		return compareDescription(o1, o2);
	}

}
