/*
 * Defines the fixed five columns of the general transaction list (date, id, memo or account, debit
 * and credit) and makes each TransactionSummary view from the store, the base criteria and the
 * current sort comparator.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.history.Workspace;
import com.meltalor.h.keys.ColumnList;

import java.util.Arrays;

public class TransactionColumnSet extends TransactionSelection {

	TransactionColumnSet( Workspace data ) {
		super( data, buildColumnSet(), Column.DATE );
	}

	private static ColumnList buildColumnSet() {
		return new ColumnList( Arrays.asList(
			Column.DATE,
			Column.ID,
			Column.MEMO_ACCOUNT,
			Column.DEBIT,
			Column.CREDIT ), 5 );
	}

	@Override
	protected AbstractTransactionList createView( TransactionCriteria base ) {
		return new TransactionSummary( getStore(), base, getColumnState().comparator );
	}
}
