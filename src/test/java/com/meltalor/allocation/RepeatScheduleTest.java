/*
 * Drives a RepeatSchedule the way its dialog would, by turning scheduling on, picking a frequency
 * or a day option, or typing a date, and reads back the Schedule it publishes through its schedule
 * notifier. The tests check that a monthly schedule started on a month end follows later month
 * ends, that a yearly one can keep to the 28th, and the error text for a date that does not exist.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.date.SimpleDate;

import com.meltalor.business.PaymentFrequency;
import com.meltalor.business.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RepeatScheduleTest {

	/**
	 * Captures the published Schedule by adding a listener and forcing a notification.
	 * fired.get(0) throws if the listener was not called during notifyScheduleChanged, and a null
	 * entry means no schedule is chosen.
	 */
	static Schedule chosen(RepeatSchedule repeat) {
		List fired = new ArrayList();
		repeat.getScheduleNotifier().addListener(fired::add);
		repeat.notifyScheduleChanged();
		return (Schedule) fired.get(0);
	}

	@Test
	void aMonthlyScheduleFromTheEndOfAShortMonthRepeatsOnTheLastDay() {
		RepeatSchedule repeat = new RepeatSchedule(DocumentType2.INVOICE);
		// Scheduling has not been turned on yet, so the published schedule is null.
		assertNull(chosen(repeat));
		repeat.setScheduled(true);
		repeat.frequencies.setSelectedItem(PaymentFrequency.MONTHLY);
		repeat.setDate("30/04/2024");
		Schedule schedule = chosen(repeat);
		// 30 April is the last day of its month, so the day of period is recorded as 31 and not
		// 30. The next dates are then 31 May and 30 June, each the last day of its month.
		assertEquals(31, schedule.dayOfPeriod);
		assertEquals(new SimpleDate(2024, 5, 31), schedule.nextAfter(schedule.nextDue));
		assertEquals(new SimpleDate(2024, 6, 30), schedule.nextAfter(new SimpleDate(2024, 5, 31)));
	}

	@Test
	void aYearlyScheduleFromTheTwentyEighthOfFebruaryCanKeepToThatDay() {
		RepeatSchedule repeat = new RepeatSchedule(new Schedule(PaymentFrequency.YEARLY, 1, new SimpleDate(2023, 2, 28), 1), DocumentType2.PAYMENT);
		// With day option 1 selected, a schedule due 28 February 2023 next falls on 28 February
		// 2024. It stays on the 28th even though 2024 is a leap year whose February ends on the
		// 29th.
		repeat.getDayOptions().setSelectedItem(Integer.valueOf(1));
		Schedule schedule = chosen(repeat);
		assertEquals(new SimpleDate(2024, 2, 28), schedule.nextAfter(schedule.nextDue));
	}

	@Test
	void anInvalidDateIsReported() {
		RepeatSchedule repeat = new RepeatSchedule(DocumentType2.PAYMENT);
		repeat.setScheduled(true);
		// 31 February does not exist, so validateDate returns the message text instead of
		// accepting the date.
		repeat.setDate("31/02/2024");
		assertEquals("Invalid Date", repeat.validateDate());
	}
}
