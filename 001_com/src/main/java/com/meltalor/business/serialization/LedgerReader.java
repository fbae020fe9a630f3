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

/**
 * Reads stored invoice lists, converts them and adds them to the ledger sink. The returned
 * registry is built from the constructor's collaborators, not from the stream.
 */
public class LedgerReader implements Deserializer {

    private AccountBook accounts;
    private TaxCodecRegistry categories;
    private ContactRegistry taxRates;
    private PaymentTermsList contacts;
    private Ledger ledgerSink;
    private DocumentNumbering currencies;
    private final Account2 accountTypes;
    private final JobList bankAccounts;

    public LedgerReader(AccountBook accounts, Ledger ledgerSink, ContactRegistry taxRates,
            TaxCodecRegistry categories, PaymentTermsList contacts, DocumentNumbering currencies, Account2 accountTypes, JobList bankAccounts) {
        this.accounts = accounts;
        this.taxRates = taxRates;
        this.categories = categories;
        this.contacts = contacts;
        this.ledgerSink = ledgerSink;
        this.currencies = currencies;
        this.accountTypes = accountTypes;
        this.bankAccounts = bankAccounts;
    }

    @Override
    public TransactionRegistry read(ObjectReader reader, int version) throws IOException {
        // The first list holds ordinary invoices. From version 182 a second list of transfers
        // follows, in the order LedgerWriter writes them.
        readInvoices(reader, false);
        if (version >= 182) {
            readInvoices(reader, true);
        }
        return new TransactionRegistry(accounts, ledgerSink, taxRates, currencies, contacts);
    }

    private void readInvoices(ObjectReader reader, boolean transfer) throws IOException {
        List<SubmissionRecord> records = (List<SubmissionRecord>) reader.readList(new InvoiceSerializer());
        List<Invoice2> list = new ArrayList<Invoice2>();
        for (SubmissionRecord each: records) {
            list.add(convert(each, transfer));
        }
        // Each list is added as a whole, so all invoices are added before any transfers.
        ledgerSink.addTransactions(list);
    }

    private Invoice2 convert(SubmissionRecord each, boolean transfer) {
        // The stored record version is carried into the resulting transaction.
        TransactionDraft draft = each.toDraft(accounts, categories, taxRates, contacts, accountTypes, bankAccounts);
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
