package com.meltalor.swt.ui;

import com.meltalor.business.report.ReportRow;

/** Used to determine if a report row should be highlighted. */
public interface HighlightChecker {

    /**
     * @param row report row
     * @return {@code true} if row should be highlighted
     */
    public boolean isHighlighted(ReportRow row);
}
