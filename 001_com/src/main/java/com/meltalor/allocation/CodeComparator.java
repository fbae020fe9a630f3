/*
 * Orders email records alphabetically by their code text, ignoring letter case, for sorting a list
 * on that column.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

final class CodeComparator implements Comparator<EmailRecord> {

	public int compareCode(EmailRecord o1, EmailRecord o2) {
		return o1.code.compareToIgnoreCase(o2.code);
	}

	@Override
	public int compare(EmailRecord o1, EmailRecord o2) {
		return compareCode(o1, o2);
	}

}
