/*
 * Font metrics a report backend supplies: line height, text width and whether a font can be
 * loaded.
 */
package com.meltalor.report.backend.api;

import com.meltalor.report.ReportFont;

public interface FontMeasurer {
    float lineHeight(ReportFont font);

    float textWidth(String text, ReportFont font);

    boolean canLoad(ReportFont font);
}
