/*
 * Holds one billed period as BillingService.getPeriodDetails reads it from the wire. Every field
 * is set once in the constructor, in the order the server sends them.
 */
package com.meltalor.network.billing;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Amount;

import java.math.BigDecimal;
import java.util.List;

/**
 * One subscription period as the server bills it: its dates, the amount and the VAT on it, whether
 * and when it was paid, the plan and the currency; then what its invoice shows. InvoiceExporter
 * reads the invoice fields under the names below: dueDate is the invoice date, pdfUrl the country
 * of the billing company ("UK" for the UK one), invoiceUrl the customer's VAT number (empty when
 * none), discount the VAT rate of the lines (0.2 for 20%).
 */
public class BillingPeriod {
    public final int id;
    public final SimpleDate startDate;
    public final SimpleDate endDate;
    /**
     * Converted from whole pence, so 1999 on the wire is 19.99.
     */
    public final Amount amount;
    public final Amount tax;
    public final boolean paid;
    /**
     * Null when the server sent zero for the payment time.
     */
    public final SimpleDate paidDate;
    public final String planName;
    public final String currency;
    public final SimpleDate dueDate;
    public final String invoiceNumber;
    public final String pdfUrl;
    public final String invoiceUrl;
    /**
     * Parsed from the server's decimal text, so its scale is whatever was sent.
     */
    public final BigDecimal discount;
    /**
     * One entry per invoice line, in server order; never null when built by BillingService.
     */
    public final List<LineItem> lineItems;

    public BillingPeriod(int id, SimpleDate startDate, SimpleDate endDate, Amount amount, Amount tax,
            boolean paid, SimpleDate paidDate, String planName, String currency, SimpleDate dueDate,
            String invoiceNumber, String pdfUrl, String invoiceUrl, BigDecimal discount, List<LineItem> lineItems) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.amount = amount;
        this.tax = tax;
        this.paid = paid;
        this.paidDate = paidDate;
        this.planName = planName;
        this.currency = currency;
        this.dueDate = dueDate;
        this.invoiceNumber = invoiceNumber;
        this.pdfUrl = pdfUrl;
        this.invoiceUrl = invoiceUrl;
        this.discount = discount;
        this.lineItems = lineItems;
    }
}
