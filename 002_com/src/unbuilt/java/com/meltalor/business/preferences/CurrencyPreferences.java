package com.meltalor.business.preferences;

import com.meltalor.business.CurrencySymbol;
import com.meltalor.settings.AppSettings;

/**
 * Utility class for working with currency preferences.
 */
public final class CurrencyPreferences {
	private static String currencySymbol() {
		// Falls back to the pound sign while no symbol has been stored.
		return AppSettings.getString(PreferenceKey.CURRENCY_SYMBOL, Character.toString('£'));
	}

	private static boolean isCurrencyFormatEu() {
		return AppSettings.getBoolean(PreferenceKey.CURRENCY_FORMAT_EU, false);
	}

	/**
	 * @return A currency formatter for the default currency format.
	 */
	public static CurrencySymbol getCurrencyFormat() {
		// A new formatter is built on each call, so it always reflects the current settings.
		return new CurrencySymbol(currencySymbol(), isCurrencyFormatEu());
	}
}
