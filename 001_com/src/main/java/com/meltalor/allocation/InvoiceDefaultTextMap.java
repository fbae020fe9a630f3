/*
 * Maps only the sales invoice type to its default-text prompt; lookups for other types return
 * null.
 */
package com.meltalor.allocation;

import java.util.HashMap;

final class InvoiceDefaultTextMap extends HashMap {

	InvoiceDefaultTextMap() {
		put(DocumentType.SALES_INVOICE,
				"Text to appear on new invoices (eg. bank account details)");
	}
}
