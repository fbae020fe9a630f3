/*
 * Builds a display label. For example, a company named Shop with an offline session gives "Shop
 * [Offline]".
 */
package com.meltalor.network.auth;

public class CompanyFormatter {

    public static String format(CompanySummary company) {
        return company.name + (company.isOffline() ? " [Offline]" : "");
    }

}
