/*
 * Bundles one contact with four lists of records tied to it, as built by ContactGdprDataFactory,
 * and exposes them through getters. The constructor keeps the given list references.
 * getSalesDocuments and getGeneralPayments return the same lists as getSalesDocs and
 * getMoneyInOrOut under a second name.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.Transaction;

import java.util.List;

public class ContactGdprData {
    private Contact2 contact;
    /**
     * The lists are raw. The typed getters narrow them without checking the elements, so callers
     * rely on the factory having filtered them by type.
     */
    private List salesDocs;
    private List invoicePayments;
    private List moneyInOrOut;
    private List creditAllocations;

    public ContactGdprData(Contact2 contact,
                           List salesDocs,
                           List invoicePayments,
                           List moneyInOrOut,
                           List creditAllocations) {
        this.contact = contact;
        this.salesDocs = salesDocs;
        this.invoicePayments = invoicePayments;
        this.moneyInOrOut = moneyInOrOut;
        this.creditAllocations = creditAllocations;
    }

    public List getSalesDocs()
    {
        return salesDocs;
    }

    public List<Invoice> getInvoicePayments()
    {
        return invoicePayments;
    }

    public List getMoneyInOrOut()
    {
        return moneyInOrOut;
    }

    public List<CreditNote> getCreditAllocations()
    {
        return creditAllocations;
    }

    // The contact export's names for the lists above.
    public List<Invoice2> getSalesDocuments()
    {
        return salesDocs;
    }

    public List<Transaction> getGeneralPayments()
    {
        return moneyInOrOut;
    }

    public Contact2 getContact()
    {
        return contact;
    }

    @Override
    public String toString()
    {
        // Includes each list's own string form, so the output grows with the number of records.
        return "ContactGdprData{" +
                "contact=" + contact +
                ", salesDocs=" + salesDocs +
                ", invoicePayments=" + invoicePayments +
                ", moneyInOrOut=" + moneyInOrOut +
                ", creditAllocations=" + creditAllocations +
                '}';
    }
}
