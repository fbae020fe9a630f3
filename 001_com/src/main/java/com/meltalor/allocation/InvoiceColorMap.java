package com.meltalor.allocation;

import java.util.HashMap;

/**
 * Raw HashMap from each document type to the colour produced by DocumentEditor.toColor for three
 * components; both credit note types get the same components.
 */
final class InvoiceColorMap extends HashMap {
	
	InvoiceColorMap() {
		put(DocumentType.SALES_INVOICE, DocumentEditor.toColor(67, 111, 189));
		put(DocumentType.SALES_CREDIT_NOTE, DocumentEditor.toColor(192, 65, 65));
		put(DocumentType.PURCHASE_INVOICE, DocumentEditor.toColor(57, 164, 57));
		put(DocumentType.PURCHASE_CREDIT_NOTE, DocumentEditor.toColor(192, 65, 65));
		put(DocumentType.QUOTE, DocumentEditor.toColor(203, 149, 0));
		put(DocumentType.PURCHASE_ORDER, DocumentEditor.toColor(140, 84, 170));
	}
	
}
