/*
 * Derives the application's identity, variant and server addresses from system properties once,
 * during class initialization. Fields initialize in textual order, so each flag may only read ones
 * declared above it: IS_CLIENT and APP_LONG_NAME feed IS_VAULT, and IS_VAULT picks every
 * variant-specific name, file extension and address. When running as the client, the static block
 * then checks these values against each other. A failed check throws IllegalArgumentException,
 * which surfaces as ExceptionInInitializerError at the first use of the class.
 */
package com.meltalor;

import org.apache.commons.lang.Validate;

public class AppConstants {
    public static String APP_NAME_LOWER = "@APP_NAME_LOWER@";
    public static final boolean IS_IDE_BUILD = "@VERSION@".equals("5.11." + "6");
    public static final String NETCLIENT_SERVER_URL = getNetclientServerUrl();
    public static final boolean IS_DOWNGRADING = Boolean.getBoolean("downgrade_to_offline");
    public static final String APP_LONG_NAME = System.getProperty("full.application.name", "Solar Accounts Online");
    /**
     * The mere presence of the full.application.name property marks a client run; its value
     * matters only to IS_VAULT and to the checks below.
     */
    public static boolean IS_CLIENT = (System.getProperty("full.application.name") != null);
    public static final boolean IS_VAULT = IS_CLIENT ? APP_LONG_NAME.equals("Vault Accounts") : APP_NAME_LOWER.contains("vault");
    public static final boolean IS_SOLAR = !IS_VAULT;
    public static final String APP_NAME = IS_VAULT ? "Vault Accounts" : "Solar Accounts";
    public static final String APP_IMPORT_TYPE_DESC = IS_VAULT ? "Vault Accounts Backup File (*.vlt)" : "Solar Accounts Files (*.slr, *.slb)";
    public static final String APP_IMPORT_TYPE_EXT = IS_VAULT ? "*.vlt" : "*.slr;*.slb";
    public static final String APP_EXPORT_TYPE_EXT = IS_VAULT ? "*.vlt" : "*.slb";
    /**
     * The maker's website. The htdocs.url system property, when set, replaces it (a local stand-in
     * answers version_check and usage_data there).
     */
    public static final String HTDOCS_URL = System.getProperty("htdocs.url", IS_VAULT ? "https://backupledger.example/" : "https://www.ledgerapp.example/");
    public static final String SUPPORT_EMAIL = IS_VAULT ? "support@backupledger.example" : "support@ledgerapp.example";
    public static final String WEBSITE_HELP_LINK = IS_VAULT ? "How-To Guide" : "Help";
    /**
     * A client run takes its version from the netclient.version property, which may be absent; the
     * static block rejects null for client runs.
     */
    public static String APP_VERSION = IS_CLIENT ? System.getProperty("netclient.version") : "5.11." + "6";

    static {
        if (IS_CLIENT) {
            Validate.isTrue(APP_LONG_NAME.equals(IS_VAULT ? "Vault Accounts" : "Solar Accounts Online"), "APP_LONG_NAME does not match " + APP_LONG_NAME + " | " + IS_VAULT);
            Validate.isTrue(APP_NAME.equals(IS_VAULT ? "Vault Accounts" : "Solar Accounts"), "APP_NAME does not match " + APP_NAME + " | " + IS_VAULT);
            Validate.notNull(APP_VERSION, "APP_VERSION is null");
            if (!IS_IDE_BUILD) Validate.isTrue(APP_VERSION.startsWith("5.11." + "6") || APP_VERSION.equals("5.11." + "4" + "-beta"), "APP_VERSION does not match ");
        }
    }

    private static String getNetclientServerUrl() {
        // A default is supplied when the property is unset, so getProperty does not return null
        // here.
        String url = System.getProperty("netclient.server.url", "https://alpha.ledgerapp.example/ledgerapp/");
        if (url == null) {
            throw new RuntimeException("Netclient server URL not set!");
        }
        return url;
    }
}
