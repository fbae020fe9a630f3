/*
 * Rebuilds the ledger's transactions from a stored list of snapshots, for type ids 109 and 148.
 * read decodes the list with InvoiceSerializer2, turns each snapshot into a Transaction through
 * convert, and adds them all to the ledger in one call. It then wraps the ledger, numbering and
 * contacts in a new TransactionRegistry2. convert resolves each stored account reference through
 * the account lookup and fills in a default payment account where none was stored.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.Ledger;
import com.meltalor.business.JobList;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionRegistry2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountLookup;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class BatchDeserializer implements Deserializer {
	private AccountLookup lookup;
	private ContactRegistry contacts;
	private Ledger store;
	private DocumentNumbering numbering;
	private final TaxCodecRegistry taxCodes;
	private final Account2 defaultAccount;
	private final JobList jobs;
	
	public BatchDeserializer(AccountLookup lookup, Ledger store, ContactRegistry contacts, DocumentNumbering numbering, TaxCodecRegistry taxCodes, Account2 _defaultAccount, JobList jobs) {
		// Every collaborator is required: Validate.notNull throws IllegalArgumentException on a
		// null, so a bad setup fails at construction rather than midway through a read.
		Validate.notNull(lookup);
		Validate.notNull(contacts);
		Validate.notNull(numbering);
		Validate.notNull(store);
		Validate.notNull(taxCodes);
		Validate.notNull(_defaultAccount);
		Validate.notNull(jobs);
		this.jobs = jobs;
		this.defaultAccount = _defaultAccount;
		this.lookup = lookup;
		this.contacts = contacts;
		this.numbering = numbering;
		this.store = store;
		this.taxCodes = taxCodes;
	}
	
	@Override
	public TransactionRegistry2 read(ObjectReader reader, int version) throws IOException {
		List stored = reader.readList(new InvoiceSerializer2());
		List converted = new ArrayList();
		Iterator iterator = stored.iterator();
		while (iterator.hasNext()) {
			com.meltalor.business.history.TransactionSnapshot transaction = (com.meltalor.business.history.TransactionSnapshot) iterator.next();
			converted.add(convert(transaction, version));
		}
		// Transactions are added only after every snapshot has been converted, so if a conversion
		// throws, the ledger receives none of this batch.
		store.addTransactions(converted);
		return new TransactionRegistry2(numbering, store, contacts);
	}
	
	protected Transaction convert(com.meltalor.business.history.TransactionSnapshot transaction, int version) {
		Account2 account = (Account2) transaction.account.getAccount().resolve(lookup);
		// A snapshot with no bank account gets the default account passed to the constructor,
		// while a missing tax account stays null.
		Account2 paymentAccount = transaction.bankAccount == null ? defaultAccount : (Account2) transaction.bankAccount.resolve(lookup);
		Account2 secondaryAccount = transaction.taxAccount == null ? null : (Account2) transaction.taxAccount.resolve(lookup);
		// Files before version 148 may have no contact id; the contact is created from the stored name.
		if (version < 148 && transaction.getContactId() == -1) {
			transaction.setContact(contacts.createSupplier(transaction.contactName));
		}
		// The version used above is the batch's own type version, 109 or 148, passed down from
		// read.
		return new Transaction(transaction.sequence, transaction.toRecords(lookup, taxCodes), transaction.date, transaction.reference, transaction.number, transaction.resolveContact(contacts), account, paymentAccount, transaction.vatTreatment, secondaryAccount, transaction.schedule, transaction.jobFor(jobs), transaction.notes, transaction.taxTreatment);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] {
			109, 148
		};
	}
}
