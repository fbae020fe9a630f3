/*
 * Lists the three payment states an invoice can be in.
 */
package com.meltalor.business;

/**
 * How far an invoice has been paid.
 */
public enum PaymentStatus {
	UNPAID,
	PAID,
	OVERPAID
}
