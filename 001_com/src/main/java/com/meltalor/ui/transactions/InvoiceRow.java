/*
 * Wraps one Invoice2 as an editable list row, keeping the invoice in a typed field so callers need
 * no cast.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice2;

final class InvoiceRow extends TransactionView {

	final Invoice2 document;

	InvoiceRow( Invoice2 document ) {
		super( document );
		this.document = document;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}
}
