/*
 * Supplies a document's numeric id, boxed as an Integer, as its sort value.
 */
package com.meltalor.business.sorting;

import com.meltalor.business.Document;

final class IdSortKeyProvider implements SortKeyProvider {

	public Integer getId(Document transaction) {
		return new Integer(transaction.getId());
	}

	@Override
	public Comparable getSortFieldValue(Object bean) {
		// Any bean that is not a Document throws ClassCastException here.
		return getId((Document) bean);
	}

}
