package com.meltalor.business.report;

import com.meltalor.business.Transaction;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice;
import com.meltalor.business.Document;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Summarizes the ledger's transactions per contact of one party type.
 */
public class LedgerSummarizer
{
	/**
	 * Builds a fresh map on each call, keyed by contact. It stops at the first transaction dated
	 * after the period end, so the store list must be in ascending date order. Entries before the
	 * period start are still passed on to the accumulators.
	 */
	public Map balancesByContact()
	{
		List transactions = entries();
		balances = new HashMap();
		for (Document entry : (List<Document>) transactions)
		{
			if (entry.getDate().isAfter( period.end ))
			{
				break;
			}
			accumulate( entry );
		}
		return balances;
	}

	/**
	 * Seeds the accumulator for this contact before the scan, so the result is never null, even
	 * when the contact has no transactions.
	 */
	public TotalsAccumulator balanceOf( Contact2 contact )
	{
		List transactions = entries();
		balances = new HashMap();
		balanceFor( contact );
		for (Document entry : (List<Document>) transactions)
		{
			if (entry.getDate().isAfter( period.end ))
			{
				break;
			}
			accumulate( entry );
		}
		return (TotalsAccumulator) balances.get( contact );
	}

	protected LedgerSummarizer( BusinessDocument ledger, Period period, ContactType partyType, boolean openOnly,
			boolean detailed )
	{
		this.ledger = ledger;
		this.period = period;
		this.partyType = partyType;
		this.openOnly = openOnly;
		this.detailed = detailed;
	}

	private List entries()
	{
		List result = ledger.store.getTransactions();
		return result;
	}

	/**
	 * Only invoices, payments and adjustments count; other transaction types are ignored.
	 * Adjustments may have no party, so only that branch checks for null.
	 */
	private void accumulate( Document transaction )
	{
		if (transaction instanceof InvoiceTransaction)
		{
			InvoiceTransaction invoice = (InvoiceTransaction) transaction;
			Contact2 contact = invoice.getParty();
			if (contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addEntry( invoice );
			}
		}
		else if (transaction instanceof Invoice)
		{
			Invoice payment = (Invoice) transaction;
			Contact2 contact = payment.getParty();
			if (contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addPayment( payment );
			}
		}
		else if (transaction instanceof Transaction)
		{
			Transaction adjustment = (Transaction) transaction;
			Contact2 contact = adjustment.getParty();
			if (contact != null && contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addCharge( adjustment );
			}
		}
	}

	/**
	 * Creates the accumulator lazily, so a contact with no matching transactions has no map entry.
	 */
	private TotalsAccumulator balanceFor( Contact2 contact )
	{
		TotalsAccumulator balance = (TotalsAccumulator) balances.get( contact );
		if (balance == null)
		{
			balance = new TotalsAccumulator( openOnly, detailed, period.start );
			balances.put( contact, balance );
		}
		return balance;
	}

	private BusinessDocument ledger;
	private Period period;
	private ContactType partyType;
	private boolean openOnly;
	private boolean detailed;
	private HashMap balances;
}
