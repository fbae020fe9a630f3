/*
 * Check that Ledger registers on its job list. resolve scans the ledger's transactions and returns
 * a conflict at the first one whose job is the given job, compared by identity, otherwise null.
 */
package com.meltalor.business;

import java.util.Iterator;

class JobDeletionCheck implements ContactValidator<Job> {
	
	final Ledger ledger;

	JobDeletionCheck(Ledger ledger) {
		this.ledger = ledger;
	}

	public Conflict resolve(Job job){
		for (Iterator it = this.ledger.getTransactions().iterator(); it .hasNext();) {
			Document doc = (Document) it.next();
			if(doc.getJob() == job){
				return new Conflict("Job has associated transactions", null);
			}
		}
		
		return null;
	}
}
