package com.meltalor.allocation;

import com.meltalor.report.BandSet;
import com.meltalor.report.DocumentPage;
import com.meltalor.report.ReportElement;
import com.meltalor.report.TextCell;

import java.util.Map;

/** Holds information about the state of a page for restoring later */
public class PageState
{
    /**
     * Plain snapshot holder. Fields are public and unchecked, so any of them may be null.
     */
    public DocumentPage page;
    public boolean recording;
    public ReportElement element;
    public TextCell cell;
    public BandSet bandSet;
    public Map settings;
}
