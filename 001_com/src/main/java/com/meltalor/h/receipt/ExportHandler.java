/*
 * Implementations write the given report to their own output.
 */
package com.meltalor.h.receipt;

/**
 * Sends a report to one output: the printer, a PDF file or a spreadsheet. The session keeps one
 * under each OutputFormat.
 */
public interface ExportHandler {

	void export(ReportBase report);
}
