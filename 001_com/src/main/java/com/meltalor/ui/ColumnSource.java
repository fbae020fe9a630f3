/*
 * Implementations return a cell's text, given the row item and the column index.
 */
package com.meltalor.ui;

/**
 * The text of one column for one item of a ReportTable.
 */
interface ColumnSource {
    String columnText(Object item, int column);
}
