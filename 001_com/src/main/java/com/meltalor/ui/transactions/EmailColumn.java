/*
 * Shows the email address of the document's party, customer or supplier, in invoice rows.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class EmailColumn extends ValueColumn {
    EmailColumn(ColumnType type) {
        super(type);
    }

    protected String getTransactionValue(InvoiceRow row) {
        return row.document.getParty().getEmail();
    }
}
