/*
 * Reads and writes InvoiceTransaction records for the action history. Writing always produces the
 * newest layout, version 235. Reading accepts four layouts and supplies defaults for fields that
 * older versions lack. Field order in readEntityWithSettings mirrors writeTransaction: the paid
 * flag, then the revised name, type and record, then the original name, type and record, the
 * customer flag, and the linked document ids.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Serializer for editing invoices and quotes.
 */
public class InvoiceSerializer extends ActionSerializer {

	public InvoiceSerializer() {
		super(135);
	}
	
	/**
	 * Each read must match the write order exactly, or every later field is misread.
	 */
	protected InvoiceTransaction readEntityWithSettings(ObjectReader reader, int version, Date createdTime,
			String hint, NumberSequenceSettings bankListener) throws IOException {

		boolean paidOnCreate = reader.readBoolean();
		String revisedAccount = reader.readString();
		ContactType revisedAccountType = readContext(reader, version);
		SubmissionRecord revised = (SubmissionRecord) reader
				.readObject(new com.meltalor.business.serialization.InvoiceSerializer());
		String originalAccount = reader.readString();
		ContactType originalAccountType = readContext(reader, version);
		SubmissionRecord original = (SubmissionRecord) reader
				.readObject(new com.meltalor.business.serialization.InvoiceSerializer());
		// Records older than 183 carry no flag and are read as false, which selects the invoice
		// path rather than the credit-note path in InvoiceTransaction.applyTo.
		boolean isCustomer = version < 183 ? false : reader.readBoolean();

		// Before 235 no ids are stored, and null is passed on to the InvoiceLinkMatcher.
		List linkedDocumentKeys = version < 235 ? null : ModelSerializers.readIntList(reader);
		
		return new InvoiceTransaction(createdTime, hint, paidOnCreate, revisedAccount,
				revisedAccountType, revised, originalAccount, originalAccountType, original, 
				bankListener, isCustomer, linkedDocumentKeys);
	}

	private ContactType readContext(ObjectReader reader, int version)
			throws IOException {
		// Records before 135 hold no contact type int, so CUSTOMER is assumed and nothing is read.
		if (version < 135)
			return ContactType.CUSTOMER;
		
		// The type is stored as its index in partyTypes, so toIndex and fromIndex must see that
		// list in the same order.
		return (ContactType) ModelSerializers.fromIndex(reader.readInt(), ModelSerializers.partyTypes);
	}

	protected void writeTransaction(ObjectWriter writer, InvoiceTransaction transaction) throws IOException {
		writer.writeBoolean(transaction.paidOnCreate);
		writer.writeString(transaction.revisedAccountName);
		writer.writeInt(ModelSerializers.toIndex(transaction.revisedAccountType, ModelSerializers.partyTypes));
		writer.writeObject(new com.meltalor.business.serialization.InvoiceSerializer(),
				transaction.revised);
		writer.writeString(transaction.originalAccountName);
		writer.writeInt(ModelSerializers.toIndex(transaction.originalAccountType, ModelSerializers.partyTypes));
		writer.writeObject(new com.meltalor.business.serialization.InvoiceSerializer(),
				transaction.original);
		writer.writeBoolean(transaction.isCustomer);
		ModelSerializers.writeIntList(writer, transaction.linker.getIds());
	}

	@Override
	public int[] getTypeIds() {
		// Versions that readEntityWithSettings can parse; getTypeId gives the one that
		// writeTransaction produces.
		return new int[] { 69, 135, 183, 235, };
	}

	@Override
	public int getTypeId() {
		return 235;
	}

	@Override
	public Class getValueClass() {
		return InvoiceTransaction.class;
	}

	@Override
	protected void writeEntityBase(ObjectWriter writer, UndoableAction action)
			throws IOException {
		writeTransaction(writer, (InvoiceTransaction) action);
	}
}
