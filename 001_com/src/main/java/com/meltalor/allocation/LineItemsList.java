package com.meltalor.allocation;

import java.util.AbstractList;

import com.meltalor.business.TaxRate;

/**
 * Read-only list view of the tax rate selected on each line of the editor; size and elements are
 * read from the current lines on every call, so it reflects later edits.
 */
class LineItemsList extends AbstractList {

	final LineItemsModel owner;

	LineItemsList(LineItemsModel lineItemsModel) {
		this.owner = lineItemsModel;
	}

	public TaxRate rateAt(int i) {
		// Expects every line to be a DocumentModel; any other element type fails the cast.
		return ((DocumentModel) owner.owner.getLines().get(i)).getTaxPicker().getSelectedRate();
	}
	
	@Override
	public int size() {
		return owner.owner.getLines().size();
	}
	
	@Override
	public Object get(int index) {
		return rateAt(index);
	}
	
	
}
