/*
 * Reads and writes two boolean preferences straight in the settings store under fixed string keys
 * that are not in PreferenceKey; both default to false.
 */
package com.meltalor.business.settings;

import com.meltalor.settings.ClientSettings;

public class PreferenceFlags {

	public static boolean isForceVatSummary() {
		return ClientSettings.getStore().getBoolean("FORCE_VAT_SUMMARY", false);
	}

	public static void setForceVatSummary(boolean flag) {
		ClientSettings.getStore().put("FORCE_VAT_SUMMARY", flag);
	}

	public static boolean isUseUsDateFormat() {
		return ClientSettings.getStore().getBoolean("USE_US_DATE_FORMAT", false);
	}

	public static void setUseUsDateFormat(boolean flag) {
		ClientSettings.getStore().put("USE_US_DATE_FORMAT", flag);
	}

}
