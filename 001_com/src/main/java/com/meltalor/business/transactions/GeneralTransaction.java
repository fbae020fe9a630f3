/*
 * Records creating or removing a journal transaction as an undoable action. The journal's data is
 * held in a FormSnapshot, and lines and job are resolved against the live company and value
 * tracker only when the action is applied. On create, a transaction id is drawn from the ledger
 * unless isCreate() is false, in which case the stored id is reused. The editor then builds the
 * journal. doDelete looks the journal up by that id and removes it through the data store.
 * getProperties lists header rows, then one Account row and one Amount row per line.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.history.AccountKey;
import com.meltalor.business.history.FormSnapshot;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Journal create or delete transaction.
 */
public class GeneralTransaction extends CreateOrDeleteAction
{
	/**
	 * Holds the journal's data, detached from live objects until toItems and resolveDetails are
	 * called.
	 */
	FormSnapshot fields;
	/**
	 * Id of the journal; -1 until allocated, or copied from the journal being reversed.
	 */
	int transactionId = -1;
	
	public app.date.SimpleDate getTransactionDate()
	{
		return fields.date;
	}
	
	
	public static GeneralTransaction create(List details, app.date.SimpleDate date, String note, 
			com.meltalor.business.VatAdjustment vatAdjust, com.meltalor.business.Job job, String notes, String memo, String reference)
	{
		return new GeneralTransaction(details, date, note, vatAdjust, job, notes, memo, reference, com.meltalor.util.Clock.now());
	}
	
	public static GeneralTransaction createSimple(List details, app.date.SimpleDate date, String note,
			com.meltalor.business.VatAdjustment vatAdjust, com.meltalor.business.Job job, String notes, String memo, String reference)
	{
		// Delegates to create with identical arguments.
		return create(details, date, note, vatAdjust, job, notes, memo, reference);
	}

	public static GeneralTransaction create(com.meltalor.business.JournalTransaction g, String note)
	{
		return new GeneralTransaction(g, note, com.meltalor.util.Clock.now());
	}
	
	@Override
	protected String getEntityLabel()
	{
		return fields.name;
	}
	
	@Override
	protected String getEntityType()
	{
		return "General Transaction";
	}
	
	/**
	 * Construct a new journal transaction.
	 */
	public GeneralTransaction(List lines, app.date.SimpleDate date, String note, 
			com.meltalor.business.VatAdjustment vatAdjust, com.meltalor.business.Job job, String notes, String memo, String reference, Date when)
	{ 
		super(when, reference, false, true);
		// The snapshot id is -1 because the real id is assigned only in createTransaction.
		this.fields = new FormSnapshot(-1, date, note, memo, lines, vatAdjust, job, notes);
	}
	
	protected JournalTransaction createTransaction(BusinessFile data, ChangeListener listener)
	{
		if (isCreate())
		{
			transactionId = data.ledger.nextTransactionId();
		}
		// Lines and job are resolved against the file passed in, not the one that was current when
		// the action was built.
		List lines = fields.toItems(data.getCompany());
		com.meltalor.business.Job job = fields.resolveDetails(data.valueTracker);
		return data.getEditor().createJournal(transactionId, lines, fields.date, fields.reference, 
				fields.name, fields.status, job, fields.notes, listener);
	}
	
	@Override
	protected void doDelete(BusinessFile data, ChangeListener listener)
	{
		boolean delete = isCreate();
		// Finds the journal by the stored id, so transactionId must already be set by
		// createTransaction or by the reversal constructor.
		data.dataStore.removeTransaction((JournalTransaction) data.ledger.getTransaction(transactionId), listener, delete);
	}

	/**
	 * Construct a reversal transaction of a given journal transaction.
	 */
	public GeneralTransaction(JournalTransaction g, String memo, Date date)
	{
		super(date, memo, true, true);
		fields = new FormSnapshot(g);
		// Keeping the original id lets a recreate reuse it when isCreate() is false.
		transactionId = g.getId();
	}
	
	@Override
	public List getProperties()
	{
		List result = new ArrayList();
		result.add(this.newChange(idProperty, fields.name));
		result.add(this.newChange(dateProperty, fields.date));
		result.add(this.newChange(memoProperty, fields.reference));
		result.add(this.newChange(jobProperty, fields.getDetailsReference()));
		result.add(this.newChange(notesProperty, fields.notes));
		// Each line adds two rows keyed by its index. For example, three lines give 5 header rows
		// plus 6 line rows, 11 in all, indexed 0 to 2.
		int i = 0;
		for (Iterator it = fields.getEntries().iterator(); it.hasNext(); i++)
		{
			AccountKey key = (AccountKey) it.next();
			result.add(this.newChange(accountProperty(i), key.account));
			// The amount key is an AccountProperty, so key.rate must be an Amount for formatting.
			result.add(this.newChange(amountProperty(i), key.rate));
		}
		return result;
	}
	
	static final FormatKey idProperty = FormatKey.forStringDefault("ID");
	static final FormatKey memoProperty = FormatKey.forStringDefault("Memo");
	static final FormatKey dateProperty = FormatKey.forObject("Date");
	static final FormatKey jobProperty = FormatKey.forStringDefault("Job");
	static final FormatKey notesProperty = FormatKey.forStringDefault("Notes");
	
	static final FormatKey accountProperty(int i)
	{
		return FormatKey.forLineFactor("Account", i);
	}
	
	static final FormatKey amountProperty(int i)
	{
		// A new key is built on each call, with its label from FormatKey.formatLine.
		return new AccountProperty(FormatKey.formatLine("Amount", i), false);
	}

	@Override
	protected Object doCreate(BusinessFile data, ChangeListener listener)
	{
		return this.createTransaction(data, listener);
	}
	
	GeneralTransaction(Date date, String title, boolean isDelete, FormSnapshot fields, 
								int id, NumberSequenceSettings sequenceSettings)
	{
		super(date, title, isDelete, sequenceSettings);
		this.fields = fields;
		transactionId = id;
	}
}
