/*
 * Supplies the rows and the count line of the all-transactions list. Each document gives a head
 * row followed by one row per posting, and the count line sums the debit and credit postings over
 * the filtered transactions.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.ui.Formats.formatAmount;

import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TransactionSummary extends AbstractTransactionList {

	public TransactionSummary( Workspace data, TransactionCriteria base, Comparator comparator ) {
		super( data, base, comparator, false );
	}

	@Override
	protected List createRows( Document document ) {
		final List<TransactionView> rows = new ArrayList<TransactionView>();
		// The document row comes first, then its postings in getEntries order; a document with no
		// postings gives one row.
		rows.add( TransactionView.create( document ) );
		for ( Posting entry : document.getEntries() ) {
			rows.add( TransactionView.create( document, entry ) );
		}
		return rows;
	}

	@Override
	public String getCountFormat() {
		return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}          Total Debits: " + formatDebits()
				+ "          Total Credits: " + formatCredits();
	}

	private String formatCredits() {
		return formatTotal( true );
	}

	private String formatDebits() {
		return formatTotal( false );
	}

	private String formatTotal( boolean credit ) {
		Amount total = Amount.ZERO;
		for ( Document document : getFilteredTransactions() ) {
			for ( Posting entry : document.getEntries() ) {
				final Amount amount = entry.getAmount();
				// Each posting falls on one side by isCredit, e.g. credits of 30 and 20 and a
				// debit of 50 give Total Credits 50 and Total Debits 50.
				if ( amount.isCredit() == credit )
					total = total.add( amount );
			}
		}
		return formatAmount( total, credit );
	}
}
