/*
 * Holds one history row as fields set once; the status field carries the amount paid as text
 * rather than a number.
 */
package com.meltalor.network.billing;

/**
 * One paid period in the payment history: its id, the period as text and the amount paid as text.
 */
public class PaymentRecord {
    public final int id;
    public final String description;
    public final String status;

    public PaymentRecord(int id, String description, String status) {
        this.id = id;
        this.description = description;
        this.status = status;
    }
}
