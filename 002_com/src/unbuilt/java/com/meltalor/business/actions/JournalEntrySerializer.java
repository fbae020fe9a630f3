/*
 * Reads and writes JournalEntry actions as an editable flag, a journal id int and one versioned
 * TransactionData, in that order. read consumes the fields in exactly the order write produces
 * them, then hands them with the date, details and snapshot to the JournalEntry constructor.
 */
package com.meltalor.business.actions;

import com.meltalor.business.dto.TransactionData;
import com.meltalor.business.dto.io.TransactionDataExternalizer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;

public class JournalEntrySerializer extends Serializer {

	public JournalEntrySerializer() {
		super(143);
	}
	
	@Override
	public Class getValueClass() {
		return JournalEntry.class;
	}

	@Override
	protected JournalEntry read(
		VersionedObjectInput input, 
		int version,
		Date date,
		String details,
		NumberingSnapshot snapshot)
		throws IOException
	{
		// Field order here must match write below; a mismatch would misread every later value.
		boolean editable = input.readBoolean();
		
		int journalId = input.readInt();
		
		TransactionData transaction = (TransactionData)input.readVersioned(new TransactionDataExternalizer());
		
		return new JournalEntry(date, details, editable, transaction, journalId, snapshot);
	}

	protected void write(VersionedObjectOutput output, JournalEntry action)
			throws IOException {
		output.writeBoolean(action.editable);
		output.writeInt(action.journalId);
		output.writeVersioned(new TransactionDataExternalizer(), action.transaction);
	}

	/**
	 * Lists 65 as well as 143, while getTypeId returns only 143.
	 */
	@Override
	public int[] getTypeIds() {
		return new int[] {65, 143};
	}

	@Override
	public int getTypeId() {
		return 143;
	}

	@Override
	protected void write(VersionedObjectOutput output, Action2 action)
		throws IOException
	{
		write(output, ((JournalEntry)action));
	}

}
