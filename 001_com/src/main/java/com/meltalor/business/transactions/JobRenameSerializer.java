/*
 * Stores a JobRenameTransaction as its job id, old name and new name, and reads them back in that
 * order. The values read become a new transaction that also gets the title and creation time
 * passed in. Both sides use only type id 226.
 */
package com.meltalor.business.transactions;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Serializer for renaming jobs: the job id, the old name, then the new name.
 */
public class JobRenameSerializer extends ActionSerializer {

	@Override
	public int[] getTypeIds() {
		return new int[] {226};
	}

	@Override
	public int getTypeId() {
		return 226;
	}

	@Override
	public Class getValueClass() {
		return JobRenameTransaction.class;
	}

	@Override
	protected JobRenameTransaction readEntity(ObjectReader input, int version, Date createdTime, String title)
			throws IOException {
		// Read order must follow writeEntityBase: int id, old name, new name.
		int jobId = input.readInt();
		String oldName = input.readString();
		String newName = input.readString();
		// The constructor takes the id and names before title and time, which is not the order of
		// readEntity's parameters.
		return new JobRenameTransaction(jobId, oldName, newName, title, createdTime);
	}

	@Override
	protected void writeEntityBase(ObjectWriter out, UndoableAction action) throws IOException {
		JobRenameTransaction transaction = (JobRenameTransaction) action;
		out.writeInt(transaction.jobId);
		out.writeString(transaction.oldName);
		out.writeString(transaction.newName);
	}
}
