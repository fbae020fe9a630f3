/*
 * Describes a payment's date, reference, method and description. Validate throws
 * IllegalArgumentException if date or reference is null; method and description may be null.
 */
package com.meltalor.network.hmrc;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class PaymentInstruction {
	
	public final Date date;
	public final String reference;
	public final PaymentMethod method;
	public final String description;
	
	public PaymentInstruction(Date date, String reference, PaymentMethod method, String description) {
		Validate.notNull(date);
		Validate.notNull(reference);
		this.date = date;
		this.reference = reference;
		this.method = method;
		this.description = description;
	}

}
