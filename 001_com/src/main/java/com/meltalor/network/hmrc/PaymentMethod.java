/*
 * The supported payment methods, each with a human-readable display label.
 */
package com.meltalor.network.hmrc;

public enum PaymentMethod {
	DIRECT_DEBIT("Direct Debit Instruction"),
	BANK_DEPOSIT("Bank Deposit");
	
	public final String label;
	
	private PaymentMethod(String label) {
		this.label = label;
	}

}
