/*
 * Shows the postal address of the document's party in invoice rows, as a text cell.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class AddressColumn extends ValueColumn {
    AddressColumn(ColumnType type) {
        super(type);
    }

    protected String getTransactionValue(InvoiceRow row) {
        return row.document.getParty().getAddress();
    }
}
