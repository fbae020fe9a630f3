/*
 * Index i maps to size − 1 − i of the wrapped list, so [a, b, c] reads c, b, a. AbstractList's
 * add, set and remove throw UnsupportedOperationException here.
 */
package com.meltalor.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of a list in reverse order, newest first for lists kept oldest first. It reads
 * through to the list, so later changes to the list show in the view.
 */
public class IterableAdapter extends AbstractList {
	private final List list;

	public IterableAdapter(List list) {
		this.list = list;
	}

	@Override
	public Object get(int index) {
		// An out-of-range index throws from the wrapped list's get.
		return list.get(list.size() - 1 - index);
	}

	@Override
	public int size() {
		return list.size();
	}
}
