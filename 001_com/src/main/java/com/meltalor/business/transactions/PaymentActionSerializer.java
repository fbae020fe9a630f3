/*
 * Shared reading and writing of PaymentAction data; each subclass supplies its version through the
 * constructor and builds the concrete action in createInvoice. writeInvoice always writes the full
 * record, and readEntityWithSettings reads the same sequence back, but it skips the contact type
 * for data older than this serializer's version and the new-record flag for data older than 280.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Allocation2;
import com.meltalor.business.serialization.DocumentSerializer;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class PaymentActionSerializer extends ActionSerializer {
	public PaymentActionSerializer(int i) {
		super(i);
	}

	@Override
	protected PaymentAction readEntityWithSettings(ObjectReader reader, int version, final Date date, final String type, final NumberSequenceSettings outputSettings) throws IOException {
		boolean isDelete = reader.readBoolean();
		final int index = reader.readInt();
		Allocation2 detail = (Allocation2) reader.read(new DocumentSerializer());
		String contactName = reader.readString();
		// For older data this returns CUSTOMER without reading anything from the stream.
		ContactType hasMemo = readContext(reader, version);
		// The count prefix lets the loop read exactly as many invoice numbers as writeInvoice
		// wrote; a count of zero leaves the list empty.
		int pairCount = reader.readInt();
		List pairs = new ArrayList();
		for (int i = 0; i < pairCount; i++) {
			String descriptionString = reader.readString();
			pairs.add(descriptionString);
		}
		// A flag comes before the credit reference because a null reference is written as false
		// with no string after it.
		boolean drLine = reader.readBoolean();
		String creditReference = drLine ? reader.readString() : null;
		// Example: data at version 279 ends after the credit reference, so the action is restored
		// as one that did not add a contact.
		boolean newRecord = version >= 280 ? reader.readBoolean() : false;
		final PaymentAction invoice = createInvoice(date, type, isDelete, index, detail, contactName, hasMemo, pairs, creditReference, outputSettings, newRecord);
		return invoice;
	}

	// data older than this serializer's version has no stored contact type
	private ContactType readContext(ObjectReader reader, int version) throws IOException {
		if (version < this.version)
			return ContactType.CUSTOMER;
		int i = reader.readInt();
		// Contact types are stored as an index into ModelSerializers.partyTypes, matching the
		// write in writeInvoice.
		return (ContactType) ModelSerializers.fromIndex(i, ModelSerializers.partyTypes);
	}

	protected abstract PaymentAction createInvoice(Date date2, final String string, boolean b, final int i, Allocation2 detail, String contactName, ContactType hasMemo, List pairs, String creditReference,
			NumberSequenceSettings outputSettings, boolean newRecord);

	/**
	 * The write order here must match readEntityWithSettings. savedId is written too, so a
	 * restored action can find the same ledger document again.
	 */
	protected void writeInvoice(ObjectWriter objectWriter, PaymentAction invoice) throws IOException {
		objectWriter.writeBoolean(invoice.isDelete);
		objectWriter.writeInt(invoice.savedId);
		objectWriter.write(new DocumentSerializer(), invoice.details);
		objectWriter.writeString(invoice.contactName);
		objectWriter.writeInt(ModelSerializers.toIndex(invoice.contactType, ModelSerializers.partyTypes));
		objectWriter.writeInt(invoice.lineItemDescriptions.size());
		for (Iterator iter = invoice.lineItemDescriptions.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			objectWriter.writeString(element);
		}
		boolean b = invoice.creditReference != null;
		objectWriter.writeBoolean(b);
		if (b)
			objectWriter.writeString(invoice.creditReference);
		objectWriter.writeBoolean(invoice.isNewRecord);
	}

	@Override
	protected void writeEntityBase(ObjectWriter objectWriter, UndoableAction undoableAction) throws IOException {
		writeInvoice(objectWriter, (PaymentAction) undoableAction);
	}
}
