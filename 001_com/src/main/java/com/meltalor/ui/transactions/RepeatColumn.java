/*
 * Shows the description of the invoice's repeat schedule, or an empty string when it has no
 * schedule.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class RepeatColumn extends ValueColumn {
   RepeatColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      com.meltalor.business.Schedule schedule = row.document.getSchedule();
      return (schedule == null) ? "" : schedule.describe();
   }
}
