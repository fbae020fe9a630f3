/*
 * Writes and reads InvoiceDocument actions as a fixed sequence of fields: two flags, party name,
 * party type index, the SubmissionRecord, transaction id, payment id, direction amount,
 * summaryOnly and the overpayment map. Reading takes the stored format version and fills in the
 * fields that older versions lack. A party type before 134 becomes CUSTOMER, summaryOnly before
 * 181 becomes false, and overpayments before 239 become an empty map. getTypeId reports 239, the
 * newest of the versions in getTypeIds, and writeDocument always writes every field, including
 * those later versions added.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.business.serialization.InvoiceSerializer;
import com.meltalor.business.serialization.LineAmountSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceDocumentSerializer extends ActionSerializer {

	public InvoiceDocumentSerializer() {
		super(134);
	}

	@Override
	public Class getValueClass() {
		return InvoiceDocument.class;
	}

	@Override
	protected InvoiceDocument readEntityWithSettings(ObjectReader input,
			int version, Date date, String documentId, NumberSequenceSettings settings)
			throws IOException {
		final boolean isCreate = input.readBoolean();
		final boolean hasAttachments = input.readBoolean();
		final String partyName = input.readString();
		final ContactType partyType = readPartyType(input, version);
		final SubmissionRecord detail = (SubmissionRecord) input
				.read(new InvoiceSerializer());
		final int transactionId = input.readInt();
		final int paymentId = input.readInt();
		final Amount direction = (Amount) input
				.read(new LineAmountSerializer());
		// Versions below 181 stored no summaryOnly flag, so no value is read for it.
		final boolean summaryOnly = version < 181 ? false : input.readBoolean();
		final Map overpayments = readContext(input, version);
		return new InvoiceDocument(date, documentId, settings, isCreate, hasAttachments,
				partyName, partyType, detail, transactionId, paymentId,
				direction, summaryOnly, overpayments);
	}

	private Map readContext(ObjectReader input, int version)
			throws IOException {
		// Versions below 239 have no overpayment data; the map returned here is immutable.
		if (version < 239) return Collections.emptyMap();
		// Reads a count followed by that many (invoice id, amount) pairs, the layout
		// writeOverpayments produces; a count of zero yields an empty HashMap.
		final int size = input.readInt();
		final Map result = new HashMap();
		for (int i = 0; i < size; i++) {
			result.put(new Integer(input.readInt()), (Amount) input.read(new LineAmountSerializer()));
		}
		return result;
	}

	private ContactType readPartyType(ObjectReader input,
			int version) throws IOException {
		// Before version 134 no party type was stored, and every document is read as a customer's.
		if (version < 134) return ContactType.CUSTOMER;
		return (ContactType) ModelSerializers.fromIndex(input.readInt(), ModelSerializers.partyTypes);
	}

	protected void writeDocument(ObjectWriter output,
			InvoiceDocument action) throws IOException {
		output.writeBoolean(action.isDelete);
		output.writeBoolean(action.hasAttachments);
		output.writeString(action.customerName);
		output.writeInt(ModelSerializers.toIndex(action.partyType, ModelSerializers.partyTypes));
		output.write(new InvoiceSerializer(), action.detail);
		output.writeInt(action.transactionId);
		output.writeInt(action.paymentId);
		output.write(new LineAmountSerializer(), action.direction);
		output.writeBoolean(action.summaryOnly);
		writeOverpayments(output, action.overpayments);
	}

	private void writeOverpayments(ObjectWriter output,
			Map overpayments) throws IOException {
		// sorted so that the written order does not depend on the map
		final List keys = new ArrayList(overpayments.keySet());
		// Integer keys sort numerically, so {12, 3} is written as count 2, then 3 with its amount,
		// then 12 with its amount.
		Collections.sort(keys);
		output.writeInt(keys.size());
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			final Integer invoiceId = (Integer) iter.next();
			output.writeInt(invoiceId.intValue());
			output.write(new LineAmountSerializer(), overpayments.get(invoiceId));
		}
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 68, 134, 181, 239 };
	}

	@Override
	public int getTypeId() {
		return 239;
	}

	@Override
	protected void writeEntityBase(ObjectWriter output, UndoableAction arg) throws IOException {
		writeDocument(output, (InvoiceDocument) arg);
	}

}
