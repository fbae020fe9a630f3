/*
 * Reads and writes GeneralTransaction actions as two versioned TransactionData records, original
 * then edited, each through a TransactionDataExternalizer. read must consume them in the order
 * write produces them, and passes them to the package-private constructor with edited first.
 */
package com.meltalor.business.actions;

import com.meltalor.business.dto.TransactionData;
import com.meltalor.business.dto.io.TransactionDataExternalizer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;

public class GeneralTransactionSerializer extends Serializer {

	public GeneralTransactionSerializer() {
		super(142);
	}
	
	@Override
	public Class getValueClass() {
		return GeneralTransaction.class;
	}

	@Override
	protected GeneralTransaction read(
		VersionedObjectInput input, 
		int version,
		Date date,
		String details,
		NumberingSnapshot snapshot)
		throws IOException
	{
		TransactionData original = (TransactionData)input.readVersioned(new TransactionDataExternalizer());
		TransactionData edited = (TransactionData)input.readVersioned(new TransactionDataExternalizer());
		// Argument order is edited, original to match the constructor, the reverse of the read
		// order.
		return new GeneralTransaction(date, details, edited, original, snapshot);
	}

	protected void write(VersionedObjectOutput output, GeneralTransaction action)
			throws IOException {
		output.writeVersioned(new TransactionDataExternalizer(), action.original);
		output.writeVersioned(new TransactionDataExternalizer(), action.edited);
	}

	/**
	 * Lists 66 as well as 142, while getTypeId returns only 142.
	 */
	@Override
	public int[] getTypeIds() {
		return new int[] {66, 142};
	}

	@Override
	public int getTypeId() {
		return 142;
	}

	/**
	 * Casts to GeneralTransaction, so any other action type throws ClassCastException.
	 */
	@Override
	protected void write(VersionedObjectOutput output, Action2 action)
		throws IOException
	{
		write(output, ((GeneralTransaction)action));
	}

}
