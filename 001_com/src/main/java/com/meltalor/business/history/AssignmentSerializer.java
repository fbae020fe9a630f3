/*
 * Codec for Assignment under type id 265. The import batch is written first and the target second,
 * each through its own codec, and read reads them back in that same order. The version argument is
 * not consulted.
 */
package com.meltalor.business.history;

import com.meltalor.business.Target;
import com.meltalor.business.serialization.BankBalanceSerializer;
import com.meltalor.business.serialization.Codec;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class AssignmentSerializer implements Codec {

	@Override
	public Assignment read(ObjectReader reader, int version)
			throws IOException {
		ImportBatch batch = (ImportBatch) reader
				.readObject(new ImportActionSerializer());
		Target target = (Target) reader
				.readObject(new BankBalanceSerializer());
		return new Assignment(target, batch);
	}

	@Override
	public int[] getTypeIds() {
		// Must stay equal to the id that getTypeId returns.
		return new int[] { 265 };
	}

	public void write(ObjectWriter writer, Assignment assignment) throws IOException {
		writer.writeObject(new ImportActionSerializer(), assignment.source);
		writer.writeObject(new BankBalanceSerializer(), assignment.target);
	}

	@Override
	public int getTypeId() {
		return 265;
	}

	@Override
	public Class getValueClass() {
		return Assignment.class;
	}

	@Override
	public void write(ObjectWriter writer, Object object)
			throws IOException {
		write(writer, (Assignment) object);
	}
}
