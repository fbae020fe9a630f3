/*
 * Runnable handed to the ledger's editTransaction that re-populates a journal transaction with new
 * values.
 */
package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;

class JournalUpdateTask implements Runnable
{
	final JournalTransaction transaction;
	final List lines;
	final SimpleDate date;
	final String description;
	final String reference;
	final Job job;
	final String note;
	final TransactionService service;

	JournalUpdateTask(final TransactionService service, final JournalTransaction transaction, final List lines, final SimpleDate date, final String description, final String reference, final Job job, final String note)
	{
		this.service = service;
		this.transaction = transaction;
		this.lines = lines;
		this.date = date;
		this.description = description;
		this.reference = reference;
		this.job = job;
		this.note = note;
	}
	
	public void run()
	{
		// Argument order matches populate: description becomes the name, reference becomes the
		// number and note becomes the reference.
		transaction.populate(lines, date, description, reference, job, note);
	}
}
