/*
 * Records starting a new financial year, or reverting to the previous one, as an undoable action.
 * On its first doCreate it calls startYear. doDelete reverts the year, keeps a BatchSnapshot of
 * any end-of-year adjustment that comes back, and sets executed. From then on doCreate replays
 * through applyClosing with the snapshot rebuilt against the company. The executed flag and the
 * snapshot are persisted, so this order survives a reload.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Ledger;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.history.BatchSnapshot;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.date.SimpleDate;

/**
 * The start of a new financial year.
 */
public class FinancialYearStart extends CreateOrDeleteAction
{
	/**
	 * Snapshot of the adjustment returned by revertYear; it is null when none was returned.
	 */
	BatchSnapshot appliedRecord = null;
	/**
	 * Becomes true once doDelete has run, which switches applyYearStart from startYear to
	 * applyClosing.
	 */
	boolean executed = false;
	final SimpleDate newYearStart;
	/**
	 * Not final: this is the start in effect before the new year, or the last closing date for a
	 * reversal.
	 */
	SimpleDate previousYearStart;
	
	/**
	 * Construct a financial year start transaction given the date new financial year.
	 */
	private FinancialYearStart(SimpleDate newStart, Ledger data, String note, Date date)
	{
		super(date, note, false);
		newYearStart = newStart;
		previousYearStart = data.getPeriod();
	}
	
	/**
	 * Construct a financial year reversal transaction.
	 */
	private FinancialYearStart(PeriodCloseManager delegate, Ledger data, 
									String reason, Date date)
	{
		super(date, reason, true);
		// For a reversal, the current period is stored as newYearStart and the last closing date
		// as previousYearStart.
		this.newYearStart = data.getPeriod();
		this.previousYearStart = delegate.lastClosingDate();
	}
	
	public static FinancialYearStart create(SimpleDate financialYearStart, 
												Ledger data, String note)
	{
		return new FinancialYearStart(financialYearStart, data, note, com.meltalor.util.Clock.now());
	}
	
	public static FinancialYearStart create(PeriodCloseManager data, Ledger invoiceData, 
												String note)
	{
		return new FinancialYearStart(data, invoiceData, note, com.meltalor.util.Clock.now());
	}
	
	/**
	 * Remove the batch from the record.
	 */
	@Override
	protected void doDelete(BusinessFile data, ChangeListener listener)
	{
		boolean delete = isCreate();
		EndOfYearAdjustment record = data.periodClose.revertYear(listener, delete);
		appliedRecord = record == null ? null : new BatchSnapshot(record);
		executed = true;
	}
	
	protected EndOfYearAdjustment applyYearStart(BusinessFile data, ChangeListener listener)
	{
		if (executed)
		{
			// The snapshot is turned back into a live adjustment against the current company
			// before it is reapplied.
			EndOfYearAdjustment record = appliedRecord == null ? null : appliedRecord.toBatch(data.company);
			if (isCreate() && record != null)
			{
				data.ledger.nextTransactionId();
			}
			data.periodClose.applyClosing(newYearStart, record, listener);
		}
		else
		{
			data.periodClose.startYear(newYearStart, listener);
		}
		return null;
	}
	
	public boolean canRevert()
	{
		// True only after doDelete has run on a create action that left no adjustment snapshot.
		return executed && this.isCreate() && appliedRecord == null;
	}
	
	@Override
	public List getProperties()
	{
		List result = new ArrayList();
		result.add(new FormattedPair(FormatKey.forObject("Financial Year Start Date"), this.getOldStart(), this.getNewStart()));
		return result;
	}
	
	private SimpleDate getNewStart()
	{
		// For a delete action the roles swap. For example, a reversal from a 2024 start to a 2023
		// closing shows old 2024 and new 2023.
		return this.isDelete ? this.previousYearStart : this.newYearStart;
	}
	
	private SimpleDate getOldStart()
	{
		return this.isDelete ? this.newYearStart : this.previousYearStart;
	}
	
	FinancialYearStart(Date date, String note, boolean isDelete, 
					BatchSnapshot appliedRecord, boolean executed, SimpleDate newStart, 
														SimpleDate oldStart)
	{
		super(date, note, isDelete);
		this.appliedRecord = appliedRecord;
		this.executed = executed;
		newYearStart = newStart;
		previousYearStart = oldStart;
	}

	@Override
	public String getTitle()
	{
		if (this.isDelete)
		{
			return "Revert to Previous Year";
		}
		else
		{
			return "Start New Financial Year";
		}
	}
	
	@Override
	public String getLogMessage()
	{
		if (this.isDelete)
		{
			return "Reverted to Previous Year";
		}
		else
		{
			return "Started New Financial Year";
		}
	}
	
	@Override
	protected Object doCreate(BusinessFile data, ChangeListener listener)
	{
		return applyYearStart(data, listener);
	}
}
