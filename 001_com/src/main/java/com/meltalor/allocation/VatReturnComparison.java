/*
 * Compares VAT box values received from HMRC with the return stored for the same period, reporting
 * the outcome as an event and warning the user on mismatch. It also exports the figures to PDF,
 * spreadsheet or print through the context's export handlers, using the stored return for the
 * spreadsheet and the received values for the others.
 */
package com.meltalor.allocation;

import com.meltalor.business.VatBox;
import com.meltalor.business.VatReturnData;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class VatReturnComparison implements ContextOwner
{
    final DialogContext context;
    /**
     * Box to formatted amount text, unmodifiable; the raw BigDecimal values go only to the
     * mismatch check.
     */
    public final Map boxValues;
    final Period period;
    private final boolean mismatch;
    private final VatReturnData submitted;
    
    public VatReturnComparison(DialogContext context, Map boxValues, Period period)
    {
        Validate.notNull(context);
        Validate.notNull(period);
        HashMap<VatBox,String> map = new HashMap<VatBox, String>();
        boxValues.forEach((box, value) -> {
            String r = map.put((VatBox)box, Formats.formatDecimal((BigDecimal)value));
        });
        // Context and period must be set before reportMismatch and findSubmitted, which both read
        // them.
        this.context = context;
        this.boxValues = Collections.unmodifiableMap(map);
        this.period = period;
        this.mismatch = this.reportMismatch(boxValues);
        this.submitted = this.findSubmitted();
    }

    
    /**
     * Returns true only when a stored return exists and its totals differ from the received
     * values; no stored return and a match each report their own event type and return false.
     */
    private boolean reportMismatch(Map boxValues)
    {
        VatReturnData stored = this.findSubmitted();
        if (stored==null)
        {
            EventReporter.report("", EventType.HMRC_RETURN_NO_MATCH);
            return false;
        }
        if (stored.matchesTotals(boxValues))
        {
            EventReporter.report("", EventType.HMRC_VIEW_RETURN);
            return false;
        }
        // The report shows the received values and the stored return's own box totals for
        // comparison.
        EventReporter.report("For return period: " + this.period + "; HMRC returned: " + boxValues + "; Brightledger has stored: " + stored.calculateBoxTotals(), 
                EventType.HMRC_RETURN_MISMATCH);
        return true;
    }


    public void showWarning()
    {
        if (this.mismatch)
        {
            context.messages.showWarning(
                    "Warning: These VAT return figures from HMRC do not match the figures originally submitted by Brightledger.",
                    "Warning");
        }
    }


    /**
     * First stored return whose period equals this one, found by a linear scan; null when none.
     */
    private VatReturnData findSubmitted() 
    {
        for (VatReturnData data : (Set<VatReturnData>)this.context.session.vatReturns().getAll())
        {
            if (data.period.equals(this.period)) 
                return data;
        }
        return null;
    }
    
    @Override
    public DialogContext getContext()
    {
        return this.context;
    }
    
    public void exportPdf()
    {
        ((ExportHandler)this.context.actions.get(OutputFormat.EXPORT_TO_PDF)).export(createPdfTask());
    }

    /**
     * The spreadsheet is built from the stored return, so without one only an error is shown.
     */
    public void exportXls()
    {
        if (this.submitted==null)
        {
            this.context.messages.showError("VAT return details are not available for this period - this error can occur if this return was submitted using other software or a different account.",
                    "Error");
            return;
        }
        ((ExportHandler)this.context.actions.get(OutputFormat.EXPORT_TO_XLS)).export(createXlsTask(this.submitted));
    }


    public void print()
    {
        ((ExportHandler)this.context.actions.get(OutputFormat.PRINT)).export(createPdfTask());
    }


    private ReportBase createPdfTask()
    {
        return new PdfReturnTask(this, true);
    }


    private ReportBase createXlsTask(VatReturnData stored)
    {
        return new XlsReturnTask(this, true, stored);
    }
    
    /**
     * Null when no stored return matched, which the PDF definition passes on as is.
     */
    public String getSubmittedText()
    {
        return this.submitted==null ? null : "Submitted " + Formats.formatDateTime(this.submitted.date);
    }

 
    public String getPeriodName()
    {
        return PeriodReport.describePeriod(this.period);
    }
}
