/*
 * Pairs a label list with a body; EmailClient encrypts one for each message.
 */
package com.meltalor.email;

import java.util.List;

public class EmailPayload {
	public final List labels;
	public final String body;

	public EmailPayload(List labels, String body) {
		this.labels = labels;
		this.body = body;
	}
}
