package com.meltalor.network.hmrc;

/**
 *	Static HMRC constants: the API credentials and the API base URL.
 *	<p>
 *	The values are chosen when the class is loaded by the "alpha.startup.warning" system
 *	property: when it is set, the HMRC test API is used.
 *	The "hmrc.base.url" system property, when set, replaces the base URL for every HMRC call,
 *	e.g. -Dhmrc.base.url=http://127.0.0.1:8412 for the local stand-in (stubs/hmrc).
 */

public class HmrcConfig
{
	//-------------------------------------------------------------------------------------------------------------------
	//	constants
	//-------------------------------------------------------------------------------------------------------------------
	
	private static final boolean alphaStartup = Boolean.getBoolean ("alpha.startup.warning");
				
	/**
	 * All three values are fixed when the class loads. Setting "alpha.startup.warning" afterwards
	 * has no effect.
	 */
	public static final String apiKey = (alphaStartup
		? "TEST_API_KEY_PLACEHOLDER"
		: "LIVE_API_KEY_PLACEHOLDER");
	
	/**
	 * Boolean.getBoolean is true only when the property equals "true", ignoring case. Any other
	 * value selects the live values.
	 */
	public static final String clientId = (alphaStartup
		? "TEST_CLIENT_ID_PLACEHOLDER"
		: "LIVE_CLIENT_ID_PLACEHOLDER");
	
	/**
	 * The base URL is picked by the same flag as the credentials, so the key, client id and URL
	 * always belong to the same API.
	 * "hmrc.base.url", when set, overrides it (a local stand-in of the HMRC API).
	 */
	public static final String baseUrl = System.getProperty ("hmrc.base.url", alphaStartup
		? "https://test-api.service.hmrc.gov.uk"
		: "https://api.service.hmrc.gov.uk");
}
