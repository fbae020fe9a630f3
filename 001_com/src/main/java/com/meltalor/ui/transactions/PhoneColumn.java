/*
 * Shows the phone number of the document's party, customer or supplier, in invoice rows.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class PhoneColumn extends ValueColumn {
    PhoneColumn(ColumnType type) {
        super(type);
    }

    protected String getTransactionValue(InvoiceRow row) {
        return row.document.getParty().getPhone();
    }
}
