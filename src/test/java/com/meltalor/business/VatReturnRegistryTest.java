/*
 * Adds stored VAT returns to a VatReturnRegistry under one VAT number. It then checks that a
 * return overlapping both stored periods is refused and that the stored set is left as it was.
 */
package com.meltalor.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.date.SimpleDate;

import com.meltalor.business.report.Period;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VatReturnRegistryTest {

	private static VatReturnData stored(SimpleDate start, SimpleDate end) {
		VatReturnData data = new VatReturnData(AccountingBasis.CASH_BASIS, new Period(start, end), new HashMap(), true);
		// The date field is set to the current time for each return.
		data.date = new Date();
		return data;
	}

	@Test
	void aReturnRefusedForOverlappingAnotherLeavesTheOneOfItsStartDateStored() {
		VatReturnRegistry registry = new VatReturnRegistry();
		VatReturnData first = stored(new SimpleDate(2024, 1, 1), new SimpleDate(2024, 3, 31));
		VatReturnData second = stored(new SimpleDate(2024, 4, 1), new SimpleDate(2024, 6, 30));
		registry.add("123456789", first);
		registry.add("123456789", second);

		// 1 January to 30 April covers the whole first quarter and April of the second, so add
		// throws. The first return, which shares that start date, stays stored.
		assertThrows(IllegalArgumentException.class,
				() -> registry.add("123456789", stored(new SimpleDate(2024, 1, 1), new SimpleDate(2024, 4, 30))));

		Set kept = registry.getByKey("123456789");
		assertEquals(2, kept.size());
		assertEquals(true, kept.contains(first));
	}
}
