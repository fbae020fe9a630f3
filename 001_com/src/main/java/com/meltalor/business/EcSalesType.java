/*
 * Names the EC sales categories that VatTreatment.determineEcCategory can assign to a treatment.
 */
package com.meltalor.business;

/**
 * EC Sales categories
 *
 */
public enum EcSalesType {

    IMPORT_OR_ACQUISITION,
    SALE_OF_SERVICES_TO_VAT_REGISTERED_EU_CUSTOMER_EC_SALES_LIST,
    SALE_OF_GOODS_TO_VAT_REGISTERED_EU_CUSTOMER;

    public static EcSalesType[] getValues() {
        return values().clone();
    }
}
