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
	/**
	 * The same values under the names the email status list reads: the message and recipient
	 * numbers, the recipient, the subject, the server's status text and the failure flag.
	 */
	public final int id, sequence;
	public final String name, recipient, description, subject, code;
	public final long sentAt;
	public final boolean failed;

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
		this.id = entryId;
		this.sequence = typeIndex;
		this.name = this.recipient = label;
		this.description = this.subject = body;
		this.code = title;
		this.sentAt = date;
		this.failed = flagged;
	}
}
