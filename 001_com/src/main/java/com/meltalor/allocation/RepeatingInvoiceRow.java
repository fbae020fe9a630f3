/*
 * Row for a repeating invoice in the due list. It can produce either a new invoice dated at the
 * due date or, when the row is left unticked and unticked rows are included, an update to the
 * scheduled invoice that clears its schedule. Both actions start from a copy of the invoice's
 * state. matches is used while gathering rows to stop one schedule from adding rows twice.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.StringSet;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.InvoiceDocument;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.Validate;

final class RepeatingInvoiceRow extends DueTransactionRow {
    final InvoiceTransaction invoice;

    /**
     * The date given to the created invoice; the factory sets it to the due date.
     */
    final SimpleDate transactionDate;

    RepeatingInvoiceRow(final Document transaction, final SimpleDate dueDate,
            final IconFile image, final Contact2 contact, final Amount total,
            final InvoiceTransaction invoice, final SimpleDate transactionDate) {
        super(transaction, dueDate, image, contact, total);
        this.invoice = invoice;
        this.transactionDate = transactionDate;
    }

    @Override
    public boolean matches(final Document document) {
        if (!(document instanceof InvoiceTransaction))
            return false;
        final InvoiceTransaction other = (InvoiceTransaction) document;
        // Two invoices count as the same only when they have the identical party object and equal
        // schedules. Purchase and sales invoices are not distinguished here.
        if (invoice.getParty() != other.getParty())
            return false;
        if (!invoice.getSchedule().equals(other.getSchedule()))
            return false;
        return true;
    }

    @Override
    public Action2 createTransaction(final Workspace workspace) {
        final ReportPeriod kind = invoice.isPurchase() ? ReportPeriod.PURCHASE_INVOICE
                : ReportPeriod.SALES_INVOICE;
        // May be null when the workspace has no VAT posting details; the draft then carries no
        // adjustment account.
        final Account2 flatRateAccount = (Account2) getFlatRateAccount(workspace);
        final VatTreatment treatment = withFlatRate(invoice.getVatTreatment(),
                workspace);
        final TransactionDraft draft = invoice.copyState();
        draft.date = transactionDate;
        // The reference is fetched from the workspace labels for the invoice kind, purchase or
        // sales.
        draft.referenceNumber = workspace.getLabels().get(kind);
        draft.vatTreatment = treatment;
        draft.adjustmentAccount = flatRateAccount;
        // Created with a zero amount, a false flag, an empty string and an empty map.
        return InvoiceDocument
                .createFromBuilder(draft, Amount.ZERO, false, "", new HashMap());
    }

    @Override
    public boolean usesVatRate(TaxRate rate) {
        // A null rate is rejected rather than treated as no match.
        Validate.notNull(rate);
        for (final Iterator iter = invoice.getLines().iterator(); iter
                .hasNext();) {
            final InvoiceLine line = (InvoiceLine) iter.next();
            if (rate.equals(line.getTaxRate()))
                return true;
        }
        return false;
    }

    @Override
    public Action2 buildUpdate(final Workspace workspace) {
        // The copy loses its schedule and keeps its comments in a StringSet. The action is built
        // from the original invoice and this copy, stamped with the current time.
        final TransactionDraft draft = invoice.copyState();
        draft.schedule = null;
        final StringSet set = new StringSet();
        set.add(draft.comments);
        return new com.meltalor.business.transactions.InvoiceTransaction(
                invoice, draft, set, "", Clock.now());
    }
}
