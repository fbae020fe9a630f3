/*
 * Holds one list column's options as public fields with defaults: left alignment, filterable and
 * ignoreCase on, wrap and editable off. The copy constructor duplicates every field, so a change
 * to the copy leaves the source as it is.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;

/**
 * Options of one column of a SmartCombo's list.
 */
public class ColumnSpec
{
	/** Whether long cell text may wrap. */
	public boolean wrap;
	/** Whether typing may change this column's value. */
	public boolean editable;
	/** Alignment of the column's cells. */
	public int alignment = SWT.LEFT;
	/** Caps the column's width at the width of this text; null leaves it uncapped. */
	public String sampleText;
	/** Whether typed text is searched for in this column. */
	public boolean filterable = true;
	/**
	 * Whether, after no row starts with the typed text, a row that contains it anywhere is
	 * selected.
	 */
	public boolean ignoreCase = true;

	public ColumnSpec()
	{
	}

	/**
	 * Copies field by field; sampleText is an immutable String, so sharing the reference cannot
	 * tie the two specs together.
	 */
	public ColumnSpec( ColumnSpec other )
	{
		wrap = other.wrap;
		editable = other.editable;
		alignment = other.alignment;
		sampleText = other.sampleText;
		filterable = other.filterable;
		ignoreCase = other.ignoreCase;
	}
}
