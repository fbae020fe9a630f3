/*
 * Turns one imported row into an invoice payment, an advance payment or a credit allocation,
 * choosing by the type text in the first value. Each line names an existing invoice and an amount.
 * The contact comes from the row or, failing that, from the first invoice, and every invoice must
 * belong to that contact. The contact type selects the receivable or payable role account, and the
 * net amount is checked against the kind of row. The row then branches: payments and advances also
 * need a money account and optional advance details, while credit allocations need a credit
 * document from the same party. In both branches an existing record with the same ID yields an
 * edit stamped with the current time.
 */
package com.meltalor.business.importer;

import com.meltalor.business.Action2;
import com.meltalor.business.AccountRole;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.CreditAllocation;
import com.meltalor.business.transactions.InvoicePayment;
import com.meltalor.business.transactions.Payment;
import com.meltalor.business.transactions.PaymentAllocation;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.date.SimpleDate;

public class InvoicePaymentImporter extends ImporterBase {

    public static Action2 createInvoicePayment(String[] values, 
            String[] headers, BusinessFile file) throws ImportException {
        
        SimpleDate date = getTypedField(headers, values, "Date", true, FieldParser.DATE);
        // values[0] holds the row type. Any text other than these two exact strings is treated as
        // a credit allocation.
        boolean isPayment = values[0].equals("Invoice Payment");
        boolean isAdvance = values[0].equals("Advance Payment");
        String id = getTypedField(headers, values, "ID", true, FieldParser.STRING);
        String memo = getField(headers, values, "Memo");
        String notes = getField(headers, values, "Notes");
        // The third argument is false only for Advance Payment rows.
        int lineCount = getLineCountChecked(values, headers, !isAdvance);
        
        Map<AccountRole, Account2> roleAccounts = file.taxRules.getRoleAccounts();
        List<AmountPair> invoices = new ArrayList<AmountPair>();
        for (int i = 0; i < lineCount; ++i) {
            String prefix = lineLabel(i);
            String invoiceRowId = getTypedField(headers, values, prefix + " Invoice", true, FieldParser.STRING);
            // Each invoice ID must resolve to an InvoiceTransaction already in the file; otherwise
            // throwInvalidField reports the field name and the offending value.
            InvoiceTransaction invoiceRow = findByName(file, invoiceRowId, InvoiceTransaction.class);
            if (invoiceRow == null) {
                throwInvalidField(prefix + " Invoice", invoiceRowId);
            }
            BigDecimal grossAmount = getTypedField(headers, values, prefix + " Amount", true, FieldParser.AMOUNT);
            Amount amount = new Amount(grossAmount, true);
            invoices.add(new AmountPair(invoiceRow, amount));
        }
        
        // Whether the line list is empty is passed to the lookup. When no contact comes back, the
        // party of the first listed invoice is used.
        Contact2 contact = lookupContactOptional(headers, values, file, invoices.isEmpty());
        if (contact == null) {
            contact = invoices.get(0).invoice.getParty();
        }
        
        // Only a CUSTOMER contact counts as a customer, and it maps to the receivable role
        // account. Every other contact type uses the payable role account.
        boolean isAgainstCustomer = contact.getContactType() == ContactType.CUSTOMER;
        checkInvoicesSameParty(invoices, contact);
        Account2 arAccount = roleAccounts.get(isAgainstCustomer ? 
                AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES : 
                AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES);
        
        checkNetAmount(isPayment, isAdvance, invoices, contact);
        
        Job job = findJob(file, headers, values);
        
        // The money account is read only in this branch. For a plain invoice payment the advance
        // details are null.
        if (isPayment || isAdvance) {
            Account2 account = lookupAccount(values, headers, "Account", file);
            ScopedAmount details = createAdvancePayment(values, headers, isAdvance, contact);
            // An existing Invoice with this ID is edited through PaymentAllocation rather than
            // created again.
            Invoice existing = findByName(file, id, Invoice.class);
            if (existing == null) {
                return InvoicePayment.createSimple(contact, id, date, memo, job, notes, arAccount, 
                        account, invoices, details, "");
            }
            return new PaymentAllocation(existing, contact, id, date, memo, job, notes, arAccount, account, 
                    invoices, details, "", Clock.now());   
        } else {
            // The credit document must differ from every allocated invoice and must share the
            // row's contact, checked in that order.
            InvoiceTransaction credit = findCreditInvoice(values, headers, file);
            checkNotSelfAllocated(credit, invoices);
            checkCreditSameParty(credit, contact);
            CreditNote existing = findByName(file, id, CreditNote.class);
            if (existing == null) {
                return CreditAllocation.createSimple(contact, id, date, memo, job, notes, arAccount, invoices, 
                        credit, "");
            }
            return new Payment(existing, contact, id, date, memo, job, notes, arAccount, invoices, 
                    credit, "", Clock.now());
        }
    }

