/*
 * save copies the counter of each listed sequence from the file's undo stack into values, and
 * restore writes every stored entry back to the undo stack. restore touches only keys present in
 * values, so calling it before save changes nothing, and calling it after save puts back exactly
 * the eight saved counters.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ReportPeriod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The next numbers of a business file's document sequences, saved before an action runs so that
 * undoing it gives the numbers back.
 */
public class NumberSequenceSettings {

	/**
	 * The sequences that are stored, in stored order.
	 */
	static final List periods = Arrays.asList(new ReportPeriod[] {
		ReportPeriod.SALES_INVOICE,
		ReportPeriod.SALES_CREDIT_NOTE,
		ReportPeriod.PURCHASE_INVOICE,
		ReportPeriod.PURCHASE_CREDIT_NOTE,
		ReportPeriod.ALLOC_CREDIT,
		ReportPeriod.MONEY_IN,
		ReportPeriod.MONEY_OUT,
		ReportPeriod.GENERAL_TXN
	});

	/**
	 * ReportPeriod to Integer; empty until saved.
	 */
	final Map values;

	public NumberSequenceSettings() {
		this(new HashMap());
	}

	/**
	 * Keeps the given map itself, not a copy, so later changes to that map show here.
	 */
	NumberSequenceSettings(Map values) {
		this.values = values;
	}

	void save(BusinessFile file) {
		for (Iterator i = periods.iterator(); i.hasNext();) {
			ReportPeriod period = (ReportPeriod) i.next();
			// Counters of periods not in the list are neither saved nor restored.
			values.put(period, new Integer(file.undoStack.getCounter(period)));
		}
	}

	void restore(BusinessFile file) {
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			file.undoStack.setCounter((ReportPeriod) entry.getKey(), ((Integer) entry.getValue()).intValue());
		}
	}
}
