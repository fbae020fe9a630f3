/*
 * Builds a stored VatReturnData from transaction snapshots that hold amounts per box. It checks
 * the box totals derived from them and the comparison against a map of box figures as HMRC gives
 * them back.
 */
package com.meltalor.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.business.report.Period;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A stored VAT return checked against the figures HMRC gives back for its period.
 */
class VatReturnDataTest {
	private static final SimpleDate DAY = new SimpleDate(2026, 2, 10);

	/**
	 * Every snapshot is dated DAY and gets the generated texts "T"+id and "k"+id; its box amounts
	 * go into a new list.
	 */
	private static TransactionSnapshot snapshot(int id, BoxAmount... amounts) {
		return new TransactionSnapshot(id, DAY, "T" + id, "k" + id, new LinkedList(Arrays.asList(amounts)), new HashSet());
	}

	/**
	 * The nth value goes to the nth entry of VatBox.copyValues(); passing fewer values than there
	 * are boxes leaves the remaining boxes out of the map.
	 */
	private static Map hmrc(String... values) {
		Map boxes = new HashMap();
		for (int i = 0; i < values.length; i++)
			boxes.put(VatBox.copyValues()[i], new BigDecimal(values[i]));
		return boxes;
	}

	@Test
	void totalsAreSummedPerBoxAndMatchHmrcsRoundedFigures() {
		Map entries = new HashMap();
		entries.put(1, snapshot(1, new BoxAmount(VatBox.BOX_1, new BigDecimal("20.00"), DAY), new BoxAmount(VatBox.BOX_6, new BigDecimal("100.40"), DAY)));
		entries.put(2, snapshot(2, new BoxAmount(VatBox.BOX_4, new BigDecimal("30.00"), DAY), new BoxAmount(VatBox.BOX_7, new BigDecimal("150.99"), DAY)));
		VatReturnData stored = new VatReturnData(AccountingBasis.CASH_BASIS, new Period(new SimpleDate(2026, 1, 1), new SimpleDate(2026, 3, 31)), entries, true);

		Map totals = stored.calculateBoxTotals();
		// Box 3 is 20.00, from box 1 alone. Box 5 is that 20.00 less box 4's 30.00, giving -10.
		assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) totals.get(VatBox.BOX_3)));
		assertEquals(0, new BigDecimal("-10").compareTo((BigDecimal) totals.get(VatBox.BOX_5)));

		// Box 5 is compared as the amount due either way, boxes 6 to 9 in whole pounds.
		assertTrue(stored.matchesTotals(hmrc("20", "0", "20.00", "30", "10", "100", "150", "0", "0")));
		// Box 6 holds 100.40, which matches 100 but not 101. Box 7's 150.99 matched 150 above, so
		// the pence are cut off rather than rounded up.
		assertFalse(stored.matchesTotals(hmrc("20", "0", "20", "30", "10", "101", "150", "0", "0")));
		// With only eight figures, the missing box 9 fails the match even though every figure
		// given agrees.
		assertFalse(stored.matchesTotals(hmrc("20", "0", "20", "30", "10", "100", "150", "0")));
	}
}
