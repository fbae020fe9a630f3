/*
 * Writes and reads CashPayment actions as the delete flag, the ledger id, the transaction snapshot
 * through InvoiceSerializer2, and then the counterpart flag. readEntityWithSettings reads the
 * fields in the same order that writeEntity writes them, so any change to one must be made in the
 * other as well.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.TransactionSnapshot;
import com.meltalor.business.serialization.InvoiceSerializer2;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class CashPaymentSerializer extends ActionSerializer {

	public CashPaymentSerializer() {
		// Passes 141, the same value that getTypeId returns.
		super(141);
	}

	@Override
	public Class getValueClass() {
		return CashPayment.class;
	}
	
	@Override
	protected CashPayment readEntityWithSettings(ObjectReader dataInput, int version, Date creationDate, String username,
			NumberSequenceSettings settings) throws IOException {
		boolean deletion = dataInput.readBoolean();
		int id = dataInput.readInt();
		// The snapshot uses the same InvoiceSerializer2 codec that writeEntity uses.
		TransactionSnapshot invoiceTransaction = (TransactionSnapshot) dataInput.readObject(new InvoiceSerializer2());
		boolean hasCounterpart = readContext(dataInput, version);
		return new CashPayment(creationDate, username, deletion, id, invoiceTransaction, settings, hasCounterpart);
	}

	// The counterpart flag is only stored from version 141 on
	private boolean readContext(ObjectReader dataInput, int version) throws IOException {
		if (version < 141) {
			return false;
		}
		return dataInput.readBoolean();
	}

	protected void writeEntity(ObjectWriter dataOutput, CashPayment cashPayment) throws IOException {
		dataOutput.writeBoolean(cashPayment.isDelete);
		dataOutput.writeInt(cashPayment.invoiceId);
		dataOutput.writeObject(new InvoiceSerializer2(), cashPayment.transaction);
		// Written last so that it lines up with readContext, which reads it after the snapshot.
		dataOutput.writeBoolean(cashPayment.hasCounterpart);
	}
	
	@Override
	public int[] getTypeIds() {
		// Lists 70 alongside 141, which is the id returned by getTypeId.
		return new int[] { 70, 141 };
	}

	@Override
	public int getTypeId() {
		return 141;
	}

	@Override
	protected void writeEntityBase(ObjectWriter dataOutput, UndoableAction action) throws IOException {
		writeEntity(dataOutput, (CashPayment) action);
	}
}
