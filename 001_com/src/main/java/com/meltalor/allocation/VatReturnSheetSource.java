/*
 * Spreadsheet export source whose definition is the presenter's box calculator report itself,
 * fetched at export time so it matches the current period.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.PeriodReport;
import com.meltalor.h.receipt.OrientedReport;

class VatReturnSheetSource extends OrientedReport
{
   final VatReturnPresenter owner;

   VatReturnSheetSource(VatReturnPresenter owner, boolean portrait)
   {
      super(portrait);
      this.owner = owner;
   }

   @Override
   protected PeriodReport getDefinition()
   {
      return owner.getBoxCalculator();
   }
}
