/*
 * Report task used for PDF export and printing of a VatReturnComparison.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.VatReturnReport2;
import com.meltalor.h.receipt.OrientedReport;

class PdfReturnTask extends OrientedReport
{

    final VatReturnComparison owner;
    
    PdfReturnTask(VatReturnComparison owner, boolean showBorders)
    {
        super(showBorders);
        this.owner = owner;
    }

    @Override
    protected PeriodReport getDefinition()
    {
        // Builds the definition from the owner's formatted box values, its submitted text, which
        // is null when no stored return matches the period, the session business and the period.
        return VatReturnReport2.create(this.owner.boxValues, 
                this.owner.getSubmittedText(), 
                this.owner.context.session.business(), 
                this.owner.period, null);
    }
}
