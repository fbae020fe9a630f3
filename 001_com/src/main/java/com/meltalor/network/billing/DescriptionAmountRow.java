/*
 * Pairs a charge description with its amount as ready-formatted text, both final and public.
 */
package com.meltalor.network.billing;

/**
 * One line of the billing details: what is charged, and the amount as shown.
 */
public class DescriptionAmountRow {
    public final String description;
    public final String amount;

    public DescriptionAmountRow(String description, String amount) {
        this.description = description;
        this.amount = amount;
    }
}
