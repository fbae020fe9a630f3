/*
 * Checks SimpleDate's calendar arithmetic and that DateFormatter reads back what it writes.
 */
package app.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SimpleDateTest {

	@Test
	void arithmeticCrossesMonthEndsAndLeapYears() {
		// Adding a month to 31 January gives the last day of February: the 29th in leap 2024 and
		// the 28th in 2023.
		assertEquals(new SimpleDate(2024, 2, 29), new SimpleDate(2024, 1, 31).addMonths(1));
		assertEquals(new SimpleDate(2023, 2, 28), new SimpleDate(2023, 1, 31).plusMonths(1));
		assertEquals(new SimpleDate(2024, 3, 1), new SimpleDate(2024, 2, 28).plusDays(2));
		// 2024 is a leap year, so 1 Jan 2024 to 1 Jan 2025 is 366 days.
		assertEquals(366, new SimpleDate(2024, 1, 1).daysUntil(new SimpleDate(2025, 1, 1)));
		// 2000 divides by 400 and so is a leap year; 1900 divides by 100 but not by 400 and so is
		// not.
		assertTrue(new SimpleDate(2000, 6, 1).isLeapYear());
		assertFalse(new SimpleDate(1900, 6, 1).isLeapYear());
	}

	@Test
	void formatterReadsBackWhatItWritesAndRejectsDaysThatDoNotExist() throws ParseException {
		DateFormatter format = new DateFormatter("dd/MM/yyyy", Locale.UK);
		SimpleDate date = new SimpleDate(2024, 2, 29);
		assertEquals("29/02/2024", format.format(date));
		assertEquals(date, format.parse("29/02/2024"));
		// The year 2023 has no 29 February, and text after the year is refused rather than
		// ignored.
		assertThrows(ParseException.class, () -> format.parse("29/02/2023"));
		assertThrows(ParseException.class, () -> format.parse("01/03/2024x"));
	}
}
