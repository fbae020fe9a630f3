/*
 * Checks that a ReportTable built from an empty list of periods reports no selection: index -1 and
 * a null value.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ReportTableSelectionTest {

	@Test
	void aTableOfNoReturnsFromHmrcHasNothingSelected() {
		ReportTable returns = ReportTable.forPeriods(new ArrayList());
		assertEquals(-1, returns.getSelectedIndexValue());
		assertNull(returns.getSelectedValue());
	}
}
