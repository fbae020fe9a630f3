/*
 * Supplies the sort value for a contact list: each Contact2 is keyed by a NaturalSortKey built
 * from its name.
 */
package com.meltalor.business;

import com.meltalor.business.sorting.NaturalSortKey;
import com.meltalor.business.sorting.SortKeyProvider;

/**
 * Sorts contacts by name in natural order, so "Shop 2" comes before "Shop 10".
 */
final class ContactSortKeyProvider implements SortKeyProvider {

	@Override
	public Comparable getSortFieldValue(Object contact) {
		return new NaturalSortKey(((Contact2) contact).getName());
	}
}
