/*
 * Enumerates six payment kinds, each holding a readable label in the package-visible label field.
 */
package com.meltalor.hmrc.vat;

public enum PaymentType {

	INVOICE_PAYMENT("Invoice Payment"),
	SUPPLIER_REFUND("Supplier Refund"),
	CUSTOMER_REFUND("Customer Refund"),
	ADVANCE_PAYMENT("Advance Payment"),
	GENERAL_PAYMENT("General Payment"),
	CREDIT_ALLOCATION("Credit Allocation");

	final String label;

	PaymentType(String label) {
		this.label = label;
	}

}
