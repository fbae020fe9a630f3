/*
 * Orders email records alphabetically by name, ignoring letter case, for sorting a list on that
 * column.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

final class NameComparator implements Comparator<EmailRecord> {

	public int compareName(EmailRecord o1, EmailRecord o2) {
		return o1.name.compareToIgnoreCase(o2.name);
	}

	@Override
	public int compare(EmailRecord o1, EmailRecord o2) {
		return compareName(o1, o2);
	}

}
