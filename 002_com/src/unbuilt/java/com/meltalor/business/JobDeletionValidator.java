/*
 * Reports that a Budget cannot be deleted while some ledger transaction refers to it, stopping at
 * the first match. Null means nothing blocks it.
 */
package com.meltalor.business;

import java.util.Iterator;

class JobDeletionValidator implements Resolver<Budget> {
	final TransactionLedger ledger;

	JobDeletionValidator(TransactionLedger ledger) {
		this.ledger = ledger;
	}

	@Override
	public Pair checkJobDeletable(Budget job) {
		for (Iterator iter = ledger.getTransactions().iterator(); iter
				.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			// Compared by identity, not equals.
			if (transaction.getJob() == job) {
				return new Pair("Job has associated transactions", null);
			}
		}
		return null;
	}
}
