/*
 * The six document kinds the editor handles. Each carries a display label and flags for the
 * purchase side, the credit direction and whether a default text may be set. fromDocument maps a
 * stored document onto one of them.
 */
package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;

public enum DocumentType {

	SALES_INVOICE("Invoice", false, false),
	SALES_CREDIT_NOTE("Credit Note", false, true),
	PURCHASE_INVOICE("Purchase Invoice", true, false),
	PURCHASE_CREDIT_NOTE("Purchase Credit Note", true, true),
	/**
	 * Only the two quote-style types pass true for defaultTextAllowed; the three-argument
	 * constructor leaves it false.
	 */
	QUOTE("Quote", false, false, true),
	PURCHASE_ORDER("Purchase Order", true, false, true);

	public final String label;
	public final boolean purchase;
	public final boolean credit;
	public final boolean defaultTextAllowed;

	public static DocumentType[] copyValues() {
		return values();
	}

	DocumentType(String label, boolean purchase, boolean credit) {
		this(label, purchase, credit, false);
	}

	DocumentType(String label, boolean purchase, boolean credit, boolean defaultTextAllowed) {
		this.label = label;
		this.purchase = purchase;
		this.credit = credit;
		this.defaultTextAllowed = defaultTextAllowed;
	}

	public static DocumentType fromDocument(Invoice2 document) {
		// The purchase side is checked first. On either side a quote takes precedence over a
		// credit note, so a purchase quote maps to PURCHASE_ORDER and a sales quote to QUOTE.
		if (document.isPurchase())
			if (document.isQuote())
				return PURCHASE_ORDER;
			else if (document.isCreditNote())
				return PURCHASE_CREDIT_NOTE;
			else
				return PURCHASE_INVOICE;
		if (document.isQuote())
			return QUOTE;
		if (document.isCreditNote())
			return SALES_CREDIT_NOTE;
		else
			return SALES_INVOICE;
	}

	/**
	 * Depends only on the purchase and credit flags, combined through InvoiceTransaction.xor;
	 * isInvoiceLike returns the same value.
	 */
	public boolean isEditable() {
		return InvoiceTransaction.xor(purchase, credit);
	}

	/**
	 * isEditable under the name the editor calls: the types whose amounts are credits, entered
	 * as positive figures.
	 */
	public boolean isInvoiceLike() {
		return isEditable();
	}

}
