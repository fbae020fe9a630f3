/*
 * Edits report periods as rows of date text and keeps a preset selector in step with them. The
 * constructor builds the rows, fills them from the given range and builds the preset list. Each
 * real edit normalizes the text and, once every row validates, selects the preset whose periods
 * equal the rows, or else the custom sentinel. save validates again and publishes the chosen
 * preset or a new custom range.
 */
package com.meltalor.allocation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.report.CustomPeriodRange;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import com.meltalor.util.ListenerList;

import app.date.SimpleDate;

public class PeriodEditor {

	private final SimpleDate date;
	private SimpleDate today;
	/**
	 * PeriodRow objects whose date fields stay null until loadPeriods runs, which is why the
	 * constructor calls it right after initRows.
	 */
	private List periods;
	// selected when the entered rows match none of the preset ranges
	PeriodRange emptyPeriodSet = new CustomPeriodRange();
	private TypeSelector history;
	
	private ListenerList publisher = new ListenerList();

	public PeriodEditor(SimpleDate endDate, PeriodRange set, boolean reportTwoPeriods) {
		
		Validate.notNull(endDate);
		Validate.notNull(set);
		
		this.date = endDate;
		this.today = Clock.today();
		
		initRows(reportTwoPeriods);		
		loadPeriods(set);
		initHistory(set);
		
	}

	private void initRows(boolean reportTwoPeriods) {
		periods = new ArrayList();
		// Comparison reports get 13 rows and single reports one; the row count later decides which
		// presets are offered.
		int rows = reportTwoPeriods ? 13 : 1;
		for (int i = 0; i < rows; i++) {
			periods.add(new PeriodRow());
		}
	}

	/**
	 * Fills rows in order from the range's periods and blanks the rest; with 13 rows and two
	 * periods, rows 0 and 1 get formatted dates and rows 2 to 12 become empty strings.
	 */
	void loadPeriods(PeriodRange set) {
		List found = set.periods(today, date);
		for (int i = 0; i < periods.size(); i++) {
			PeriodRow p = (PeriodRow) periods.get(i);
			if (i < found.size()) {
				Period period = (Period) found.get(i);
				p.fromDate = Formats.formatDate(period.start);
				p.toDate = Formats.formatDate(period.end);				
			} else {
				p.fromDate = "";
				p.toDate = "";
			}
		}
	}
	
	/**
	 * Compares each preset's periods with List.equals, so a match needs the same periods in the
	 * same order; uses a fresh Clock.today() rather than the stored one, and falls back to the
	 * sentinel.
	 */
	private PeriodRange findMatchingSet(List periods) {
		SimpleDate today = Clock.today();
		List allSets = history.getItems();
		for (Iterator iterator = allSets.iterator(); iterator.hasNext();) {
			PeriodRange set = (PeriodRange) iterator.next();
			List match = set.periods(today, date);
			if (match.equals(periods)) {
				return set;
			}
		}
		return emptyPeriodSet;
	}

	private void initHistory(PeriodRange set) {
		history = new PeriodHistory(this);
		List historyItems = new ArrayList();
		
		if (periods.size() > 1) {
			addLongPeriods(historyItems);
		} else {
			addShortPeriods(historyItems);
		}
		
		// The custom sentinel is always the last item, so rows that match no preset can still be
		// shown as selected.
		historyItems.add(emptyPeriodSet);
		history.setItems(historyItems);
		
		// Any custom range is represented by the sentinel, which is compared by identity
		// elsewhere; its periods were already loaded into the rows.
		PeriodRange selection = 
			(set instanceof CustomPeriodRange) ? emptyPeriodSet : set;
		
		history.assignItem(selection);
	}

	private static void addShortPeriods(List historyItems) {
		PeriodRange[] history = { 
				PeriodRange.thisMonth(), 
				PeriodRange.lastMonth(),
				PeriodRange.last3Months(),  
				PeriodRange.yearToDate(),
				PeriodRange.thisFinancialYear(), 
		};
		historyItems.addAll(Arrays.asList(history));
	}

