/*
 * Supplies a document's date as its sort value; a bean that is not a Document fails the cast.
 */
package com.meltalor.business.sorting;

import com.meltalor.business.Document;

import app.date.SimpleDate;

final class NameSortKeyProvider implements SortKeyProvider {

	public SimpleDate getDate(Document transaction) {
		return transaction.getDate();
	}

	@Override
	public Comparable getSortFieldValue(Object bean) {
		return getDate((Document) bean);
	}

}
