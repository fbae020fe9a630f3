/*
 * Collects invoice lines, payments and transactions into report rows and running totals, using
 * cash or accrual accounting as set at construction. Each add method records its source and calls
 * addEntry, which sends the entry to the cash or accrual row builder. Both builders skip rows
 * dated before startDate. Cash rows carry a debit, a credit and a running net balance. Accrual
 * rows carry a debit, its VAT part and the amount without VAT, and clear zeroTaxOnly when any VAT
 * appears.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.List;

public class TransactionTally
{
    private Amount net = Amount.ZERO;
    private Amount debits = Amount.ZERO;
    private Amount credits = Amount.ZERO;
    private Amount vat = Amount.ZERO;
    private List entries = new ArrayList();
    private List sources = new ArrayList();
    /**
     * This flag decides which row builder addEntry uses, and it stays fixed for the life of the
     * tally.
     */
    private final boolean cashBasis;
    /**
     * This flag is passed to ReportValue.fromAmount for debits, the running net and accrual cells;
     * credits get its opposite.
     */
    private final boolean inverted;
    /**
     * This starts as true, and only the accrual builder can clear it, so a cash-basis tally always
     * reports true.
     */
    private boolean zeroTaxOnly = true;

    private final SimpleDate startDate;

    public TransactionTally(boolean cashBasis, boolean inverted, SimpleDate startDate)
    {
        this.cashBasis = cashBasis;
        this.inverted = inverted;
        this.startDate = startDate;
    }

    public void addItem(InvoiceTransaction item)
    {
        this.sources.add(item);
        // On cash basis the whole line total goes in as a debit, with no credit and no VAT part.
        if (this.cashBasis)
        {
            Amount total = item.getTotal();
            addEntry(item, total, Amount.ZERO, Amount.ZERO);
        }
        else
        {
            Amount outstanding = item.getTotal().subtract(item.getRefundAmount());
            Amount refundAmount = item.getRefundAmount();
            // Accrual debit is refund plus outstanding, and outstanding goes in as the VAT column.
            // Outstanding is the VAT and the CIS lines, so 1,200 less 160 CIS gives debit 1,040.
            Amount setteled = refundAmount.add(outstanding);
            addEntry(item, setteled, Amount.ZERO, outstanding);
        }
    }

    public void addPayment(Invoice transaction)
    {
        this.sources.add(transaction);
        // On accrual basis a payment is only kept as a source; it adds no row and no total.
        if (this.cashBasis)
        {
            Amount total = transaction.getTotal();
            addEntry(transaction, Amount.ZERO, total, Amount.ZERO);
        }
    }

    public void addTransaction(Transaction transaction)
    {
        this.sources.add(transaction);
        if (cashBasis)
        {
            // The negated total is the debit and its opposite is the credit, so they cancel in
            // net. For a total of 50, a debit of -50 and a credit of 50 change net by zero.
            Amount amount = transaction.getTotal().negated();
            addEntry(transaction, amount, amount.negated(), Amount.ZERO);
        }
        else
        {
            // On accrual basis the negated total is the debit and getAmountTotal is the VAT part.
            Amount total = transaction.getTotal().negated();
            Amount vatTotal = transaction.getAmountTotal();
            addEntry(transaction, total, Amount.ZERO, vatTotal);
        }
    }

    private void addCashEntry(Document document, Amount debit, Amount credit, Amount vatInclusive)
    {
        // Net grows before the date check, so earlier documents still move the balance shown on
        // later rows.
        Amount grossAmount = debit.add(credit);
        this.net = this.net.add(grossAmount);
        // documents before the start date count towards the running balance but get no row
        if (document.getDate().isBefore(this.startDate))
        {
            return;
        }
        ReportRow row = new ReportRow();
        row.rowType = RowStyle.NORMAL;
        row.source = new RowKey(document);
        ReportValue cells[] = new ReportValue[7];
        cells[0] = ReportValue.fromText("");
        cells[1] = ReportValue.fromDateRange(document.getDate());
        cells[2] = ReportValue.fromText(document.getDescription());
        cells[3] = ReportValue.fromText(document.getReference());

        this.debits = this.debits.add(debit);
        this.credits = this.credits.add(credit);

        // A zero amount becomes an empty text cell instead of an amount.
        if (debit.isZero())
        {
            cells[4] = ReportValue.fromText("");
        }
        else
        {
            cells[4] = ReportValue.fromAmount(debit, this.inverted);
        }
        if (credit.isZero())
        {
            cells[5] = ReportValue.fromText("");
        }
        else
        {
            cells[5] = ReportValue.fromAmount(credit, !this.inverted);
        }
        // The last cell shows net after this document, including any earlier-dated documents.
        cells[6] = ReportValue.fromAmount(this.net, this.inverted);
        row.setCells(cells);
        this.entries.add(row);
    }

    private void addAccrualEntry(Document document, Amount debit, Amount credit, Amount vatInclusive)
    {
        // Unlike the cash builder, an early document here changes no total at all.
        if (document.getDate().isBefore(this.startDate))
        {
            return;
        }

        ReportRow row = new ReportRow();
        row.rowType = RowStyle.NORMAL;
        row.source = new RowKey(document);
        ReportValue cells[] = new ReportValue[7];
        cells[0] = ReportValue.fromText("");
        cells[1] = ReportValue.fromDateRange(document.getDate());
        cells[2] = ReportValue.fromText(document.getDescription());
        cells[3] = ReportValue.fromText(document.getReference());

        this.debits = this.debits.add(debit);
        this.credits = this.credits.add(credit);

        cells[4] = ReportValue.fromAmount(debit, this.inverted);
        if (this.cashBasis)
        {
            cells[5] = ReportValue.fromAmount(this.net, this.inverted);
        }
        else
        {
            if (!vatInclusive.isZero())
                this.zeroTaxOnly = false;
            this.vat = this.vat.add(vatInclusive);
            // The amount without VAT is the debit less the VAT part, so a debit of 1,040 with 40
            // of VAT shows 1,000.
            Amount exclusive = debit.subtract(vatInclusive);

            cells[5] = ReportValue.fromAmount(vatInclusive, this.inverted);
            cells[6] = ReportValue.fromAmount(exclusive, this.inverted);
        }
        row.setCells(cells);
        this.entries.add(row);
    }

    private void addEntry(Document document, Amount debit, Amount credit, Amount vatInclusive)
    {
        if (this.cashBasis)
        {
            addCashEntry(document, debit, credit, vatInclusive);
        }
        else
        {
            addAccrualEntry(document, debit, credit, vatInclusive);
        }
    }

    public boolean isZero()
    {
        // On cash basis a tally with no rows still counts as non-zero if earlier-dated documents
        // left a net balance.
        return this.entries.isEmpty() && this.net.isZero();
    }

    public Amount getBalance()
    {
        // On cash basis this equals the gross of documents dated before startDate: net 300 with
        // 200 of dated movements gives 100.
        Amount movements = this.debits.add(this.credits);
        return this.net.subtract(movements);
    }

    public Amount getNet()
    {
        return this.net;
    }

    public Amount getTotal()
    {
        return this.debits.add(this.credits);
    }

    public Amount getDebits()
    {
        return this.debits;
    }

    public Amount getCredits()
    {
        return this.credits;
    }

    public Amount getVat()
    {
        return this.vat;
    }

    /**
     * The list itself is returned, so any change the caller makes shows in later reads.
     */
    public List getEntries()
    {
        return this.entries;
    }

    public boolean isZeroTaxOnly()
    {
        return this.zeroTaxOnly;
    }

    public List getSources()
    {
        return this.sources;
    }
}
