/*
 * Static getters and setters for two on/off settings kept in the application preferences, each
 * reading as false until first set.
 */
package com.meltalor.business.preferences;

import com.meltalor.settings.AppSettings;

public class BooleanPreferences {
	/**
	 * Saved values are found by these exact strings, so renaming one makes earlier settings read
	 * as false.
	 */
	private static final String FORCE_VAT_SUMMARY_KEY = "FORCE_VAT_SUMMARY";
	private static final String USE_US_DATE_FORMAT_KEY = "USE_US_DATE_FORMAT";

	public static boolean isForceVatSummary() {
		return AppSettings.getPreferences().getBoolean(FORCE_VAT_SUMMARY_KEY, false);
	}

	public static void setForceVatSummary(boolean b) {
		AppSettings.getPreferences().setBoolean(FORCE_VAT_SUMMARY_KEY, b);
	}

	public static boolean isUseUsDateFormat() {
		return AppSettings.getPreferences().getBoolean(USE_US_DATE_FORMAT_KEY, false);
	}

	public static void setUseUsDateFormat(boolean b) {
		AppSettings.getPreferences().setBoolean(USE_US_DATE_FORMAT_KEY, b);
	}

}
