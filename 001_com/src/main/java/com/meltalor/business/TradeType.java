/*
 * Separates goods from services when a VAT treatment is described or boxed.
 */
package com.meltalor.business;

/**
 * Goods or Services.
 *
 */
public enum TradeType {

    GOODS,
    SERVICE;

    public static TradeType[] getValues() {
        return values().clone();
    }
}
