/*
 * Writes every Transaction held in the ledger under type id 148, the newer of the two ids
 * BatchDeserializer reads. The transactions are written as a list of history snapshots, each
 * encoded with InvoiceSerializer2.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Ledger;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionRegistry2;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchSerializer implements Serializer {
	private Ledger store;
	
	public BatchSerializer(Ledger store) {
		this.store = store;
	}

	@Override
	public int getTypeId() {
		return 148;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writeBatch(writer, (TransactionRegistry2) object);
	}
	
	public void writeBatch(ObjectWriter writer, TransactionRegistry2 registry) throws IOException {
		List stored = new ArrayList();
		Iterator iterator = store.getTransactionsOfType(Transaction.class).iterator();
		while (iterator.hasNext()) {
			Transaction transaction = (Transaction) iterator.next();
			// Each transaction is wrapped in a TransactionSnapshot, so the list holds the shape
			// InvoiceSerializer2 writes and BatchDeserializer later converts back.
			stored.add(new com.meltalor.business.history.TransactionSnapshot(transaction));
		}
		writer.writeList(stored, new InvoiceSerializer2());
	}
}