	private static void addLongPeriods(List historyItems) {
		PeriodRange[] history = {
			PeriodRange.thisMonthVsLastMonth(),
			PeriodRange.last5Months(),
			PeriodRange.last12Months(),
			PeriodRange.monthToDateVsMonthAgo(),
			PeriodRange.last3MonthsVsPrevious3Months(),
			PeriodRange.yearToDateVsYearAgo(),
			PeriodRange.thisFinancialYearVsYearAgo(),
		};
		historyItems.addAll(Arrays.asList(history));
	}
	
	public String getFromDate(int i) {
		return ((PeriodRow) periods.get(i)).fromDate;
	}

	public void setFromDate(int i, String value) {
		Validate.notNull(value);		
		PeriodRow p = (PeriodRow) periods.get(i);
		String from = Formats.normalizeDateText(value);
		if (!p.fromDate.equals(from)) {
			p.fromDate = from;
			recordChange();
		}
	}

	private void recordChange() {
		// While any row is invalid the previous selection is kept, so toPeriods never sees text it
		// cannot parse.
		if (getError() == null) {
			List periods = toPeriods();
			PeriodRange set = findMatchingSet(periods);
			history.setSelectedItem(set);
		}
	}

	public void setToDate(int i, String value) {
		Validate.notNull(value);		
		PeriodRow p = (PeriodRow) periods.get(i);
		String to = Formats.normalizeDateText(value);		
		if (!p.toDate.equals(to)) {
			p.toDate = to;
			recordChange();
		}
	}

	public int getPeriodCount() {
		return periods.size();
	}

	public String getToDate(int i) {
		return ((PeriodRow) periods.get(i)).toDate;
	}

	/**
	 * Checks non-empty rows in order and returns the first problem: one side blank gives Missing
	 * Date, then each side must parse, then from must not follow to. Only after that is the
	 * all-blank case reported; null means valid.
	 */
	public String getError() {
		for (Iterator iterator = periods.iterator(); iterator.hasNext();) {
			PeriodRow p = (PeriodRow) iterator.next();
			if (!p.isEmpty()) {
				if (p.fromDate.equals("") || p.toDate.equals("")) {
					return "Missing Date";
				}
				SimpleDate fromDate;
				try {
					fromDate = Formats.parseDate(p.fromDate);
				} catch (ParseException e) {
					return "Invalid Date: " + p.fromDate;
				}
				SimpleDate toDate;
				try {
					toDate = Formats.parseDate(p.toDate);
				} catch (ParseException e) {
					return "Invalid Date: " + p.toDate;
				}
				if (fromDate.isAfter(toDate)) {
					return "From Date cannot be after To Date";
				}
			}
		}
		if (allBlank()) {
			return getPeriodCount() == 1 
					? "Period cannot be blank" 
					: "At least one period must be specified";
		}
		return null;
	}

	private boolean allBlank() {
		for (Iterator iterator = periods.iterator(); iterator.hasNext();) {
			PeriodRow p = (PeriodRow) iterator.next();
			if (!p.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public void save() {
		if (getError() != null) {
			throw new IllegalStateException(getError());
		}
		publisher.notifyStateChanged(getCurrentSet());		
	}
	
	private PeriodRange getCurrentSet() {
		PeriodRange selection = 
			(PeriodRange) history.getSelectedItem();
		
		// A custom selection becomes a new range built from the non-empty rows; a preset is
		// published as itself.
		if (selection == emptyPeriodSet) {
			return new CustomPeriodRange(toPeriods()); 
		} else {
			return selection;
		}
	}

	private List toPeriods() {
		List dates = new ArrayList();
		// Empty rows are skipped, so blank rows between filled ones collapse; callers reach this
		// only after getError returned null.
		try {
			for (Iterator iterator = periods.iterator(); iterator.hasNext();) {
				PeriodRow p = (PeriodRow) iterator.next();
				if (!p.isEmpty()) {
					dates.add(toPeriod(p));
				}
			}
		} catch (ParseException e) {
			throw new RuntimeException();
		}
		return dates;
	}

	private Period toPeriod(PeriodRow p) throws ParseException {
		SimpleDate start = Formats.parseDate(p.fromDate);
		SimpleDate end = Formats.parseDate(p.toDate);
		return new Period(start, end);
	}

	public ChangeSource getPublisher() {
		return publisher;
	}

	public TypeSelector getHistory() {
		return history;
	}


}
