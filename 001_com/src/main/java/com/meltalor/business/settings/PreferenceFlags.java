package com.meltalor.business.settings;

import com.meltalor.settings.ClientSettings;

/**
 * These flags use literal key strings rather than PreferenceKey; renaming one loses its stored
 * value, and an unset flag reads as false.
 */
public class PreferenceFlags {

	public static boolean isForceVatSummary() {
		return ClientSettings.getStore().getFlag("FORCE_VAT_SUMMARY", false);
	}

	public static void setForceVatSummary(boolean flag) {
		ClientSettings.getStore().setFlag("FORCE_VAT_SUMMARY", flag);
	}

	public static boolean isUseUsDateFormat() {
		return ClientSettings.getStore().getFlag("USE_US_DATE_FORMAT", false);
	}

	public static void setUseUsDateFormat(boolean flag) {
		ClientSettings.getStore().setFlag("USE_US_DATE_FORMAT", flag);
	}

}
