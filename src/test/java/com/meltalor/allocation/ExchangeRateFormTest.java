/*
 * Tests that ExchangeRateForm, given a pound invoice and US dollars as the chosen currency,
 * fetches that currency's rate for the invoice's date from the server StandIn starts and explains
 * the estimate in a note.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.business.Currency;
import com.meltalor.network.StandIn;

import org.junit.jupiter.api.Test;

/**
 * A foreign-currency invoice gets the day's rate from the stand-in of the maker's server.
 */
class ExchangeRateFormTest {

	@Test
	void chosenCurrencyGetsTheRateOfTheInvoiceDate() throws Exception {
		StandIn.start();
		TestScreen screen = TestScreen.openBusiness(TestScreen.signUp("Xavier"), "Xavier's Exports", "");
		ExchangeRateForm form = new ExchangeRateForm(screen.screen(ExchangeRateForm.class), screen.invoice("Uma Importer", "uma@example.com"), Currency.GBP);
		form.setCurrencyCode("USD");
		// The rate arrives through a task, so it is finished first; the expected rate is the
		// dollar figure divided by the pound figure, given to six decimals.
		screen.finishTask();
		// The rates file's figures of 2 January 2025 (USD 1.03410, GBP 0.82900 per euro) apply on 3 March 2025.
		assertEquals("1.247407", form.getRate());
		assertEquals("Estimated USD/GBP rate as at 03/03/2025", form.getNote());
	}
}
