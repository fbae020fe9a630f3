/*
 * Carried by PaymentException so callers can branch on the cause without reading the message.
 */
package com.meltalor.network.billing;

/**
 * Why the server refused a card or a charge.
 */
public enum PaymentErrorCode {
    INVALID_NUMBER,
    INVALID_CVC,
    EXPIRED_CARD,
    CARD_DECLINED,
    AMOUNT_CHANGED,
    PROCESSING_ERROR
}
