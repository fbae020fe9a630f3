/*
 * Collects email fields through chained setters and hands them to the EmailMessage constructor in
 * build(), which is where missing recipients, sender, subject or body are rejected.
 */
package com.meltalor.email;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Mutable, temporary wrapper for EmailMessage construction
 */
public class EmailMessageBuilder {
	private List to = new ArrayList();
	private EmailAddress from;
	private EmailAddress replyTo;
	private String fromName;
	private String subject;
	private String plaintextMessage;
	private boolean isHtml;
	private long date;
	private long tzOffset;
	private boolean readReceipt;
	private List attachments = new ArrayList();
	private Object extraInfo;

	public EmailMessageBuilder setReadReceipt(boolean readReceipt) {
		this.readReceipt = readReceipt;
		return this;
	}

	/**
	 * Without this call, date and tzOffset stay 0. The offset is the default zone's millisecond
	 * offset at that instant, daylight saving included.
	 */
	public EmailMessageBuilder stampNow() {
		long now = System.currentTimeMillis();
		this.date = now;
		this.tzOffset = TimeZone.getDefault().getOffset(now);
		return this;
	}

	public EmailMessageBuilder setPlaintextMessage(String message) {
		this.plaintextMessage = message;
		return this;
	}

	public EmailMessageBuilder setTo(List to) {
		this.to = to;
		return this;
	}

	public EmailMessageBuilder setFrom(EmailAddress from) {
		this.from = from;
		return this;
	}

	public EmailMessageBuilder setFromName(String fromName) {
		this.fromName = fromName;
		return this;
	}

	public EmailMessageBuilder setSubject(String subject) {
		this.subject = subject;
		// isHtml is only ever set here, to false, so built messages are never marked HTML.
		this.isHtml = false;
		return this;
	}
	
	public EmailMessageBuilder addAttachment(EmailAttachment attachment) {
		attachments.add(attachment);
		return this;
	}

	public EmailMessage build() {
		// The builder's lists are passed by reference, so adding attachments after build also
		// changes the built message.
		return new EmailMessage(to, from, subject, plaintextMessage, isHtml, date, tzOffset, attachments, readReceipt, fromName, extraInfo, replyTo);
	}
}
