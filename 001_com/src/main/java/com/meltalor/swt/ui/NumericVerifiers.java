/*
 * Builds SWT verify listeners for amount fields. Each listener checks every character of the
 * inserted text against a fixed set of characters and against the current currency symbol.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.Formats;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Verify listeners for text fields that take amounts: typed or pasted text is refused unless every
 * character is one an amount may hold (digits, separators, a minus sign, the currency symbol of Setup >
 * Currency or spaces).
 */
public final class NumericVerifiers {

	/**
	 * Digits, point, comma, minus, the pound sign and space; any other currency symbol is allowed
	 * through the lookup below.
	 */
	private static final String AMOUNT_CHARS = "0123456789.,-\u00A3 ";

	private NumericVerifiers() {
	}

	public static VerifyListener amount() {
		return new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// Read on every edit, so a change to Formats.currencyFormat applies to fields
				// already open.
				String symbol = Formats.currencyFormat.getDecimalFormatSymbols().getCurrencySymbol();
				for (int i = 0; i < e.text.length(); i++) {
					// Empty text, as in a deletion, skips the loop and stays allowed; "12a" is
					// refused at 'a'.
					if (AMOUNT_CHARS.indexOf(e.text.charAt(i)) < 0 && symbol.indexOf(e.text.charAt(i)) < 0) {
						e.doit = false;
						return;
					}
				}
			}
		};
	}

	/**
	 * Gives the same listener as amount().
	 */
	public static VerifyListener numberVerifier() {
		return amount();
	}
}
