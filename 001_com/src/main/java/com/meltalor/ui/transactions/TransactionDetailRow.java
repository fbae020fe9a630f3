/*
 * Represents one posting of a document as a list row, holding that entry's amount and account.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.IconFile;

final class TransactionDetailRow extends TransactionView {

	final Amount amount;

	final Account account;

	TransactionDetailRow( Document document, Amount amount, Account account ) {
		super( document );
		this.amount = amount;
		this.account = account;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public IconFile getIcon() {
		return null;
	}

	@Override
	public String toString() {
		// Joins the memo or account, debit and credit cells with one space each, so an empty cell
		// still leaves its separator.
		return new StringBuffer( describe( Column.MEMO_ACCOUNT ) )
			.append( " " )
			.append( describe( Column.DEBIT ) )
			.append( " " )
			.append( describe( Column.CREDIT ) )
			.toString();
	}
}
