/*
 * Spreadsheet report task that builds a VatReturnReport from the session business and the stored
 * return passed in, not from the owner's box values.
 */
package com.meltalor.allocation;

import com.meltalor.business.VatReturnData;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.VatReturnReport;
import com.meltalor.h.receipt.OrientedReport;

class XlsReturnTask extends OrientedReport
{
    final VatReturnData submission;
    final VatReturnComparison owner;
    
    /**
     * VatReturnComparison creates this only when a stored return exists for the period.
     */
    XlsReturnTask(VatReturnComparison owner, boolean showBorders, VatReturnData submission)
    {
        super(showBorders);
        this.owner = owner;
        this.submission = submission;
    }

    @Override
    protected PeriodReport getDefinition()
    {
        return new VatReturnReport(owner.context.session.business(), this.submission);
    }
}
