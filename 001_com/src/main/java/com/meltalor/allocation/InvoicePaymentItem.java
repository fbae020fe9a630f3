package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;

import org.apache.commons.lang.Validate;

/**
 * Entry for the payment of an invoice.
 */
public class InvoicePaymentItem extends ActionEntry
{
    private InvoiceTransaction payment;
    private String label;

    public InvoicePaymentItem(InvoiceTransaction payment, String label)
    {
        // Both arguments are required; a null throws IllegalArgumentException.
        Validate.notNull(payment);
        Validate.notNull(label);
        this.payment = payment;
        this.label = label;
    }

    @Override
    public String getTitle()
    {
        return "Invoice Payment; "+ payment.getNumberPrefix();
    }

    public InvoiceTransaction getPayment()
    {
        return payment;
    }

    @Override
    public String getDescription()
    {
        return label;
    }

    @Override
    public ActionType getType()
    {
        return ActionType.INVOICE_PAYMENT;
    }
}
