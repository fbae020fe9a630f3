package com.meltalor.swt.ui.table;

/**
 * A ColumnSpec under the name some of its callers use.
 */
public class DefaultValueListener extends ColumnSpec {
}
