/*
 * A checked exception pairing a PaymentErrorCode with the server's message text, so callers must
 * catch or declare it.
 */
package com.meltalor.network.billing;

/**
 * The server refused a card or a charge; the code says why.
 */
public class PaymentException extends Exception {
    public final PaymentErrorCode code;

    public PaymentException(PaymentErrorCode code, String message) {
        super(message);
        this.code = code;
    }
}
