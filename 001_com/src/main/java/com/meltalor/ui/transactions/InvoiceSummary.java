/*
 * Supplies the rows and the count line of an invoice list. Each invoice becomes one row, and the
 * count line adds the total amount and the total amount due over the filtered invoices, with
 * purchases subtracted.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.ui.Formats.formatAmount;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class InvoiceSummary extends AbstractTransactionList {

	public InvoiceSummary( Workspace data, TransactionCriteria base, ContactType type, Comparator comparator ) {
		super( data, base, comparator, false );
	}

	@Override
	protected List createRows( Document document ) {
		// The cast assumes every document reaching this view is an Invoice2.
		return Arrays.asList( TransactionView.create( (Invoice2)document ) );
	}

	@Override
	public String getCountFormat() {
		// The choice pattern words the count, e.g. 0 gives "0 Items", 1 gives "1 Item" and 5 gives
		// "5 Items"; both totals are recomputed each time the pattern is built.
		return "{0,choice,0#0 Items|1#1 Item|1<{0} Items}          Total Amount: " + formatTotalAmount()
			+ "          Total Due: " + formatTotalDue();
	}

	private String formatTotalAmount() {
		Amount total = Amount.ZERO;
		for ( Document document : getFilteredTransactions() ) {
			final Invoice2 invoice = (Invoice2)document;
			Amount amount = invoice.getTotal();
			// Purchases are subtracted, so a sale of 100 and a purchase of 40 give a total of 60.
			if ( invoice.isPurchase() )
				amount = amount.negate();
			total = total.add( amount );
		}
		return formatAmount( total, true );
	}

	private String formatTotalDue() {
		Amount total = Amount.ZERO;
		for ( Document document : getFilteredTransactions() ) {
			final Invoice2 invoice = (Invoice2)document;
			Amount amount = invoice.getAmountDue();
			if ( invoice.isPurchase() )
				amount = amount.negate();
			total = total.add( amount );
		}
		return formatAmount( total, true );
	}
}
