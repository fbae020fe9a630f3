/*
 * Lazy content provider for the transaction viewer. Each updateElement call puts the model's row
 * at that index into the viewer, so only the rows the table actually shows are fetched. Disposal
 * and input changes need no work here.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Hands the virtual table the model's row at each index it shows.
 */
class LazyContentProvider implements ILazyContentProvider {
	final TransactionTable view;

	LazyContentProvider(TransactionTable view) {
		this.view = view;
	}

	public void updateElement(int index) {
		// The viewer's item count matches the model's rows, so the index is always within them.
		view.tableViewer.replace(view.model.getRows().get(index), index);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
