/*
 * Picks the list icon for a transaction by visiting it. Each visit overload stores one IconFile in
 * slot 0 of the array it shares with TransactionView.resolveType. Invoice transactions are classed
 * by the signs of their total and amount due, while the other kinds get a fixed icon or one chosen
 * by a single flag.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.Amount;

class TransactionTypeVisitor implements TransactionVisitor {
	final TransactionView owner;
	final com.meltalor.ui.IconFile[]      result;

	TransactionTypeVisitor(TransactionView owner, com.meltalor.ui.IconFile[] result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void visit(JournalTransaction transaction) {
		result[0] = com.meltalor.ui.IconFile.GENERAL_TRANSACTION;
	}

	@Override
	public void visit(InvoiceTransaction transaction) {
		// The sign of the total selects the branch and the sign of the amount due selects the
		// icon. A zero total goes to the second branch for purchases and to the last branch for
		// sales.
		Amount total = transaction.getTotal();
		Amount due   = transaction.getAmountDue();
		if (transaction.isPurchase()) {
			// For a purchase with a positive total, a positive due shows a credit note, a zero due
			// a paid credit note, and a negative due a purchase invoice. For example, total 80
			// with due 0 gives CREDIT_NOTE_PAID.
			if (!total.isNegative() && !total.isZero()) {
				if (due.isPositive())
					result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE;
				else if (due.isZero())
					result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE_PAID;
				else
					result[0] = com.meltalor.ui.IconFile.PURCHASE_INVOICE;
			} else {
				// For a purchase with a zero or negative total, for example total -80 with due
				// -30, the result is PURCHASE_INVOICE, and due 0 gives PURCHASE_INVOICE_PAID.
				if (due.isNegative())
					result[0] = com.meltalor.ui.IconFile.PURCHASE_INVOICE;
				else if (due.isZero())
					result[0] = com.meltalor.ui.IconFile.PURCHASE_INVOICE_PAID;
				else
					result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE;
			}
		} else if (!total.isPositive() && !total.isZero()) {
			// For a sale with a negative total, total -40 with due -40 gives CREDIT_NOTE, and due
			// 0 gives CREDIT_NOTE_PAID.
			if (due.isNegative())
				result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE;
			else if (due.isZero())
				result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE_PAID;
			else
				result[0] = com.meltalor.ui.IconFile.INVOICE;
		} else {
			// For a sale with a zero or positive total, total 100 with due 100 gives INVOICE, due
			// 0 gives INVOICE_PAID, and a negative due gives CREDIT_NOTE.
			if (due.isPositive())
				result[0] = com.meltalor.ui.IconFile.INVOICE;
			else if (due.isZero())
				result[0] = com.meltalor.ui.IconFile.INVOICE_PAID;
			else
				result[0] = com.meltalor.ui.IconFile.CREDIT_NOTE;
		}
	}

	@Override
	public void visit(EndOfYearAdjustment transaction) {
		result[0] = com.meltalor.ui.IconFile.END_OF_YEAR;
	}

	@Override
	public void visit(Invoice transaction) {
		if (transaction.isSettled())
			result[0] = com.meltalor.ui.IconFile.MONEY_IN;
		else
			result[0] = com.meltalor.ui.IconFile.MONEY_OUT;
	}

	@Override
	public void visit(CreditNote transaction) {
		// Customer contacts get the sales allocation icon, and every other contact type gets the
		// purchase one.
		if (transaction.getContact().getType() == ContactType.CUSTOMER)
			result[0] = com.meltalor.ui.IconFile.CREDIT_ALLOCATION;
		else 
			result[0] = com.meltalor.ui.IconFile.PURCHASE_CREDIT_ALLOCATION;
	}

	@Override
	public void visit(Transaction transaction) {
		if (transaction.isMoneyOut())
			result[0] = com.meltalor.ui.IconFile.MONEY_OUT;
		else
			result[0] = com.meltalor.ui.IconFile.MONEY_IN;
	}

	@Override
	public void visit(TransferEntry transaction) {
		if (transaction.isPurchase())
			result[0] = com.meltalor.ui.IconFile.PURCHASE_ORDER;
		else
			result[0] = com.meltalor.ui.IconFile.QUOTE;
	}
}
