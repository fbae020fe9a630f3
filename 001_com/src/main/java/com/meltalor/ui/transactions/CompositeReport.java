/*
 * Concatenates the pages of its parts in the order they were added. getItems builds a fresh list
 * on each call, which is empty while there are no parts.
 */
package com.meltalor.ui.transactions;

import com.meltalor.report.TextSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages of several reports, one after another, printed as one job.
 */
class CompositeReport implements TextSource {
	private final List parts = new ArrayList();

	void add(TextSource part) {
		parts.add(part);
	}

	@Override
	public List getItems() {
		List pages = new ArrayList();
		for (Iterator i = parts.iterator(); i.hasNext();)
			pages.addAll(((TextSource) i.next()).getItems());
		return pages;
	}

	/**
	 * The orientation flag of the first part, which decides the paper for the whole job.
	 */
	@Override
	public boolean isPortrait() {
		// With no parts, isPortrait is true.
		return parts.isEmpty() || ((TextSource) parts.get(0)).isPortrait();
	}
}
