/*
 * Kinds of payment the editor offers. Each carries the display label used in messages such as the
 * repeating schedule warning.
 */
package com.meltalor.allocation;

public enum PaymentType {

	//@formatter:off
	INVOICE_PAYMENT("Invoice Payment"), 
	SUPPLIER_REFUND("Supplier Refund"), 
	CUSTOMER_REFUND("Customer Refund"), 
	ADVANCE_PAYMENT("Advance Payment"), 
	GENERAL_PAYMENT("General Payment"), 
	CREDIT_ALLOCATION("Credit Allocation");
	//@formatter:on

	final String label;

	PaymentType(final String label) {
		this.label = label;
	}
}
