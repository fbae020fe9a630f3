package com.meltalor.business.sort;

import com.meltalor.business.Transaction2;

import app.date.SimpleDate;

/**
 * Orders Transaction2 beans by date. Any other bean type throws ClassCastException.
 */
final class NameSortKeyProvider implements SortKeyProvider {

	public SimpleDate getName(Transaction2 transaction) {
		return transaction.getDate();
	}

	@Override
	public Comparable getSortFieldValue(Object bean) {
		return getName((Transaction2) bean);
	}

}
