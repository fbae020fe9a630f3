/*
 * Writes a Ledger's transactions as two lists of SubmissionRecords, invoices first and transfers
 * second, each encoded with InvoiceSerializer; this is the version 182 layout LedgerReader
 * expects.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Invoice2;
import com.meltalor.business.Ledger;
import com.meltalor.business.TransactionRegistry;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedgerWriter implements Serializer {

    private Ledger store;

    public LedgerWriter(Ledger ledger) {
        this.store = ledger;
    }

    /**
     * The lists come from the Ledger given to the constructor. Their order must stay invoices then
     * transfers, because LedgerReader tells them apart only by position.
     */
    public void write(ObjectWriter writer, TransactionRegistry registry) throws IOException {
        writeAll(writer, InvoiceTransaction.class);
        writeAll(writer, TransferEntry.class);
    }

    private void writeAll(ObjectWriter writer, Class type) throws IOException {
        List<SubmissionRecord> list = new ArrayList<>();
        for (Invoice2 each: (List<Invoice2>) store.getTransactionsOfType(type)) {
            // Each transaction is copied into a SubmissionRecord so InvoiceSerializer can encode
            // it.
            list.add(new SubmissionRecord(each));
        }
        writer.writeList(list, new InvoiceSerializer());
    }

    @Override
    public int getTypeId() {
        return 182;
    }

    @Override
    public Class getValueClass() {
        // This writer has no value class; calling this throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        write(writer, (TransactionRegistry) value);
    }

}
