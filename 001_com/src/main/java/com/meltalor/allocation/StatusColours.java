/*
 * Maps each document type to its background colour, filled once in the constructor through
 * DocumentEditor.toColor. Both credit note types are given the same colour.
 */
package com.meltalor.allocation;

import java.util.HashMap;

final class StatusColours extends HashMap
{
	StatusColours ()
	{
		put (DocumentType.SALES_INVOICE, DocumentEditor.toColor (0xe3, 0xea, 0xf5));				// pale blue
		put (DocumentType.SALES_CREDIT_NOTE, DocumentEditor.toColor (0xf6, 0xe3, 0xe3));			// pale red
		put (DocumentType.PURCHASE_INVOICE, DocumentEditor.toColor (0xe0, 0xf1, 0xe0));			// pale green
		put (DocumentType.PURCHASE_CREDIT_NOTE, DocumentEditor.toColor (0xf6, 0xe3, 0xe3));		// pale red
		put (DocumentType.QUOTE, DocumentEditor.toColor (0xfc, 0xf6, 0xda));						// pale yellow
		put (DocumentType.PURCHASE_ORDER, DocumentEditor.toColor (0xee, 0xe8, 0xf1));				// mauve
	}
}
