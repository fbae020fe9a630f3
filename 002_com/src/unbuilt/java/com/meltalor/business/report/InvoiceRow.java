/*
 * Collects the rows of one outstanding-invoices group: each call formats a transaction into an
 * eight-cell row and hands it to appendRow with its balance.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.ui.AmountFormat;

class InvoiceRow extends Section {

    public InvoiceRow(String title, int priority) {
        super(title, priority);
    }


    public void addInvoiceRow(Transaction2 txn, int daysOverdue, PartyType type, boolean isNamePane, Amount amount) {
        String date = AmountFormat.formatDate(txn.getDate());
        String memo = txn.getMemo();
        String docNo = OutstandingInvoicesReport.displayNameOf(txn);
        String entityCode = OutstandingInvoicesReport.entityOf(txn).getCode();
        String txnDate = typeLabel(txn);
        // Invoices not yet due, with zero or negative days, and non-invoices leave the Days cell
        // blank.
        String days = daysOverdue > 0 ? Integer.toString(daysOverdue) : "";
        String poNo = txn.getReference();
        // The sign flag given to formatAmount is the inverse of the party type's payable flag, as
        // in the report's subtotals.
        String amt = AmountFormat.formatAmount(amount, !type.payable);

        Row row = new Row();

        row.kind = RowStyle.NORMAL;
        // isNamePane is true in days-overdue grouping, where the fifth cell shows the contact
        // code; otherwise it shows the transaction reference.
        row.setCells(new String[] { "",
                date,
                memo,
                docNo,
                isNamePane ? entityCode : poNo,
                txnDate, days, amt });
        // Links the row back to its transaction.
        row.source = new ReportRowKey(txn);

        appendRow(row, amount);
    }


    // formatted due date for invoices, empty otherwise
    private String typeLabel(Transaction2 txn) {
        if (txn instanceof Invoice) {
            return AmountFormat.formatDate(((Invoice)txn).getDueDate());
        }

        return "";
    }

}
