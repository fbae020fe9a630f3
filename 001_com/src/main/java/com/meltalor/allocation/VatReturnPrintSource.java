/*
 * Print and PDF source for a VAT return. It gives the report layer the already formatted box
 * strings, the presenter's submission receipt and period, and the calculator's ledger and basis.
 */
package com.meltalor.allocation;

import java.util.Map;

import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.VatReturnReport2;
import com.meltalor.business.report.VatReturnReport;
import com.meltalor.h.receipt.OrientedReport;

class VatReturnPrintSource extends OrientedReport
{
   final Map                values;
   final VatReturnReport    calculator;
   final VatReturnPresenter owner;

   VatReturnPrintSource(VatReturnPresenter owner, boolean portrait, Map values,
         VatReturnReport calculator)
   {
      super(portrait);
      this.owner = owner;
      this.values = values;
      this.calculator = calculator;
   }

   @Override
   protected PeriodReport getDefinition()
   {
      // Receipt and period are read from the presenter when the definition is built, not at
      // construction, so a receipt added later is included.
      return VatReturnReport2.create(this.values, this.owner.submissionReceipt,
            this.calculator.getLedger(), this.owner.period,
            this.calculator.getBasis());
   }
}
