/*
 * Supplies a document's date as its sort key; getSortFieldValue casts the object to Document
 * before reading it.
 */
package com.meltalor.business.sorting;

import com.meltalor.business.Document;

final class DateSortKey implements SortKeyProvider {

	public app.date.SimpleDate keyOf(Document transaction) {
		return transaction.getDate();
	}

	@Override
	public Comparable getSortFieldValue(Object transaction) {
		return keyOf((Document) transaction);
	}

}