    /**
     * The advance amount is required. Its sign flag is true only for suppliers, which mirrors the
     * reversal RecordExporter applies when writing it. A missing VAT rate becomes TaxRate.zero().
     */
    private static ScopedAmount createAdvancePayment(String[] values, String[] headers, boolean isAdvance, Contact2 contact) throws ImportException {
        if (!isAdvance) {
            return null;
        }
        BigDecimal advanceAmount = getTypedField(headers, values, "Advance Payment Amount", true, FieldParser.AMOUNT);
        boolean isAgainstSupplier = contact.getContactType() == ContactType.SUPPLIER;
        boolean isFlatRate = getBooleanField(values, headers, "Advance Payment VAT Is Flat Rate");
        TaxRate advanceTaxRate = getTypedField(headers, values, "Advance Payment VAT Rate", false, FieldParser.TAX_RATE);
        if (advanceTaxRate == null) {
            advanceTaxRate = TaxRate.zero();
        }
        ScopedAmount details = new ScopedAmount(advanceTaxRate, new Amount(advanceAmount, isAgainstSupplier), isFlatRate);
        return details;
    }

    /**
     * Parties are compared by reference, so the credit must carry the same contact object as the
     * row.
     */
    private static void checkCreditSameParty(InvoiceTransaction credit, Contact2 contact) throws ImportException {
        if (credit.getParty() != contact) {
            throw new ImportException("Cannot apply credit from one customer or supplier to invoice from another.");
        }
    }

    /**
     * This is a reference comparison: the credit document itself may not appear among the
     * allocation lines.
     */
    private static void checkNotSelfAllocated(InvoiceTransaction credit, List<AmountPair> invoices) throws ImportException {
        for (AmountPair line : invoices) {
            if (line.invoice == credit) {
                throw new ImportException("Credit cannot be allocated to itself");
            }
        }
    }

    private static InvoiceTransaction findCreditInvoice(String[] values, String[] headers, BusinessFile file) throws ImportException {
        String fieldName = "Credit ID";
        String creditId = getTypedField(headers, values, fieldName, true, FieldParser.STRING);
        InvoiceTransaction credit = findByName(file, creditId, InvoiceTransaction.class);
        if (credit == null) {
            throwInvalidField(fieldName, creditId);
        }
        return credit;
    }

    /**
     * Advances skip every check. Otherwise a zero net is rejected, so lines of +50 and -50 fail.
     * Invoice payments need only a non-zero net. Credit allocations must net positive for a
     * customer and net zero or negative for any other contact type; since zero was already
     * rejected, that means negative.
     */
    private static void checkNetAmount(boolean isPayment, boolean isAdvance, List<AmountPair> invoices, Contact2 contact)
            throws ImportException {
        if (isAdvance) {
            return;
        }
        Amount netAmount = InvoiceBase.sumAllocatedAmounts(invoices);
        if (netAmount.isZero()) {
            throw new ImportException("Amounts cannot net to zero");
        }
        if (!isPayment) {
            if (contact.getContactType() == ContactType.CUSTOMER) {
                if (!netAmount.isPositive()) {
                    throw new ImportException("Amounts must net to a credit (positive) amount");
                }
            } else {
                if (netAmount.isPositive()) {
                    throw new ImportException("Amounts must net to a debit (negative) amount");
                }
            }
        }
    }

    /**
     * Reference comparison: every invoice's party must be the very contact object the row resolved
     * to.
     */
    private static void checkInvoicesSameParty(List<AmountPair> invoices, Contact2 contact) throws ImportException {
        for (AmountPair line : invoices) {
            if (line.invoice.getParty() != contact) {
                throw new ImportException("All invoices must have same customer or supplier");
            }
        }
    }
    
}
