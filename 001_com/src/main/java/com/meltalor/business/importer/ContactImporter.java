/*
 * Imports a row keyed by its mandatory Name field as a job: a name with no existing job creates a
 * new job record, otherwise a rename transaction with the same name is built for the job found.
 */
package com.meltalor.business.importer;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.transactions.JobRecord;
import com.meltalor.business.transactions.JobRenameTransaction;

public class ContactImporter extends ImporterBase {

	public static Action2 parseContact(String[] names, String[] values, BusinessFile original) throws ImportException {
		String name = (String) getTypedField(values, names, "Name", true, FieldParser.STRING);
		Job job = original.valueTracker.findJobByName(name);
		if (job == null)
			return JobRecord.createJob(name, "");
		return new JobRenameTransaction(job, name, "");
	}

}
