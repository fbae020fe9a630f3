/*
 * Row for a repeating cash payment or receipt in the due list. When ticked it creates a new
 * payment dated at the due date, copying the source transaction's account, bank account, job,
 * notes and schedule details. When unticked and unticked rows are included, it produces a
 * settlement action for the source instead. matches stops one schedule from adding rows twice.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.Action2;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.TaxRate;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.SettlementTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;

import app.date.SimpleDate;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

final class RepeatingPaymentRow extends DueTransactionRow {
    final Transaction cashflow;

    /**
     * Lines captured when the row was built and reused when the payment is created; usesVatRate
     * reads the transaction's current lines instead.
     */
    final List lines;

    final SimpleDate transactionDate;

    RepeatingPaymentRow(final Document transaction,
            final SimpleDate dueDate, final IconFile image,
            final Contact2 contact, final Amount total,
            final Transaction cashflow, final List lines,
            final SimpleDate transactionDate) {
        super(transaction, dueDate, image, contact, total);
        this.cashflow = cashflow;
        this.lines = lines;
        this.transactionDate = transactionDate;
    }

    @Override
    public Action2 createTransaction(final Workspace workspace) {
        // The reference comes from the workspace label for the payment direction.
        final String s = workspace.getLabels()
                .get(
                        cashflow.isMoneyOut() ? ReportPeriod.MONEY_OUT
                                : ReportPeriod.MONEY_IN);
        final Account2 flatRateAccount = (Account2) getFlatRateAccount(workspace);
        final VatTreatment treatment = withFlatRate(cashflow.getVatTreatment(),
                workspace);
        final Contact2 contact = cashflow.getContact();
        // The created payment has the captured lines and the due date, keeps the source's details,
        // and has the flat-rate VAT treatment and account applied.
        return CashPayment.create(lines, transactionDate,
                cashflow.getReference(), s, contact, cashflow.getAccount(),
                cashflow.getBankAccount(), treatment, flatRateAccount, cashflow.getDetails(),
                cashflow.getJob(), cashflow.getNotes(),
                cashflow.getAdjustment(), null, true, "");
    }

    @Override
    public boolean matches(final Document document) {
        if (!(document instanceof Transaction))
            return false;
        final Transaction other = (Transaction) document;
        // Two transactions count as the same only when they have the identical contact object, the
        // same direction and equal details.
        if (cashflow.getContact() != other.getContact())
            return false;
        if (cashflow.isMoneyOut() != other.isMoneyOut())
            return false;
        if (!cashflow.getDetails().equals(other.getDetails()))
            return false;
        return true;
    }

    @Override
    public boolean usesVatRate(TaxRate rate) {
        // A null rate is rejected rather than treated as no match.
        Validate.notNull(rate);
        for (final Iterator iter = cashflow.getLines().iterator(); iter
                .hasNext();) {
            final AccountLineItem line = (AccountLineItem) iter.next();
            if (rate.equals(line.getTaxRate()))
                return true;
        }
        return false;
    }

    @Override
    public Action2 buildUpdate(final Workspace workspace) {
        return SettlementTransaction.create(cashflow, null, "");
    }
}
