/*
 * Action entry for paying one invoice: the title adds the invoice's number prefix to a fixed text,
 * and the description is the label given at construction.
 */
package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;

import org.apache.commons.lang.Validate;

/**
 * Entry for the payment of an invoice.
 */
public class InvoicePaymentItem extends ActionEntry
{
    private InvoiceTransaction invoice;
    private String label;

    public InvoicePaymentItem(InvoiceTransaction invoice, String label)
    {
        // Null arguments are rejected with IllegalArgumentException, so the fields, set only here,
        // are never null.
        Validate.notNull(invoice);
        Validate.notNull(label);
        this.invoice = invoice;
        this.label = label;
    }

    @Override
    public String getTitle()
    {
        return "Invoice Payment; "+ invoice.getNumberPrefix();
    }

    public InvoiceTransaction getInvoice()
    {
        return invoice;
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
