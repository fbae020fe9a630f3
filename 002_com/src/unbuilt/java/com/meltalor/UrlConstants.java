package com.meltalor;

/**
 * Constant values for URLs and parts thereof
 * 
 */
public class UrlConstants
{
	/**
	 * Server on which the htdocs live, ending with a /
	 */
	public static String getHtdocsUrl() {
		return AppConstants.HTDOCS_URL;
	}

	/**
	 * URL of the netclient server
	 */
	public static String getNetclientServerUrl() {
		return AppConstants.NETCLIENT_SERVER_URL;
	}

	/**
	 * Whether safe file opening is enabled, read from the safe_open_file system property
	 */
	public static boolean isSafeOpening()
	{
	    // True only if the property is set to "true", ignoring case. Missing means false.
	    return Boolean.getBoolean("safe_open_file");
	}
	
	public static String getAskQuestionUrl()
	{
		// Every path below is appended with no leading slash, so the htdocs URL must end with "/".
		return getHtdocsUrl() + (
		        AppConstants.IS_VAULT 	? "contact.html" :
		        						  "help/ask");
	}

    /**
     * Privacy policy URL
     */
    public static String getPrivacyUrl()
    {
        return getHtdocsUrl() + (AppConstants.IS_VAULT ? "privacy.html" : "privacy.php");
    }

	/**
	 * URL to call to check the version
	 */
	public static String getVersionCheckUrl() {
	    return getHtdocsUrl() + "version_check";
	}

	/**
     * URL to call to submit usage info
     */
    public static String getUsageUrl()
    {
        return getHtdocsUrl() + "usage_data";
    }

	public static String getDownloadUrl()
	{
		return getHtdocsUrl() + "download";
	}

	public static String getPurchaseUrl()
	{
		return getHtdocsUrl() + "purchase";
	}

	public static String getSubmitErrorUrl()
	{
		return getHtdocsUrl() + "runtime_error/";
	}

    /**
     * Gets the help topic URL for the "Reclaim EU VAT on old transaction" page
     */
    public static String getHelpTopicUrlReclaimEuVatOnOldTransactions()
    {
        return getHelpTopicUrl("reclaiming-vat-on-existing-eu-purchases");
    }

	public static String getHelpTopicUrlReclaimEuVat()
	{
		return getHelpTopicUrl("how-to-reclaim-eu-vat");
	}

	public static String getHelpUrl()
	{
		// Non-vault help goes through getHelpTopicUrl, so "index" becomes "help/index.php".
		return AppConstants.IS_VAULT ? (getHtdocsUrl() + "help/index.html") : getHelpTopicUrl("index");
	}
	
	/**
	 * For example, topic "x" gives "help/x.html" in the vault build and "help/x.php" otherwise.
	 */
	public static String getHelpTopicUrl(String topic) {
	    return getHtdocsUrl() + "help/" + topic + (AppConstants.IS_VAULT ? ".html" : ".php");
	}

	public static String getHelpTopicUrlFlatRateNotes()
	{
		return getHelpTopicUrl("notes-on-the-flat-rate-scheme-for-vat");
	}

	public static String getHelpTopicImportCsvData()
	{
		return getHelpTopicUrl("how-to-import-data-from-csv-file");
	}
	
	public static String getPricingUrl() {
	    // Gives "pricing.html" in the vault build and a bare "pricing" otherwise.
	    return getHtdocsUrl() + "pricing" + (AppConstants.IS_VAULT ? ".html" : "");
	}
	
	public static String getOnlineTermsUrl()
	{
        return getHtdocsUrl() + (AppConstants.IS_VAULT ? "OnlineLicenceVault.txt" : "OnlineLicence.txt");
	}
}
