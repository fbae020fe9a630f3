/*
 * Shows the next due date of the invoice's repeat schedule, returning null when the invoice has no
 * schedule.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class RepeatDueColumn extends ValueColumn {
   RepeatDueColumn(ColumnType type) {
      super(type);
   }

   protected app.date.SimpleDate getTransactionValue(InvoiceRow row) {
      com.meltalor.business.Schedule schedule = row.document.getSchedule();
      return (schedule == null) ? null : schedule.nextDue;
   }
}
