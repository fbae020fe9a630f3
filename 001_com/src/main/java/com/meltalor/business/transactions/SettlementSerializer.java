/*
 * Serializes SettlementTransaction actions as the ledger id, the primary and counterpart snapshots
 * through InvoiceSerializer2, and the matcher's id list. readEntityWithSettings reads them back in
 * the same order. For versions up to 140 it passes a null id list, so the rebuilt
 * SettlementMatcher gets null ids.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.TransactionSnapshot;
import com.meltalor.business.serialization.InvoiceSerializer2;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SettlementSerializer extends ActionSerializer {

	public SettlementSerializer() {
		// Passes 140 to the base class, while getTypeId returns 192.
		super(140);
	}

	@Override
	public Class getValueClass() {
		return SettlementTransaction.class;
	}
	
	@Override
	protected SettlementTransaction readEntityWithSettings(ObjectReader dataInput, int version, Date creationDate,
			String username, NumberSequenceSettings settings) throws IOException {
		int invoiceId = dataInput.readInt();
		TransactionSnapshot primaryTransaction = (TransactionSnapshot) dataInput.readObject(new InvoiceSerializer2());
		// The second snapshot becomes the counterpart field, matching the write order.
		TransactionSnapshot cashTransaction = (TransactionSnapshot) dataInput.readObject(new InvoiceSerializer2());
		// newMatcher receives this list as it is, null included.
		List idList = readContext(dataInput, version);
		return new SettlementTransaction(creationDate, username, invoiceId, primaryTransaction,
				cashTransaction, settings, idList);
	}

	// The matched ids are only stored after version 140
	private List readContext(ObjectReader dataInput, int version) throws IOException {
		if (version <= 140) {
			return null;
		}
		return ModelSerializers.readIntList(dataInput);
	}
	
	protected void writeEntity(ObjectWriter dataOutput, SettlementTransaction paymentInvoice) throws IOException {
		dataOutput.writeInt(paymentInvoice.invoiceId);
		dataOutput.writeObject(new InvoiceSerializer2(), paymentInvoice.primary);
		dataOutput.writeObject(new InvoiceSerializer2(), paymentInvoice.counterpart);
		// Written last so that it lines up with readContext, which reads it after both snapshots.
		ModelSerializers.writeIntList(dataOutput, paymentInvoice.matcher.getIds());
	}
	
	@Override
	public int[] getTypeIds() {
		// Lists 71 and 140 alongside 192, which is the id returned by getTypeId.
		return new int[] { 71, 140, 192 };
	}
	
	@Override
	public int getTypeId() {
		return 192;
	}

	@Override
	protected void writeEntityBase(ObjectWriter dataOutput, UndoableAction action) throws IOException {
		writeEntity(dataOutput, (SettlementTransaction) action);
	}
}
