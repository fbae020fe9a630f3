/*
 * Records a change to the financial year start date as an undoable action. The old start is
 * captured when the action is built from a Ledger, or supplied when it is rebuilt from storage.
 * doExecute sets the new date and doUndo sets the old one back, both through the ledger.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Ledger;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.date.SimpleDate;

/**
 * Modify the date of the start of the financial year.
 */
public class FinancialYearEdit extends UndoableAction
{
	final SimpleDate newYearStart;
	final SimpleDate oldYearStart;

	public FinancialYearEdit(SimpleDate newStart, Ledger data, String note)
	{
		super(note, com.meltalor.util.Clock.now());
		newYearStart = newStart;
		// The old value is read at construction, so undo restores the date as it was when the
		// action was built.
		oldYearStart = data.getPeriod();
	}
	
	FinancialYearEdit(SimpleDate newStart, SimpleDate oldStart, String note, Date date)
	{
		super(note, date);
		newYearStart = newStart;
		oldYearStart = oldStart;
	}
	
	@Override
	public boolean isUnchanged()
	{
		// An edit to the same date counts as unchanged; newYearStart must not be null here.
		return this.newYearStart.equals(this.oldYearStart);
	}
	
	@Override
	public List getProperties()
	{
		List result = new ArrayList();
		result.add(new FormattedPair(FinancialYearEdit.financialYearStartProperty, this.oldYearStart, this.newYearStart));
		return result;
	}
	
	@Override
	public String getTitle()
	{
		return "Edit Financial Year Date";
	}
	
	@Override
	public String getLogMessage()
	{
		return "Edited Financial Year Date";
	}

	static final FormatKey financialYearStartProperty = FormatKey.forObject("Financial Year Start");

	@Override
	protected Object doExecute(BusinessFile data, ChangeListener listener)
	{
		data.ledger.setYearStart(newYearStart, listener);
		// Nothing is produced for callers, so null is returned.
		return null;
	}

	@Override
	protected void doUndo(BusinessFile data, ChangeListener listener)
	{
		data.ledger.setYearStart(oldYearStart, listener);
	}
}
