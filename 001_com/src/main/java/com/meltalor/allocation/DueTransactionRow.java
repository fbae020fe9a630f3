/*
 * Defines one row of the due repeating transactions list, holding the source document, the due
 * date and the display text and icon precomputed from it. The two factories build the concrete
 * subclass for a cash transaction or an invoice. Each factory passes the document twice, as the
 * generic transaction and as the typed field, and passes the due date twice, as the due date and
 * as the date of the transaction to create. Subclasses supply matching, VAT-rate checks and the
 * two actions the save task needs. Rows start ticked.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Action2;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TaxRate;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;

import app.date.SimpleDate;

import java.util.List;

public abstract class DueTransactionRow {
    public final String description;

    public final String dateText;

    public final String amountText;

    public final IconFile icon;

    private boolean enabled = true;

    /**
     * The scheduled source document. hasChanged compares it by identity, and the comparator orders
     * rows by its sequence.
     */
    Document transaction;

    final SimpleDate dueDate;

    public static DueTransactionRow forCashflow(final Transaction cashflow,
            final SimpleDate date) {
        final List list = cashflow.getLines();
        final IconFile image = cashflow.isMoneyOut() ? IconFile.MONEY_OUT : IconFile.MONEY_IN;
        // The amount is the sum of the transaction's lines; the same line list is kept in the row
        // for creating the payment later.
        final Amount total = Transaction.sumLines(list);
        return new RepeatingPaymentRow(cashflow, date, image, cashflow.getContact(), total, cashflow,
                list, date);
    }

    public static DueTransactionRow forInvoice(InvoiceTransaction invoice,
            final SimpleDate date) {
        final IconFile image = invoice.isPurchase() ? IconFile.PURCHASE_INVOICE : IconFile.INVOICE;
        final Amount total = invoice.getTotal();
        return new RepeatingInvoiceRow(invoice, date, image, invoice.getParty(), total, invoice,
                date);
    }

    public DueTransactionRow(Document transaction, final SimpleDate dueDate,
            final IconFile icon, final Contact2 contact, final Amount total) {
        this.transaction = transaction;
        this.dueDate = dueDate;
        this.icon = icon;
        // A row with no contact shows an empty description instead of failing.
        description = contact == null ? "" : contact.getName();
        dateText = Formats.formatDate(dueDate);
        // The total must not be null, since its sign is read to choose the negative formatting.
        amountText = Formats.formatAmount(total, total.isNegative());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Create the transaction.
     */
    public abstract Action2 createTransaction(Workspace workspace);

    /**
     * Returns null when the workspace has no VAT posting details. Otherwise it returns the account
     * mapped to the flat-rate income role, which may itself be absent from the map.
     */
    static Account getFlatRateAccount(final Workspace workspace) {
        if (workspace.getVatSettings().getPostingDetails() == null)
            return null;
        return (Account) workspace.getAccountSettings().asMap().get(AccountRole.VAT_FLAT_RATE_INCOME);
    }

    public abstract boolean matches(Document document);

    /**
     * Applies the workspace's flat rate to a VAT treatment.
     */
    static VatTreatment withFlatRate(final VatTreatment treatment,
            final Workspace workspace) {
        // Takes the posting details from the same VAT settings that getFlatRateAccount checks, so
        // both methods see the same flat-rate configuration.
        return treatment.withFlatRate(workspace.getVatSettings().getPostingDetails(),
                true);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Check if the transaction uses <code>rate</code>.
     */
    public abstract boolean usesVatRate(TaxRate rate);

    /**
     * Create the action used for a row that is not ticked.
     */
    public abstract Action2 buildUpdate(Workspace workspace);
}
