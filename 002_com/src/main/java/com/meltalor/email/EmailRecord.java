package com.meltalor.email;

import org.apache.commons.lang.Validate;

/**
 * One entry from the email status list. label is the recipient picked by typeIndex from the
 * decrypted payload. A null label, body or title throws IllegalArgumentException.
 */
public class EmailRecord {
	public final int entryId;
	public final int typeIndex;
	public final String label;
	public final String body;
	public final long date;
	public final String title;
	public final boolean flagged;

	public EmailRecord(int entryId, int typeIndex, String label, String body, long date, String title, boolean flagged) {
		this.entryId = entryId;
		this.typeIndex = typeIndex;
		this.flagged = flagged;
		Validate.notNull(label);
		Validate.notNull(body);
		Validate.notNull(title);
		this.label = label;
		this.body = body;
		this.date = date;
		this.title = title;
	}
}
