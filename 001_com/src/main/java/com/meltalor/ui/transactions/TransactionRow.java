/*
 * Presents a whole document as an editable list row whose text is its memo or account cell.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class TransactionRow extends TransactionView {

	TransactionRow( Document document ) {
		super( document );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String toString() {
		return describe( Column.MEMO_ACCOUNT );
	}
}
