/*
 * Creates, edits and deletes journal transactions in the ledger, and keeps the GENERAL_TXN
 * document numbering in step with the numbers used.
 */
package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;
import com.meltalor.util.ChangeListener;

public class TransactionService
{
	private final Ledger journal;
	private final DocumentNumbering numbering;

	public TransactionService( final Ledger journal, final DocumentNumbering numbering )
	{
		this.journal = journal;
		this.numbering = numbering;
	}

	public JournalTransaction create
	(
		final int id,
		final List lines,
		final SimpleDate date,
		final String description,
		final String reference,
		final VatAdjustment vatAdjustment,
		final Job job,
		final String note,
		final ChangeListener changeListener
	)
	{
		// The transaction is built first, so invalid lines throw before any number is recorded or
		// the ledger changes. Its constructor takes reference as the number and note as the
		// reference.
		final JournalTransaction transaction = new JournalTransaction(id, lines, date, description, reference, vatAdjustment, job, note);
		numbering.recordNumber(ReportPeriod.GENERAL_TXN, reference);
		journal.addTransaction(transaction, changeListener);
		return transaction;
	}

	public void update
	(
		final JournalTransaction journalTxn,
		final List lines,
		final SimpleDate date,
		final String description,
		final String reference,
		final Job job,
		final String note,
		final ChangeListener changeListener
	)
	{
		// Changes go through the ledger's editTransaction with a JournalUpdateTask that re-runs
		// populate. The number is recorded only after that call returns.
		journal.editTransaction
		(
			journalTxn,
			new JournalUpdateTask(this, journalTxn, lines, date, description, reference, job, note),
			changeListener
		);
		numbering.recordNumber(ReportPeriod.GENERAL_TXN, reference);
	}

	public void delete(final JournalTransaction transaction, final ChangeListener changeListener, final boolean ignoreLock)
	{
		journal.removeTransaction(transaction, changeListener, ignoreLock);
	}

	public String nextNumber()
	{
		// peekNumber is used here rather than recordNumber; create and update are the calls that
		// record a number.
		return numbering.peekNumber(ReportPeriod.GENERAL_TXN);
	}

	// Other names that callers use.
	public JournalTransaction createJournal(int id, List lines, SimpleDate date, String description, String reference, VatAdjustment vatAdjustment, Job job, String note, ChangeListener changeListener) { return create(id, lines, date, description, reference, vatAdjustment, job, note, changeListener); }
	public void removeTransaction(JournalTransaction transaction, ChangeListener changeListener, boolean ignoreLock) { delete(transaction, changeListener, ignoreLock); }
}
