/*
 * Shows the name of the invoice's job, or an empty string when no job is assigned.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class JobDepartmentColumn extends ValueColumn {
   JobDepartmentColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      com.meltalor.business.Job job = row.document.getJob();
      return (job == null) ? "" : job.getName();
   }
}
