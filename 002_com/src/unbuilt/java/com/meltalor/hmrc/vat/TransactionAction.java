/*
 * Abstract description of one transaction choice: its label, its type and its description text.
 */
package com.meltalor.hmrc.vat;

public abstract class TransactionAction
{
    public abstract String getLabel();

    public abstract TransactionType getType();

    public abstract String getDescription();
}
