/*
 * Builds the CurrencyFormat from two client settings. When these are unset it uses the symbol made
 * from char 163 and non-EU formatting.
 */
package com.meltalor.business.settings;

import com.meltalor.business.CurrencyFormat;
import com.meltalor.settings.ClientSettings;

public final class CurrencyFormats {

	private static String getCurrencySymbol() {
		return ClientSettings.getText(PreferenceKey.CURRENCY_SYMBOL, Character.toString((char)163));
	}

	private static boolean isCurrencyFormatEu() {
		return ClientSettings.getFlag(PreferenceKey.CURRENCY_FORMAT_EU, false);
	}

	/**
	 * The settings are read again on each call, so a changed setting applies at the next call.
	 */
	public static CurrencyFormat getCurrencyFormat() {
		return new CurrencyFormat(getCurrencySymbol(), isCurrencyFormatEu());
	}
}
