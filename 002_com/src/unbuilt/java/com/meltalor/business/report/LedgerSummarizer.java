/*
 * Walks the ledger's transactions in stored order and folds each invoice, payment or adjustment of
 * the configured party type into a per-contact TotalsAccumulator held in balances. Both public
 * methods rebuild balances from scratch, so repeated calls do not double-count. Both stop at the
 * first transaction dated after the period end, which relies on the stored list being in date
 * order.
 */
package com.meltalor.business.report;

import com.meltalor.business.Adjustment;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Summarizes the ledger's transactions per contact of one party type.
 */
public class LedgerSummarizer
{
	/**
	 * Returns a fresh map from contact to accumulator. Contacts with no matching transaction up to
	 * the period end are absent from it.
	 */
	public Map balancesByContact()
	{
		List transactions = entries();
		balances = new HashMap();
		for (Transaction2 entry : (List<Transaction2>) transactions)
		{
			if (entry.getDate().isAfter( period.end ))
			{
				break;
			}
			accumulate( entry );
		}
		return balances;
	}

	public TotalsAccumulator balanceOf( PartyEntry contact )
	{
		List transactions = entries();
		balances = new HashMap();
		// Seeding the contact first makes the result non-null even if it has no transactions.
		// Every other contact of the party type is still accumulated.
		balanceFor( contact );
		for (Transaction2 entry : (List<Transaction2>) transactions)
		{
			if (entry.getDate().isAfter( period.end ))
			{
				break;
			}
			accumulate( entry );
		}
		return (TotalsAccumulator) balances.get( contact );
	}

	protected LedgerSummarizer( BusinessDocument ledger, Period period, PartyType partyType, boolean openOnly,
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

	private void accumulate( Transaction2 transaction )
	{
		if (transaction instanceof Invoice)
		{
			Invoice invoice = (Invoice) transaction;
			PartyEntry contact = invoice.getParty();
			if (contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addEntry( invoice );
			}
		}
		else if (transaction instanceof Payment)
		{
			Payment payment = (Payment) transaction;
			PartyEntry contact = payment.getParty();
			if (contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addPayment( payment );
			}
		}
		else if (transaction instanceof Adjustment)
		{
			Adjustment adjustment = (Adjustment) transaction;
			PartyEntry contact = adjustment.getParty();
			// Adjustments can have no party, and those are ignored.
			if (contact != null && contact.getPartyType() == partyType)
			{
				balanceFor( contact ).addCharge( adjustment );
			}
		}
	}

	/**
	 * Creates a contact's accumulator on first use, built from the open-only and detailed flags
	 * and the period start.
	 */
	private TotalsAccumulator balanceFor( PartyEntry contact )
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
	private PartyType partyType;
	private boolean openOnly;
	private boolean detailed;
	/**
	 * Reassigned on each public call, so results from one call are not mixed into the next.
	 */
	private HashMap balances;
}
