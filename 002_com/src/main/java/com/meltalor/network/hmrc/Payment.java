/*
 * Holds one payment as public final fields set once in the constructor; date and reference must be
 * non-null, while method and description may be null.
 */
package com.meltalor.network.hmrc;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class Payment {

	public final Date date;
	public final String reference;
	public final PaymentMethod method;
	public final String description;

	public Payment(Date date, String reference, PaymentMethod method, String description) {
		Validate.notNull(date);
		Validate.notNull(reference);
		this.date = date;
		this.reference = reference;
		this.method = method;
		this.description = description;
	}
}
