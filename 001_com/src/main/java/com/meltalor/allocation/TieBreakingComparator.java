package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;

import java.util.Comparator;

/**
 * Sorts sent emails with whatever comparator the model currently holds. It reads that comparator
 * on every call, so changing the sort order needs no new instance.
 */
class TieBreakingComparator implements Comparator<EmailRecord> {

	final SentEmailsModel model;

	TieBreakingComparator(SentEmailsModel model) {
		this.model = model;
	}

	public int compareWithTieBreak(EmailRecord o1, EmailRecord o2) {
		int result = model.sortOrder.comparator.compare(o1, o2);

		// When the chosen key ties, the sequence number and then the id decide the order, so equal
		// rows keep a fixed order between sorts.
		if (result == 0) {
			result = Integer.compare(o1.sequence, o2.sequence);
		}
		if (result == 0) {
			result = Integer.compare(o1.id, o2.id);
		}

		return result;
	}

	@Override
	public int compare(EmailRecord o1, EmailRecord o2) {
		return compareWithTieBreak(o1, o2);
	}

}
