package com.meltalor.allocation;

import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportElement;

import java.util.Map;

/** Holds information about the state of a page for restoring later */
public class PageState
{
    /**
     * Plain snapshot holder. Fields are public and unchecked, so any of them may be null.
     */
    public Report report;
    public boolean editable;
    public ReportElement element;
    public ReportCell cell;
    public ReportContext bands;
    public Map fonts;
}
