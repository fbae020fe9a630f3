package com.meltalor.business.sort;

import com.meltalor.business.Transaction2;

/**
 * Orders Transaction2 beans by id. Any other bean type throws ClassCastException.
 */
final class IdSortKeyProvider implements SortKeyProvider {

	public Integer getId(Transaction2 transaction) {
		return new Integer(transaction.getId());
	}

	@Override
	public Comparable getSortFieldValue(Object bean) {
		return getId((Transaction2) bean);
	}

}
