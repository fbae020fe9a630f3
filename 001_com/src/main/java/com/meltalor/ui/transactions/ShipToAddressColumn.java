/*
 * Shows the document's ship-to address in invoice rows, rather than the party address that
 * AddressColumn uses.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class ShipToAddressColumn extends ValueColumn {
   ShipToAddressColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getShipToAddress();
   }
}
