/*
 * Wraps a document as a row of a transaction list. Static factories choose the row kind for
 * account registers, plain transactions, invoices and single postings. Columns render through
 * describe, and the icon is worked out on each call by visiting the document. Subclasses decide
 * whether a row is read-only.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice2;
import com.meltalor.business.Posting;
import com.meltalor.business.history.SortingFacade;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

public abstract class TransactionView {
	protected final com.meltalor.business.Document context;

	protected TransactionView(com.meltalor.business.Document context) {
		this.context = context;
	}

	/**
	 * Delegates to the column, which reads what it needs from this row.
	 */
	public String describe(Column column) {
		return column.render(this);
	}

	static TransactionView ofAccount(com.meltalor.business.Document context, Account2 currentRegister, Amount currentBalance, SortingFacade facade) {
		return new TransactionRow2(context, currentBalance, currentRegister, facade);
	}

	static TransactionView ofTransaction(com.meltalor.business.Document context) {
		return new TransactionRow(context);
	}

	static TransactionView ofInvoice(Invoice2 child) {
		return new InvoiceRow(child);
	}

	/**
	 * The posting's account and amount are read once here and passed to the row.
	 */
	static TransactionView ofPosting(com.meltalor.business.Document context, Posting posting) {
		Account2 account = posting.getAccount();
		Amount amount = posting.getAmount();
		return new TransactionDetailRow(context, amount, account);
	}

	// The factories under the names the lists call them by.
	static TransactionView createRow(com.meltalor.business.Document context, Account2 currentRegister, Amount currentBalance, SortingFacade facade) {
		return ofAccount(context, currentRegister, currentBalance, facade);
	}

	static TransactionView create(com.meltalor.business.Document context) {
		return ofTransaction(context);
	}

	static TransactionView create(Invoice2 child) {
		return ofInvoice(child);
	}

	static TransactionView create(com.meltalor.business.Document context, Posting posting) {
		return ofPosting(context, posting);
	}

	public abstract boolean isReadOnly();

	public com.meltalor.ui.IconFile getIcon() {
		return resolveType(context);
	}

	public com.meltalor.business.Document getTransaction() {
		return context;
	}

	/**
	 * The visit overloads return nothing, so the visitor writes into a one-element array. If no
	 * overload runs, slot 0 stays null and so does the icon. The context parameter shadows the
	 * field, and getIcon passes the field.
	 */
	com.meltalor.ui.IconFile resolveType(com.meltalor.business.Document context) {
		final com.meltalor.ui.IconFile[] result = new com.meltalor.ui.IconFile['\1'];
		context.applyAdjustment(new TransactionTypeVisitor(this, result));
		return result[0];
	}
}
