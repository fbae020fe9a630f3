/*
 * Builds one account's ledger section: an opening balance line, one row per transaction split into
 * debit and credit columns, and a totals row. Non-negative transaction amounts are summed into
 * runningBalance and the Dr column, negative ones into pendingBalance and the Cr column, and
 * totals() adds both sums to the section total. The section's title and priority come from the
 * account's name and its type's position in AccountType.ORDER.
 */
package com.meltalor.business.report;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.Settlement;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.AccountType;
import com.meltalor.business.ledger.Amount;
import com.meltalor.ui.AmountFormat;

import org.apache.commons.lang.Validate;

class LedgerSection extends Section {

    private final Account2 source;
    /**
     * Sum of non-negative transaction amounts, shown as the Dr total.
     */
    private Amount runningBalance = Amount.ZERO;
    /**
     * Sum of negative transaction amounts, shown as the Cr total.
     */
    private Amount pendingBalance = Amount.ZERO;


    public LedgerSection(Account2 source) {
        super(source.getName(), priorityOf(source));
        Validate.notNull(source);
        this.source = source;
        // Added during construction, so the balance line is always the section's first row,
        // showing getTotal() as it stands then.
        addBalanceLine(source.getLabel());
    }


    public void addAmount(Amount amount) {
        // Changes only the section total, adding no row; balance cells built later and totals()
        // see the new value.
        setTotal(getTotal().plus(amount));
    }


    public void addTransaction(Transaction2 txn) {
        Amount amount = txn.amountFor(source);
        Cell cDate = Cell.ofDate(txn.getDate());
        Cell cTotal = Cell.ofMoney(amount, amount.isNegative());
        Cell empty = Cell.ofText("");
        // Non-negative amounts fill the Dr column and negative ones the Cr column; the other
        // column gets an empty cell.
        Cell cDr = amount.isNegative() ? empty : cTotal;
        Cell cCr = amount.isNegative() ? cTotal : empty;
        // The balance cell is built from getTotal() before appendRow is called for this row.
        Cell cBalance = amountCell();
        Cell cMemo = Cell.ofText(txn.getMemo());
        Cell cRef = Cell.ofText(txn.getReference());
        Cell cContact = Cell.ofText(contactNameOf(txn));

        Row row = new Row();
        row.source = new ReportRowKey(txn);
        row.setCells(new Cell[] {
                empty, cDate, cMemo, cRef, cContact, cDr, cCr, cBalance });
        row.kind = RowStyle.NORMAL;

        // Zero counts as a debit, e.g. amounts 100, -40 and 0 leave runningBalance 100 and
        // pendingBalance -40.
        if (amount.isNegative()) {
            pendingBalance = pendingBalance.add(amount);
        } else {
            runningBalance = runningBalance.add(amount);
        }

        // The row is appended with amount.displayValue(), not the raw amount.
        appendRow(row, amount.displayValue());
    }


    private String contactNameOf(Transaction2 txn) {
        if (txn instanceof Invoice) {
            return ((Invoice)txn).getCustomer().getCode();
        } else if (txn instanceof Settlement) {
            return ((Settlement)txn).getCustomer().getCode();
        } else if (txn instanceof Adjustment) {
            PartyEntry e = ((Adjustment)txn).getParty();
            if (e != null) return e.getCode();
        }
        // Adjustments without a party, and any other transaction type, give an empty contact cell.
        return "";
    }


    public Row totals() {
        Row row = new Row();

        String totalDr = AmountFormat.formatAmount(runningBalance, false);
        String totalCr = AmountFormat.formatAmount(pendingBalance, true);
        // The net adds both sums to the section total, e.g. total 0, Dr 100 and Cr -40 give 60.
        Amount total = getTotal().add(pendingBalance).add(runningBalance);
        String totalNet = AmountFormat.formatAmount(total, isNegativeDisplay());

        // Cells line up with transaction rows: the label sits in the reference column, then Dr, Cr
        // and net.
        row.setCells(new String[] { "", "", "", "Total:", "", totalDr, totalCr, totalNet });
        row.kind = RowStyle.SUBTOTAL_MAJOR;
        return row;
    }


    public void addBalanceLine(String summary) {
        Row row = new Row();
        row.kind = RowStyle.NORMAL;

        Cell empty = Cell.ofText("");
        // The summary appears in the date column and again as "Balance at ..." in the reference
        // column.
        row.setCells(new Cell[] { empty, Cell.ofText(summary), empty,
                        Cell.ofText("Balance at " + summary), empty, empty, empty,
                        amountCell() });
        row.source = ReportRowKey.forAccount(source);

        // The balance line passes a zero amount to appendRow.
        appendRow(row, Amount.ZERO);
    }


    private Cell amountCell() {
        return Cell.ofMoney(getTotal(), isNegativeDisplay());
    }


    private boolean isNegativeDisplay() {
        // Debit-type accounts set the negative display flag for both the balance cells and the net
        // total.
        return source.getType().isDebit();
    }


    private static int priorityOf(Account2 acc) {
        // The section priority is the account type's index in AccountType.ORDER.
        return AccountType.ORDER.indexOf(acc.getType());
    }

}
