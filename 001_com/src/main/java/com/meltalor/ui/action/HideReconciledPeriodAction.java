package com.meltalor.ui.action;

import app.date.SimpleDate;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.SortingFacade;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.transactions.FilterCriterion;
import com.meltalor.ui.transactions.FilterType;
import com.meltalor.ui.transactions.TransactionCriteria;
import com.meltalor.ui.transactions.TransactionFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Narrows the reconcile list to start at the last reconciled transaction before the first one not
 * yet reconciled, so the statement period already done drops out of view.
 */
class HideReconciledPeriodAction extends BaseAction {

	final MoveActions mover;

	HideReconciledPeriodAction(MoveActions mover, String name) {
		super(name, true);
		this.mover = mover;
	}

	/**
	 * Only a list of one account has a reconciled period.
	 */
	@Override
	public boolean isEnabled() {
		return mover.view.getMode().getAccount() != null;
	}

	@Override
	protected void execute() {
		Account2 account = mover.view.getMode().getAccount();
		TransactionCriteria criteria = new TransactionCriteria(TransactionFilter.ALL_TRANSACTIONS,
				findStartDate(account), SimpleDate.MAX_DATE,
				new FilterCriterion(FilterType.ACCOUNT, account, false), FilterCriterion.ALL);
		mover.view.applyMode(criteria, mover.view.getSelectedTransaction());
	}

	/**
	 * The account's transactions in statement order: the date of the one before the first that is
	 * not reconciled, or of the last when all are; the earliest date when none is reconciled.
	 */
	private SimpleDate findStartDate(Account2 account) {
		SortingFacade order = mover.view.getStore().getSorting();
		List transactions = new ArrayList();
		for (Iterator i = mover.view.getStore().getFile().editor.getTransactions().iterator(); i.hasNext();) {
			Document transaction = (Document) i.next();
			if (transaction.involves(account)) {
				transactions.add(transaction);
			}
		}
		Collections.sort(transactions, order.getComparator(account));
		int first = 0;
		while (first < transactions.size() && order.isReconciled(account, (Document) transactions.get(first))) {
			first++;
		}
		return first == 0 ? SimpleDate.MIN_DATE : ((Document) transactions.get(first - 1)).getDate();
	}
}
