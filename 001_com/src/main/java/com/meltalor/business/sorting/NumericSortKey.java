/*
 * Supplies a document's sequence number, boxed as an Integer, as its sort key; getSortFieldValue
 * casts the object to Document.
 */
package com.meltalor.business.sorting;

import com.meltalor.business.Document;

final class NumericSortKey implements SortKeyProvider {
	
	public Integer keyOf(Document transaction) {
		return new Integer(transaction.getSequence());
	}

	@Override
	public Comparable getSortFieldValue(Object transaction) {
		return keyOf((Document) transaction);
	}
	
}
