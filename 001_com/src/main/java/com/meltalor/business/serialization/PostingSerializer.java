/*
 * Writes the ledger's invoices and credit notes under type id 24 as two lists of Allocation2
 * entries, invoices first, each encoded with DocumentSerializer. PostingDeserializer reads the two
 * lists in the same order and concatenates them.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.Ledger;
import com.meltalor.business.TransactionEditor;
import com.meltalor.business.history.Allocation2;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostingSerializer implements Serializer {	
	private Ledger store;
	
	public PostingSerializer(Ledger store) {
		this.store = store;
	}
	
	@Override
	public int getTypeId() {
		return 24;
	}
	
	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writePostings(writer, (TransactionEditor) object);
	}
	
	public void writePostings(ObjectWriter writer, TransactionEditor editor) throws IOException {
		List stored = new ArrayList();
		Iterator invoices = store.getTransactionsOfType(Invoice.class).iterator();
		while (invoices.hasNext()) {
			Invoice invoice = (Invoice) invoices.next();
			stored.add(new Allocation2(invoice));
		}
		writer.writeList(stored, new DocumentSerializer());
		// The same list is cleared and reused, so the credit-note list holds none of the invoices
		// already written; writeList is called twice even when the ledger is empty.
		stored.clear();
		Iterator creditNotes = store.getTransactionsOfType(CreditNote.class).iterator();
		while (creditNotes.hasNext()) {
			CreditNote creditNote = (CreditNote) creditNotes.next();
			stored.add(new Allocation2(creditNote));
		}
		writer.writeList(stored, new DocumentSerializer());
	}
}
