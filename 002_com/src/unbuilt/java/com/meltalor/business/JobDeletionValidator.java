package com.meltalor.business;

import java.util.Iterator;

/**
 * Refuses deletion while any transaction refers to the job by identity. Null means deletion is
 * allowed.
 */
class JobDeletionValidator implements ContactValidator<Job> {
	final TransactionLedger ledger;

	JobDeletionValidator(TransactionLedger ledger) {
		this.ledger = ledger;
	}

	@Override
	public Conflict checkJobDeletable(Job job) {
		for (Iterator iter = ledger.getTransactions().iterator(); iter
				.hasNext();) {
			Document transaction = (Document) iter.next();
			if (transaction.getJob() == job) {
				return new Conflict("Job has associated transactions", null);
			}
		}
		return null;
	}
}
