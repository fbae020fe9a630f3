/*
 * Checks the periods that PeriodRange's factories build for one end date, and how Period.contains
 * treats its bounds. Each factory's firstPeriod is compared with a Period built by hand, so the
 * test relies on Period comparing equal by its two dates.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import org.junit.jupiter.api.Test;

class PeriodRangeTest {

	@Test
	void periodsEndOnWholeMonthsAndIncludeBothEnds() {
		SimpleDate endOfMarch = new SimpleDate(2024, 3, 31);
		// Traced from 31 March 2024, last month is the whole of February, and 2024 is a leap year,
		// so the period must end on the 29th, not the 28th.
		Period lastMonth = PeriodRange.lastMonth().firstPeriod(endOfMarch);
		assertEquals(new Period(new SimpleDate(2024, 2, 1), new SimpleDate(2024, 2, 29)), lastMonth);
		// contains counts both the first and the last date, and rejects the day on either side.
		assertTrue(lastMonth.contains(new SimpleDate(2024, 2, 1)));
		assertTrue(lastMonth.contains(new SimpleDate(2024, 2, 29)));
		assertFalse(lastMonth.contains(new SimpleDate(2024, 3, 1)));
		assertFalse(lastMonth.contains(new SimpleDate(2024, 1, 31)));

		assertEquals(new Period(new SimpleDate(2024, 1, 1), new SimpleDate(2024, 3, 31)),
				PeriodRange.last3Months().firstPeriod(endOfMarch));
		assertEquals(new Period(new SimpleDate(2024, 1, 1), endOfMarch), PeriodRange.yearToDate().firstPeriod(endOfMarch));
	}
}
