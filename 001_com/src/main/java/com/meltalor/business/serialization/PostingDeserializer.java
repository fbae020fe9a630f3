/*
 * Rebuilds invoices and credit notes for type id 24 from two stored lists read back to back, in
 * the order PostingSerializer writes them. A stored allocation that names no main invoice becomes
 * an Invoice; otherwise it becomes a CreditNote against that invoice. Every allocation pair on the
 * new document then records its amount as a payment on the invoice it points to. The converted
 * documents are added to the ledger together, and a TransactionEditor is returned over the ledger
 * and the other registries.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.AmountPair;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.JobList;
import com.meltalor.business.Ledger;
import com.meltalor.business.TransactionEditor;
import com.meltalor.business.TransactionRegistry;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountLookup;
import com.meltalor.business.history.Allocation2;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostingDeserializer implements Deserializer {
	private AccountLookup lookup;
	private Ledger store;
	private ContactRegistry taxTable;
	private TransactionRegistry remittances;
	private DocumentNumbering invoiceCodec;
	
	private final JobList currency;
	
	public PostingDeserializer(AccountLookup lookup, Ledger store, ContactRegistry taxTable, DocumentNumbering invoiceCodec, TransactionRegistry remittances, JobList currency) {
		this.lookup = lookup;
		this.taxTable = taxTable;
		this.invoiceCodec = invoiceCodec;
		this.remittances = remittances;
		this.store = store;
		this.currency = currency;
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] {
				24
		};
	}
	
	@Override
	public TransactionEditor read(ObjectReader reader, int version) throws IOException {
		List stored = reader.readList(new DocumentSerializer());
		// The second list is appended to the first, so every invoice is converted before any
		// credit note.
		stored.addAll(reader.readList(new DocumentSerializer()));
		List converted = new ArrayList();
		Iterator iterator = stored.iterator();
		while (iterator.hasNext()) {
			Allocation2 allocation = (Allocation2) iterator.next();
			converted.add(convert(allocation));
		}
		// Invoice lookups inside convert run against the ledger as it stood before this call,
		// because the whole batch is added only after the loop.
		store.addTransactions(converted);
		return new TransactionEditor(store, remittances, taxTable, invoiceCodec);
	}
	
	protected InvoiceBase convert(Allocation2 allocation) {
		Contact2 contact = taxTable.findById(allocation.index);
		Account2 primaryAccount = allocation.primaryValueFor(lookup);
		Account2 secondaryAccount = allocation.secondaryValueFor(lookup);
		InvoiceTransaction mainInvoice = allocation.findMainInvoice(store);
		Job job = allocation.detailsFor(currency);
		String notes = allocation.memo;
		InvoiceBase document;
		if (mainInvoice == null) {
			document = new Invoice(contact, allocation.serial, allocation.code, allocation.owner, allocation.reference, job, notes, primaryAccount, secondaryAccount, allocation.resolveInvoices(store), allocation.policy);
		} else {
			document = new CreditNote(contact, allocation.serial, allocation.code, allocation.owner, allocation.reference, job, notes, primaryAccount, allocation.resolveInvoices(store), mainInvoice);
		}
		// Payments are recorded as part of loading; a document with no allocations changes no
		// invoice.
		Iterator iterator = document.getAllocations().iterator();
		while (iterator.hasNext()) {
			AmountPair pair = (AmountPair) iterator.next();
			pair.invoice.addPayment(pair.amount);
		}
		return document;
	}
}
