/*
 * Identifies where a report row comes from: a RowType, an id, a job id and up to three dates. The
 * factories and public constructors pick the type and id. Each of them reaches the private
 * six-argument constructor, which requires a non-null type and a job id of -1 unless the type is
 * ACCOUNT_AND_JOB.
 */
package com.meltalor.business.report;

import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;

import org.apache.commons.lang.Validate;

public class RowKey {

	public static RowKey forContact(Contact2 contact) {
		return new RowKey(RowType.CONTACT, contact.getId());
	}
	
	public static RowKey forAccount(Account account) {
		return new RowKey(RowType.ACCOUNT, account.getId());
	}
	
	public static RowKey forAccountAndJob(Account account, Job job,
			app.date.SimpleDate start, app.date.SimpleDate end) {
		// A missing job is stored as -1.
		int jobId = job == null ? -1 : job.getId();
		return new RowKey(RowType.ACCOUNT_AND_JOB, account.getId(),
				jobId, start, end, null);
	}
	
	public static RowKey forAccountActivity(Account2 account,
			app.date.SimpleDate start, app.date.SimpleDate end) {
		return new RowKey(RowType.ACCOUNT_ACTIVITY, account.getId(), start,
				end);
	}
	
	public final RowType type;
	public final int id;
	public final int jobId;
	public final app.date.SimpleDate firstRef;
	public final app.date.SimpleDate secondRef;
	public final app.date.SimpleDate thirdRef;
	
	/**
	 * The single date goes to thirdRef; the job id is -1 and the other dates are null.
	 */
	public RowKey(RowType type, int id, app.date.SimpleDate ref) {
		this(type, id, -1, null, null, ref);
	}
	
	public RowKey(RowType type, int id) {
		this(type, id, null, null);
	}
	
	/**
	 * Transaction rows are keyed by the document's sequence number.
	 */
	public RowKey(Document tx) {
		this(RowType.TRANSACTION, tx.getSequence(), null);
	}

	private RowKey(RowType type, int id, app.date.SimpleDate firstRef,
			app.date.SimpleDate secondRef) {
		this(type, id, -1, firstRef, secondRef, null);
	}

	/** All constructors delegate to this one. */
	private RowKey(RowType type, int id, int jobId, app.date.SimpleDate firstRef,
			app.date.SimpleDate secondRef, app.date.SimpleDate thirdRef) {
		Validate.notNull(type);
		// Only ACCOUNT_AND_JOB keys may carry a real job id.
		if (type != RowType.ACCOUNT_AND_JOB) {
			Validate.isTrue(jobId == -1);
		}
		this.jobId = jobId;
		this.type = type;
		this.id = id;
		this.firstRef = firstRef;
		this.secondRef = secondRef;
		this.thirdRef = thirdRef;
	}

}
