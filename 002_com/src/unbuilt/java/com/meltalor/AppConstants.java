/*
 * Determines which of two application variants is running, and derives that variant's display
 * names, file filters, web and support addresses, from system properties read once at class
 * initialization. Fields initialize in textual order, so APP_LONG_NAME and IS_CLIENT are set
 * before IS_VAULT uses them. The static block runs last and checks that a client launch names a
 * consistent variant.
 */
package com.meltalor;

import org.apache.commons.lang.Validate;

public class AppConstants {
  
  public static String APP_NAME_LOWER = "@APP_NAME_LOWER@";
  
  public static final boolean IS_IDE_BUILD = "5.3.5".equals("@VERSION@");
  
  public static final String NETCLIENT_SERVER_URL = getNetclientServerUrl();
  
  /**
   * Boolean.getBoolean is true only when that system property equals true, ignoring case.
   */
  public static final boolean IS_DOWNGRADING = Boolean.getBoolean("downgrade_to_offline");

  public static final String APP_LONG_NAME = System.getProperty("full.application.name", "Solar Accounts Online");
  /**
   * Client means the full.application.name property was set at all; reassigning this non-final
   * field later does not change IS_VAULT, which is already computed.
   */
  public static boolean IS_CLIENT = System.getProperty("full.application.name") != null;
  public static final boolean IS_VAULT = IS_CLIENT ? APP_LONG_NAME.equals("Vault Accounts") : APP_NAME_LOWER.contains("vault");
  public static final boolean IS_SOLAR = !IS_VAULT;

  public static final String APP_NAME = IS_VAULT ? "Vault Accounts" : "Solar Accounts";
  public static final String APP_IMPORT_TYPE_DESC = IS_VAULT ? "Vault Accounts Backup File (*.vlt)" : "Solar Accounts Files (*.slr, *.slb)";
  public static final String APP_IMPORT_TYPE_EXT = IS_VAULT ? "*.vlt" : "*.slr;*.slb";
  public static final String APP_EXPORT_TYPE_EXT = IS_VAULT ? "*.vlt" : "*.slb";
  public static final String HTDOCS_URL = IS_VAULT ? "https://safebooks.example/" : "https://www.sunledger.example/";
  public static final String SUPPORT_EMAIL = IS_VAULT ? "support@safebooks.example" : "support@sunledger.example";
  public static final String WEBSITE_HELP_LINK = IS_VAULT ? "How-To Guide": "Help";
  
  static {
    if (IS_CLIENT) {
      // A mismatch makes Validate throw, which fails class initialization.
      Validate.isTrue(APP_LONG_NAME.equals(IS_VAULT ? "Vault Accounts" : "Solar Accounts Online"));
      Validate.isTrue(APP_NAME.equals(IS_VAULT ? "Vault Accounts" : "Solar Accounts"));
    }
  }

  private static String getNetclientServerUrl() {
    String url = System.getProperty("netclient.server.url", "https://alpha.sunledger.example/sunledger/");
    if (url == null) {
      throw new RuntimeException("Netclient server URL not set!");
    }
    return url;
  }

}
