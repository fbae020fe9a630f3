/*
 * Extracts from a bean the Comparable value it is sorted by.
 */
package com.meltalor.business.sorting;

public interface SortKeyProvider {

	Comparable getSortFieldValue(Object bean);
}
