package com.meltalor.allocation;

import java.util.HashMap;

/**
 * Raw HashMap from each of the six document types to the prompt text shown when entering a note
 * for that type; any other key gets null from get.
 */
final class NotePromptMap extends HashMap {
	
	NotePromptMap() {
		put(DocumentType.SALES_INVOICE, "Text to appear on this invoice (eg. bank account details)");
		put(DocumentType.SALES_CREDIT_NOTE, "Text to appear on this credit note:");
		put(DocumentType.PURCHASE_INVOICE, "Text to appear on this purchase invoice:");
		put(DocumentType.PURCHASE_CREDIT_NOTE, "Text to appear on this purchase credit note:");
		put(DocumentType.QUOTE, "Text to appear on this quote:");
		put(DocumentType.PURCHASE_ORDER, "Text to appear on this purchase order:");
	}
	
}
