/*
 * Carries one outgoing email: recipients, sender, subject, body, timestamp and attachments.
 * Several fields are package-private so that EmailMessageWriter can read them directly when
 * serializing. EmailMessageBuilder fills the constructor's twelve arguments.
 */
package com.meltalor.email;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class EmailMessage {
	/**
	 * This is a raw list whose elements must be EmailAddress, because formatRecipients and
	 * EmailClient.addressNames cast them.
	 */
	private final List to;
	final EmailAddress from;
	final String subject;
	final String plaintextMessage;
	private final boolean isHtml;
	final long date;
	final long tzOffset;
	final List attachments;
	private int cachedIndex = -1;
	final boolean readReceipt;
	String fromName;
	private Object extraInfo;
	private final EmailAddress replyTo;

	public EmailMessage(List to, EmailAddress from, String subject, String plaintextMessage, boolean isHtml, long date, long tzOffset, List attachments, boolean readReceipt, String fromName, Object extraInfo, EmailAddress replyTo) {
		// Only to, subject, from and body are checked, each throwing IllegalArgumentException when
		// null. attachments, fromName, extraInfo and replyTo may be null, though
		// EmailMessageWriter needs attachments to be a list.
		Validate.notNull(to);
		Validate.notNull(subject);
		Validate.notNull(from);
		Validate.notNull(plaintextMessage);

		this.to = to;
		this.from = from;
		this.subject = subject;
		this.plaintextMessage = plaintextMessage;
		this.isHtml = isHtml;
		this.date = date;
		this.tzOffset = tzOffset;
		this.attachments = attachments;
		this.readReceipt = readReceipt;
		this.fromName = fromName;
		this.extraInfo = extraInfo;
		this.replyTo = replyTo;
	}

	/**
	 * Joins each recipient's toString with ", ", so recipients A and B give "A, B" and an empty
	 * list gives "".
	 */
	public String formatRecipients() {
		StringBuffer to = new StringBuffer();
		for (Iterator it = this.to.iterator(); it.hasNext();) {
			EmailAddress address = (EmailAddress) it.next();
			if (to.length() > 0) to.append(", ");
			to.append(address.toString());
		}
		return to.toString();
	}

	public List getTo() {
		return to;
	}

	public EmailAddress getFrom() {
		return from;
	}

	public String getSubject() {
		return subject;
	}

	public String getPlaintextMessage() {
		return plaintextMessage;
	}

	@Override
	public String toString() {
		return String.format("EmailMessage [to=%s, from=%s, subject=%s, plaintextMessage=%s, date=%s, tzOffset=%s, fromName=%s, extraInfo=%s]", to, from, subject, plaintextMessage, date, tzOffset, fromName, extraInfo);
	}
}
