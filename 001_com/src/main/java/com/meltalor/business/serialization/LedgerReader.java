/*
 * Loads transactions into a Ledger. Each stored list of SubmissionRecords is decoded with
 * InvoiceSerializer, turned into a TransactionDraft using the collaborators given at construction,
 * wrapped as an invoice or a transfer, and added to the ledger in one batch per list. The registry
 * returned afterwards is built over the same collaborators and the already filled ledger, so the
 * lists must be read before it is created.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.ContactRegistry;
import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.Invoice2;
import com.meltalor.business.JobList;
import com.meltalor.business.Ledger;
import com.meltalor.business.PaymentTermsList;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TransactionRegistry;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedgerReader implements Deserializer {

    private AccountBook accounts;
    private TaxCodecRegistry taxCodes;
    private ContactRegistry contacts;
    private PaymentTermsList paymentTerms;
    private Ledger ledgerSink;
    private DocumentNumbering numbering;
    private final Account2 expensesAccount;
    private final JobList jobs;

    public LedgerReader(AccountBook accounts, Ledger ledgerSink, ContactRegistry contacts,
            TaxCodecRegistry taxCodes, PaymentTermsList paymentTerms, DocumentNumbering numbering, Account2 expensesAccount, JobList jobs) {
        this.accounts = accounts;
        this.contacts = contacts;
        this.taxCodes = taxCodes;
        this.paymentTerms = paymentTerms;
        this.ledgerSink = ledgerSink;
        this.numbering = numbering;
        this.expensesAccount = expensesAccount;
        this.jobs = jobs;
    }

    @Override
    public TransactionRegistry read(ObjectReader reader, int version) throws IOException {
        // The invoice list always comes first, and versions from 182 on follow it with a second
        // list, read as transfers, matching the order LedgerWriter writes them. Version 23 holds
        // only the invoice list.
        readInvoices(reader, false);
        if (version >= 182) {
            readInvoices(reader, true);
        }
        return new TransactionRegistry(accounts, ledgerSink, contacts, numbering, paymentTerms);
    }

    private void readInvoices(ObjectReader reader, boolean transfer) throws IOException {
        List<SubmissionRecord> records = (List<SubmissionRecord>) reader.readList(new InvoiceSerializer());
        List<Invoice2> list = new ArrayList<Invoice2>();
        for (SubmissionRecord each: records) {
            list.add(convert(each, transfer));
        }
        // Every record of a list is converted before any is added, so the ledger receives them
        // together.
        ledgerSink.addTransactions(list);
    }

    private Invoice2 convert(SubmissionRecord each, boolean transfer) {
        // The wrapper takes its id from the record, not from the numbering, so stored ids carry
        // through a reload.
        TransactionDraft draft = each.toDraft(accounts, taxCodes, contacts, paymentTerms, expensesAccount, jobs);
        if (transfer) {
            return new TransferEntry(each.id, draft);
        }
        return new InvoiceTransaction(each.id, draft);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 23, 182 };
    }

}
