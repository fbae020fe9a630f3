/*
 * columnText takes a column index; TransactionRow numbers columns from zero.
 */
package com.meltalor.ui;

/**
 * One row of a ReportTable: the item it shows and the text of each column.
 */
public interface Row {
    Object getItem();

    String columnText(int column);
}
