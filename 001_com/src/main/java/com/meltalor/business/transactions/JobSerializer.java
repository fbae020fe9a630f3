/*
 * Reads and writes JobRecord actions in one layout, type 224. The layout is the delete flag, the
 * job id, the name, and then a count followed by that many document sequence numbers.
 */
package com.meltalor.business.transactions;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serializer for adding and deleting jobs.
 */
public class JobSerializer extends ActionSerializer {

	@Override
	public int[] getTypeIds() {
		return new int[] {224};
	}
	@Override
	public int getTypeId() {
		return 224;
	}

	@Override
	public Class getValueClass() {
		return JobRecord.class;
	}

	protected void writeTransaction(ObjectWriter out, JobRecord transaction) throws IOException {
		out.writeBoolean(transaction.isDelete);
		out.writeInt(transaction.jobId);
		out.writeString(transaction.jobName);
		// The count comes before the ids so readEntity knows how many to read; two linked
		// documents are written as 2, then each id.
		out.writeInt(transaction.linkedTransactionIds.size());
		for (Iterator iter = transaction.linkedTransactionIds.iterator(); iter.hasNext();) {
			Integer frameKey = (Integer) iter.next();
			out.writeInt(frameKey.intValue());
		}
	}

	@Override
	protected JobRecord readEntity(ObjectReader input, int version, Date createdTime, String title)
			throws IOException {
		boolean isDelete = input.readBoolean();
		int jobId = input.readInt();
		String name = input.readString();
		int count = input.readInt();
		List linkedTransactionIds = new ArrayList();
		// Reads the ids back in written order, giving the list that linkEntries reattaches on
		// create.
		for (int i = 0; i < count; i++) {
			int frameKey = input.readInt();
			linkedTransactionIds.add(new Integer(frameKey));
		}
		return new JobRecord(jobId, name, linkedTransactionIds, title, createdTime, isDelete);
	}
	
	@Override
	protected void writeEntityBase(ObjectWriter out, UndoableAction action) throws IOException {
		writeTransaction(out, (JobRecord) action);
	}


}
