/*
 * Maps each of the six document types to the label of its "use as default text" option. A null
 * value marks types that offer no such option.
 */
package com.meltalor.allocation;

import java.util.HashMap;

final class DefaultTextMap extends HashMap {
	DefaultTextMap() {
		put(DocumentType.SALES_INVOICE,
				"Use this as the default text on new invoices");
		put(DocumentType.SALES_CREDIT_NOTE, null);
		put(DocumentType.PURCHASE_INVOICE, null);
		put(DocumentType.PURCHASE_CREDIT_NOTE, null);
		put(DocumentType.QUOTE, "Use this as default text on my quotes");
		put(DocumentType.PURCHASE_ORDER, null);
	}
}
