/*
 * Builds the application's web addresses by appending paths to AppConstants.HTDOCS_URL. Where
 * AppConstants.IS_VAULT is set, several pages switch to static .html or .txt names instead of the
 * other paths.
 */
package com.meltalor;

public class UrlConstants {

	public static String getHtdocsUrl() {
		return AppConstants.HTDOCS_URL;
	}

	public static String getNetclientServerUrl() {
		return AppConstants.NETCLIENT_SERVER_URL;
	}

	/**
	 * Boolean.getBoolean is true only when the system property safe_open_file exists and equals
	 * "true", ignoring case; an unset property or any other value gives false.
	 */
	public static boolean isSafeOpening() {
		return Boolean.getBoolean("safe_open_file");
	}

	public static String getAskQuestionUrl() {
		return getHtdocsUrl() + (AppConstants.IS_VAULT ? "contact.html" : "help/ask");
	}

	public static String getPrivacyUrl() {
		return getHtdocsUrl() + (AppConstants.IS_VAULT ? "privacy.html" : "privacy.php");
	}

	public static String getAnnouncementUrl() {
		return getHtdocsUrl() + "announcements/update2025";
	}

	public static String getVersionCheckUrl() {
		return getHtdocsUrl() + "version_check";
	}

	public static String getUsageUrl() {
		return getHtdocsUrl() + "usage_data";
	}

	public static String getDownloadUrl() {
		return getHtdocsUrl() + "download";
	}

	public static String getPurchaseUrl() {
		return getHtdocsUrl() + "purchase";
	}

	public static String getSubmitErrorUrl() {
		return getHtdocsUrl() + "runtime_error/";
	}

	public static String getHelpTopicUrlReclaimEuVatOnOldTransactions() {
		return getHelpTopicUrl("reclaiming-vat-on-existing-eu-purchases");
	}

	public static String getHelpTopicUrlReclaimEuVat() {
		return getHelpTopicUrl("how-to-reclaim-eu-vat");
	}

	public static String getHelpUrl() {
		return AppConstants.IS_VAULT
			? getHtdocsUrl() + "help/index.html"
			: getHelpTopicUrl("index");
	}

	/**
	 * Example: key "index" gives HTDOCS_URL + "help/index.php", or "help/index.html" when IS_VAULT
	 * is set. The key is appended as given, without encoding.
	 */
	public static String getHelpTopicUrl(final String key) {
		return getHtdocsUrl() + "help/" + key + (AppConstants.IS_VAULT ? ".html" : ".php");
	}

	public static String getHelpTopicUrlFlatRateNotes() {
		return getHelpTopicUrl("notes-on-the-flat-rate-scheme-for-vat");
	}

	public static String getHelpTopicImportCsvData() {
		return getHelpTopicUrl("how-to-import-data-from-csv-file");
	}

	public static String getPricingUrl() {
		// Vault builds get "pricing.html"; others get plain "pricing" with no extension.
		return getHtdocsUrl() + "pricing" + (AppConstants.IS_VAULT ? ".html" : "");
	}

	public static String getOnlineTermsUrl() {
		return getHtdocsUrl() + (AppConstants.IS_VAULT ? "OnlineLicenceVault.txt" : "OnlineLicence.txt");
	}

}
