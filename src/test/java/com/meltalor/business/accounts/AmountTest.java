/*
 * Checks Amount's signed model through its public methods: a credit reads negative when asked for
 * its debit-side value, and negation and addition move amounts between sides. TaxRate and scaling
 * round at the amount's scale. Results are compared with BigDecimal.equals, so scale matters as
 * well as size.
 */
package com.meltalor.business.accounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.TaxRate;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class AmountTest {

	@Test
	void signFollowsTheSideAndBalancesAcrossSensesAndScales() {
		Amount credit = new Amount(new BigDecimal("25.00"), true);
		// Here "25" has scale 0 while the credit has scale 2. The later equality and the zero sum
		// therefore show that Amount equality does not compare scale the way BigDecimal.equals
		// does.
		Amount debit = new Amount("25", false);

		assertTrue(credit.isCredit());
		assertFalse(credit.isDebit());
		// getValue(false) gives the debit-side view, so a 25.00 credit reads -25.00.
		// getValue(true) reads it as positive.
		assertEquals(new BigDecimal("-25.00"), credit.getValue(false));
		assertEquals(new BigDecimal("25.00"), credit.getValue(true));
		// Rebuilding an amount from getValue() and isSigned() must give an equal amount.
		assertEquals(credit, new Amount(credit.getValue(), credit.isSigned()));
		assertEquals(credit, debit.negate());
		assertEquals(Amount.ZERO, credit.add(debit));
		// A credit sorts below a debit of the same size, which fits ordering by debit-side value:
		// -25 < 25.
		assertTrue(credit.compareTo(debit) < 0);
	}

	@Test
	void taxRoundsHalfUpAtTheAmountsScaleAndKeepsItsSide() {
		TaxRate twenty = new TaxRate("0.2");
		// A scale-0 net of 10 × 0.2 still gives 2.00. A net of 10.005 gives 2.001, keeping its
		// three places.
		assertEquals(new BigDecimal("2.00"), twenty.taxOnNet(new Amount("10", false)).getValue());
		assertEquals(new BigDecimal("2.001"), twenty.taxOnNet(new Amount("10.005", false)).getValue());

		// The tax inside a gross of 10.00 at 0.175 is 10 × 0.175 / 1.175 = 1.4893…, which rounds
		// half up to 1.49 and stays on the credit side.
		Amount tax = new TaxRate("0.175").taxFromGross(new Amount("10.00", true));
		assertEquals(new BigDecimal("1.49"), tax.getValue());
		assertTrue(tax.isCredit());
	}

	@Test
	void roundingModesActOnTheDebitValue() {
		Amount credit = new Amount("3.70365", true);
		// Rounding acts on the debit-side value -3.70365: CEILING gives -3.70 and FLOOR gives
		// -3.71, not the other way round as it would for the magnitude.
		assertEquals(new BigDecimal("-3.70"), credit.setScale(2, BigDecimal.ROUND_CEILING).getValue(false));
		assertEquals(new BigDecimal("-3.71"), credit.setScale(2, BigDecimal.ROUND_FLOOR).getValue(false));
		// The second argument sets the result scale: 10.00 / 3 at four places is 3.3333.
		assertEquals(new BigDecimal("3.3333"), new Amount("10.00", false).divide(new BigDecimal("3"), 4).getValue());
	}
}
