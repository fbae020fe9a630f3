/*
 * Describes where a report row comes from, as an immutable value: a row type, the id of the source
 * entity and up to three dates, plus a job id used by account-and-job rows. Every public
 * constructor and static factory funnels into one private constructor. That constructor rejects a
 * null type and requires the job id to be -1 for every other type. So -1 means "no job", which
 * forAccountAndJob also uses when the job is null.
 */
package com.meltalor.business.report;

import com.meltalor.business.Job;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
 * Identifies the source of data for a report row.
 * 
 */
public class ReportRowKey {

	public final RowKeyType type;
	public final int id;
	/** Used by {@link RowKeyType#ACCOUNT_AND_JOB} */
	public final int jobId;

	/**
	 * Dates belonging to the row, e.g. the start and end of an account
	 * activity row.
	 */
	public final SimpleDate primaryKey;
	public final SimpleDate secondaryKey;
	public final SimpleDate tertiaryKey;

	public ReportRowKey(RowKeyType type, int id) {
		this(type, id, null, null);
	}

	public ReportRowKey(RowKeyType type, int id, SimpleDate reportDate) {
		// The report date is stored as tertiaryKey; primaryKey and secondaryKey stay null.
		this(type, id, -1, null, null, reportDate);
	}

	public ReportRowKey(Document trans) {
		// Passes a null report date, so a transaction key carries no dates at all.
		this(RowKeyType.TRANSACTION, trans.getId(),
				(SimpleDate) null);
	}

	private ReportRowKey(RowKeyType type, int id, SimpleDate key2, SimpleDate key3) {
		this(type, id, -1, key2, key3, null);
	}

	private ReportRowKey(RowKeyType type, int id, int jobId, SimpleDate key2,
			SimpleDate key3, SimpleDate key4) {
		Validate.notNull(type);
		if (type != RowKeyType.ACCOUNT_AND_JOB) {
			Validate.isTrue(jobId == -1);
		}
		this.jobId = jobId;
		this.type = type;
		this.id = id;
		this.primaryKey = key2;
		this.secondaryKey = key3;
		this.tertiaryKey = key4;
	}

	public static ReportRowKey forContact(Contact2 partyEntry) {
		return new ReportRowKey(RowKeyType.CONTACT, partyEntry.getId());
	}

	public static ReportRowKey forAccount(Account account) {
		return new ReportRowKey(RowKeyType.ACCOUNT, account.getId());
	}

	public static ReportRowKey forAccountAndJob(Account account, Job job,
			SimpleDate start, SimpleDate end) {
		// A null job becomes -1, the same value the constructor requires for the other row types.
		int jobId = (job == null) ? -1 : job.getId();
		return new ReportRowKey(RowKeyType.ACCOUNT_AND_JOB, account.getId(),
				jobId, start, end, null);
	}

	public static ReportRowKey forActivity(Account2 account,
			SimpleDate startDate, SimpleDate endDate) {
		// Start and end become primaryKey and secondaryKey; tertiaryKey stays null and the job id
		// is -1.
		return new ReportRowKey(RowKeyType.ACCOUNT_ACTIVITY, account.getId(),
				startDate, endDate);
	}
}
